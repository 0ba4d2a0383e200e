/*
 * Drives the commentary list and its content screen, and the trade call list and its text screen,
 * against JSON files served by Feed. It checks paging by pull, reloads, error dialogs and the
 * intents that rows start. Each test writes the files it needs, builds the activity, then polls
 * with Feed.await until an adapter, a dialog or the web view reflects the answer. The shown field
 * keeps the last adapter that awaitRows accepted, across calls within one test, so each wait needs
 * a newly set adapter and not the one already on screen.
 */
package com.obnetro.apps.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetro.apps.assistant.activity.HanDanActivity;
import com.obnetro.apps.assistant.activity.HanDanContentActivity;
import com.obnetro.apps.assistant.activity.JinPingActivity;
import com.obnetro.apps.assistant.activity.JinPingContentActivity;
import com.obnetro.apps.assistant.dataobj.CallBean;
import com.obnetro.apps.assistant.dataobj.JPBean;
import com.obnetro.apps.nxzx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The commentary (JinPing) and trade call (HanDan) lists and their content screens. */
@RunWith(RobolectricTestRunner.class)
public class CommentaryTest {

	@Before
	public void setUp() throws Exception {
		// Clears every served file and any hold gate left by an earlier test, so each test starts
		// from an empty feed.
		Feed.reset();
	}

	/** A JSON array of count records, record formatted with the index i (%1$d) and i + 1 (%2$d). */
	private static String records(int count, String record) {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < count; i++) {
			// i fills %1$d and i + 1 fills %2$d, so record 0 of the commentary format gets id 1
			// and title suffix 0; the comma goes before every record but the first, and a count of
			// 0 yields "[]".
			json.append(i > 0 ? "," : "").append(String.format(record, i, i + 1));
		}
		return json.append("]").toString();
	}

	/** count commentaries: id i+1, title "标题i", content "<p>内容i</p>". */
	private static void putJinPing(int count) throws Exception {
		Feed.put("jingping.json", records(count, "{\"id\": %2$d, \"title\": \"标题%1$d\", \"content\": \"<p>内容%1$d</p>\"}"));
	}

	/**
	 * Trade calls carry only a text suffixed with the index, so record 9 ends in 9.
	 */
	private static void putHanDan(int count) throws Exception {
		Feed.put("handan.json", records(count, "{\"handanContent\": \"喊单%1$d\"}"));
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/**
	 * The list sets a new adapter on each answer, which is how awaitRows tells a fresh answer from
	 * the one already shown.
	 */
	private ListAdapter shown;

	/** Waits until a new answer shows the header row and rows data rows. */
	private void awaitRows(final ListView list, final int rows) throws Exception {
		// rows + 1 because position 0 is the pull-to-refresh header row; the dialog check also
		// waits for the progress dialog to close.
		Feed.await(() -> list.getAdapter() != shown && list.getAdapter().getCount() == rows + 1
				&& !ShadowDialog.getLatestDialog().isShowing());
		shown = list.getAdapter();
	}

	/** Pulls the list down from y 5 past the header to y 600, then moves on to each y of back, and lets go. */
	private static void pull(ListView list, float... back) {
		// With no back values the release happens at y 600, a full pull that loads the next page;
		// pull(list, 0) drags back to the top first, which cancels it.
		float y = 600;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, y, 0));
		for (float to : back) {
			y = to;
			list.dispatchTouchEvent(MotionEvent.obtain(0, 75, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, y, 0));
	}

	private static void click(ListView list, int position) {
		// Builds a fresh row view for the click; position 0 is the header row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void commentaryListPagesOnPullUntilTheEnd() throws Exception {
		// 25 records in pages of 10 load as 10, 10 and 5, and a fourth pull finds nothing more.
		putJinPing(25);
		JinPingActivity activity = Robolectric.buildActivity(JinPingActivity.class).setup().get();
		ListView list = list(activity, R.id.pulltorefresh);
		awaitRows(list, 10);
		// Index 1 is the first record because the header takes index 0.
		assertEquals("标题0", ((JPBean.JPNode) list.getAdapter().getItem(1)).getTitle());
		assertEquals(activity.getString(R.string.title_jinping),
				((TextView) activity.findViewById(R.id.business_title)).getText().toString());
		// The cancelled pull leaves the pull label in the header, and after settling no new
		// adapter has arrived.
		pull(list, 0);
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), ((TextView) list.getAdapter()
				.getView(0, null, list).findViewById(R.id.head_tipsTextView)).getText().toString());
		list.setSelection(0);
		Feed.settle();
		assertSame(shown, list.getAdapter());
		// With the file gone the next page fails with the fail dialog, but the page count is kept:
		// once the file is back, the next pull still adds records 10 to 19.
		Feed.remove("jingping.json");
		pull(list);
		Feed.awaitDialog(activity.getString(R.string.alert_faildata));
		ShadowDialog.getLatestDialog().dismiss();
		putJinPing(25);
		pull(list);
		awaitRows(list, 20);
		assertEquals("标题19", ((JPBean.JPNode) list.getAdapter().getItem(20)).getTitle());
		pull(list);
		awaitRows(list, 25);
		// All 25 records are shown, so this pull ends with the no-more-data dialog, which uses the
		// handan_nodata text.
		pull(list);
		Feed.awaitDialog(activity.getString(R.string.handan_nodata));
	}

	@Test
	public void refreshButtonAndHeaderRowReloadTheFirstPage() throws Exception {
		putJinPing(25);
		JinPingActivity activity = Robolectric.buildActivity(JinPingActivity.class).setup().get();
		ListView list = list(activity, R.id.pulltorefresh);
		awaitRows(list, 10);
		pull(list);
		awaitRows(list, 20);
		// The refresh button drops the loaded pages and shows the first 10 again.
		activity.findViewById(R.id.business_refresh).performClick();
		awaitRows(list, 10);
		pull(list);
		awaitRows(list, 20);
		// Index 11 holding record 10 shows that paging restarted from the first page instead of
		// continuing past 20.
		assertEquals("标题10", ((JPBean.JPNode) list.getAdapter().getItem(11)).getTitle());
		// Clicking the header row also reloads the first page.
		click(list, 0);
		awaitRows(list, 10);
	}

	@Test
	public void commentaryListErrors() throws Exception {
		// Dialogs are not dismissed between steps because awaitDialog reads only the latest one.
		putJinPing(0);
		JinPingActivity activity = Robolectric.buildActivity(JinPingActivity.class).setup().get();
		Feed.awaitDialog(activity.getString(R.string.jingping_nodata));

		// A string where a numeric id is read makes parsing fail, giving json_error.
		Feed.put("jingping.json", "[{\"id\": \"seven\", \"title\": \"坏数据\"}]");
		activity.findViewById(R.id.business_refresh).performClick();
		Feed.awaitDialog(activity.getString(R.string.json_error));

		// A missing file is a failed request, not bad data, and gives alert_faildata.
		Feed.remove("jingping.json");
		activity.findViewById(R.id.business_refresh).performClick();
		Feed.awaitDialog(activity.getString(R.string.alert_faildata));
	}

	/**
	 * Needs a feed of exactly three records; with the header at row 0, row n opens the record with
	 * id n.
	 */
	private JinPingContentActivity openCommentary(int row) throws Exception {
		JinPingActivity activity = Robolectric.buildActivity(JinPingActivity.class).setup().get();
		ListView list = list(activity, R.id.pulltorefresh);
		awaitRows(list, 3);
		click(list, row);
		// The chosen record reaches the content screen only through this intent, so the screen is
		// built from it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(JinPingContentActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(JinPingContentActivity.class, intent).setup().get();
	}

	@Test
	public void rowOpensItsCommentary() throws Exception {
		putJinPing(3);
		final WebView web = (WebView) openCommentary(2).findViewById(R.id.jpcontent_webview);
		// The web view is filled only after the content screen's own request answers.
		Feed.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// Row 2 is id 2, whose content carries index 1, wrapped in a div.
		assertEquals("<div><p>内容1</p></div>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void commentaryContentErrors() throws Exception {
		// Id 1 has empty content, id 2 has no content field, id 3 has content.
		Feed.put("jingping.json", "[{\"id\": 1, \"title\": \"空\", \"content\": \"\"}, {\"id\": 2, \"title\": \"无\"},"
				+ " {\"id\": 3, \"title\": \"有\", \"content\": \"x\"}]");
		// Empty content gives jinpingcontent_nodata; a missing content field gives
		// jinpingcontent_jsonerror.
		JinPingContentActivity content = openCommentary(1);
		Feed.awaitDialog(content.getString(R.string.jinpingcontent_nodata));
		openCommentary(2);
		Feed.awaitDialog(content.getString(R.string.jinpingcontent_jsonerror));

		// An id that no record has ends in jinpingcontent_fail.
		Bundle unknown = new Bundle();
		unknown.putInt("id", 99);
		Robolectric.buildActivity(JinPingContentActivity.class,
				new Intent().putExtra("bundle", unknown)).setup();
		Feed.awaitDialog(content.getString(R.string.jinpingcontent_fail));

		// The request waits at the gate while the return button closes the screen; after release
		// no dialog text shows, so a late answer to a closed screen opens no dialog.
		Feed.hold();
		JinPingContentActivity left = Robolectric.buildActivity(JinPingContentActivity.class,
				new Intent().putExtra("bundle", unknown)).setup().get();
		left.findViewById(R.id.business_return).performClick();
		Feed.release();
		Feed.settle();
		assertNull(Feed.dialogText());
	}

	@Test
	public void tradeCallsPageAndReloadOnReturn() throws Exception {
		// 15 trade calls load as a page of 10 and one of 5.
		putHanDan(15);
		ActivityController<HanDanActivity> controller = Robolectric.buildActivity(HanDanActivity.class).setup();
		HanDanActivity activity = controller.get();
		ListView list = list(activity, R.id.listview_handan);
		awaitRows(list, 10);
		// Index 0 is a header here too, so index 10 is record 9.
		assertEquals("喊单9", ((CallBean.CallBeanNode) list.getAdapter().getItem(10)).getHandanContent());
		Feed.remove("handan.json");
		pull(list);
		Feed.awaitDialog(activity.getString(R.string.alert_faildata));
		ShadowDialog.getLatestDialog().dismiss();
		putHanDan(15);
		pull(list);
		awaitRows(list, 15);
		pull(list);
		// Pulling after all 15 are shown gives the alertcontent dialog.
		Feed.awaitDialog(activity.getString(R.string.alertcontent));
		ShadowDialog.getLatestDialog().dismiss();

		// Pausing and resuming reloads the first page; the next pull then continues from record
		// 10, as item 11 shows.
		controller.pause().resume();
		awaitRows(list, 10);
		pull(list);
		awaitRows(list, 15);
		assertEquals("喊单10", ((CallBean.CallBeanNode) list.getAdapter().getItem(11)).getHandanContent());
	}

	@Test
	public void tradeCallRowOpensItsText() throws Exception {
		Feed.put("handan.json", "[{\"handanContent\": \"白银5230买入\"}, {\"handanContent\": \"\"}]");
		HanDanActivity activity = Robolectric.buildActivity(HanDanActivity.class).setup().get();
		ListView list = list(activity, R.id.listview_handan);
		awaitRows(list, 2);
		// Row 1 is the first record, since index 0 is the header.
		click(list, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		HanDanContentActivity content = Robolectric.buildActivity(HanDanContentActivity.class, intent).setup().get();
		assertEquals("白银5230买入", ((TextView) content.findViewById(R.id.talkMsg)).getText().toString());

		// Row 2 is the record with empty text: it shows the placeholder, and the text screen hides
		// its refresh button.
		click(list, 2);
		content = Robolectric.buildActivity(HanDanContentActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("暂无内容",
				((TextView) content.findViewById(R.id.talkMsg)).getText().toString());
		assertFalse(content.findViewById(R.id.business_refresh).isShown());
	}
}
