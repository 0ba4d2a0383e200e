/*
 * Drives FinanceCalendarActivity against bodies registered with Feed and checks what its two
 * lists, its no-data images and its alert dialog show. It then checks ZiXunActivity's web page,
 * error page and download handling by calling its WebView client and download listener directly.
 * Each test resets Feed first.
 */
package com.obnetro.apps.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetro.apps.assistant.activity.FinanceCalendarActivity;
import com.obnetro.apps.assistant.activity.ZiXunActivity;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.nxzx.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarNewsTest {
	private static final String CALENDAR = "{\"data\": {\"calendar\": ["
			+ "{\"time\": \"15:30\", \"event\": \"\\u5fb7\\u56fdPMI\", \"result\": \"47.8\", \"forecast\": \"47.5\", \"lastValue\": \"47.3\", \"level\": \"L\"},"
			+ "{\"time\": \"21:30\", \"event\": \"CPI\", \"result\": \"3.1\", \"forecast\": \"3.0\", \"lastValue\": \"2.9\", \"level\": \"M\"},"
			+ "{\"time\": \"23:00\", \"event\": \"GDP\", \"result\": \"2.0\", \"forecast\": \"2.1\", \"lastValue\": \"1.9\", \"level\": \"H\"}],"
			+ " \"finance\": [{\"time\": \"10:00\", \"event\": \"\\u62db\\u6807\", \"money\": \"800\\u4ebf\", \"date\": \"2026-12-16\"}]}}";

	@Before
	public void setUp() throws Exception {
		Feed.reset();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static FinanceCalendarActivity open() throws Exception {
		FinanceCalendarActivity activity = Robolectric.buildActivity(FinanceCalendarActivity.class).setup().get();
		// Waits for either end of a load: the latest dialog is no longer showing, or Feed reports
		// an alert text after an error or empty data.
		Feed.await(() -> !ShadowDialog.getLatestDialog().isShowing() || Feed.dialogText() != null);
		return activity;
	}

	@Test
	public void oneRequestFillsTheCalendarAndTheAnnouncements() throws Exception {
		Feed.put("calendar.json", CALENDAR);
		FinanceCalendarActivity activity = open();
		ListView calendar = (ListView) activity.findViewById(R.id.caijinglist);
		assertEquals(3, calendar.getAdapter().getCount());
		View first = calendar.getAdapter().getView(0, null, calendar);
		// The fields are read in the order time, event, cjqianzhi, cjyuji and cjshiji, and the
		// last three are expected to show result, forecast and lastValue in that order.
		assertEquals("15:30 德国PMI 47.8 47.5 47.3", text(first, R.id.cjtime) + " " + text(first, R.id.cjcontrol) + " "
				+ text(first, R.id.cjqianzhi) + " " + text(first, R.id.cjyuji) + " " + text(first, R.id.cjshiji));
		// Levels L, M and H on the three rows map, in order, to the sunone, suntwo and sunthreed
		// backgrounds, checked through the resource each drawable was created from.
		int[] icons = { R.drawable.sunone, R.drawable.suntwo, R.drawable.sunthreed };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) calendar.getAdapter().getView(i, null, calendar).findViewById(R.id.cjimg);
			assertEquals(icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
		}
		ListView announcements = (ListView) activity.findViewById(R.id.caijinggongao);
		View announcement = announcements.getAdapter().getView(0, null, announcements);
		assertEquals("10:00 招标 800亿 2026-12-16", text(announcement, R.id.gonggaotime) + " "
				+ text(announcement, R.id.gonggaocontronl) + " " + text(announcement, R.id.gonggaoyuji) + " "
				+ text(announcement, R.id.gonggaoshiji));
		// With calendar rows present, the calendar's no-data image stays gone.
		assertEquals(View.GONE, activity.findViewById(R.id.cjshujuimg).getVisibility());
	}

	@Test
	public void emptyListsShowTheirNoDataImage() throws Exception {
		// An empty calendar with one announcement gives the calendar's no-data alert and image
		// while the announcement image stays gone. With both lists empty, the alert is the
		// announcement one.
		Feed.put("calendar.json", "{\"data\": {\"calendar\": [], \"finance\": [{\"time\": \"1\", \"event\": \"e\", \"money\": \"m\", \"date\": \"d\"}]}}");
		FinanceCalendarActivity activity = open();
		assertEquals(activity.getString(R.string.financecal_nodata), Feed.dialogText());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cjshujuimg).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.gonggaoshujuimg).getVisibility());

		Feed.put("calendar.json", "{\"data\": {\"calendar\": [], \"finance\": []}}");
		activity = open();
		assertEquals(activity.getString(R.string.financeann_nodata), Feed.dialogText());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gonggaoshujuimg).getVisibility());
	}

	@Test
	public void badBodyAndFailedRequestAlert() throws Exception {
		// A body without data and a full body with a truncated escape appended both end in the
		// json_error alert.
		Feed.put("calendar.json", "{\"status\": 1}");
		FinanceCalendarActivity activity = open();
		assertEquals(activity.getString(R.string.json_error), Feed.dialogText());
		Feed.put("calendar.json", CALENDAR + "\\u5f");
		activity = open();
		assertEquals(activity.getString(R.string.json_error), Feed.dialogText());

		// Removing the file makes the request fail, giving alert_faildata and a visible refresh
		// icon. After the dialog is dismissed and the body restored, a click on refresh loads the
		// calendar again.
		Feed.remove("calendar.json");
		activity = open();
		assertEquals(activity.getString(R.string.alert_faildata), Feed.dialogText());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.business_refresh).getVisibility());
		ShadowDialog.getLatestDialog().dismiss();
		Feed.put("calendar.json", CALENDAR);
		activity.findViewById(R.id.business_refresh).performClick();
		final ListView calendar = (ListView) activity.findViewById(R.id.caijinglist);
		// Polls until the list has an adapter, then expects the three rows of the restored body.
		Feed.await(() -> calendar.getAdapter() != null);
		assertEquals(3, calendar.getAdapter().getCount());
	}

	@Test
	public void newsPageLoadsWithTheAssetErrorPageAndRefresh() throws Exception {
		ZiXunActivity activity = Robolectric.buildActivity(ZiXunActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.zixun_webview);
		// On create, the news page loads AppConfig.international and keeps the refresh icon
		// hidden.
		assertEquals(AppConfig.international, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.business_refresh).getVisibility());

		// An error reported for the page switches the view to the bundled 404 asset page, and that
		// page's text is then checked in the asset itself.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no network", AppConfig.international);
		assertEquals("file:///android_asset/weberror/404.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream page = activity.getAssets().open("weberror/404.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("页面无法加载"));
		}
		// When the error page finishes loading, the refresh icon appears. Clicking it shows a
		// dialog and reloads AppConfig.international, and the dialog closes once that page
		// finishes.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/weberror/404.html");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.business_refresh).getVisibility());

		activity.findViewById(R.id.business_refresh).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(AppConfig.international, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, AppConfig.international);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		// A download started from the page leads to an activity that is started with the download
		// URL as its data.
		shadowOf(web).getDownloadListener().onDownloadStart("https://app.download.example/a.apk", "", "", "", 1);
		assertEquals("https://app.download.example/a.apk", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
