/*
 * Robolectric tests of OtherActivity and the screens it leads to. They cover the push and
 * floating-window switches and how they persist, the floating-window service started at
 * application creation, the exit and logout dialogs, rows that open screens, the about, recommend,
 * converter and download pages, the QQ feedback link with its failure dialogs, and AppConfig's
 * stored settings. Helpers build a new OtherActivity per call and read a screen's header. They
 * also click a row, check the title of the dialog it brings up and return that dialog for its
 * buttons.
 */
package com.obnetro.apps.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obnetro.apps.assistant.activity.OtherActivity;
import com.obnetro.apps.assistant.activity.otheractivity.AboutActivity;
import com.obnetro.apps.assistant.activity.otheractivity.CaptureActivity;
import com.obnetro.apps.assistant.activity.otheractivity.HuanSuanActivity;
import com.obnetro.apps.assistant.activity.otheractivity.SystemSettingActivity;
import com.obnetro.apps.assistant.activity.otheractivity.TuiJianActivity;
import com.obnetro.apps.assistant.activity.otheractivity.XiazaiActivity;
import com.obnetro.apps.assistant.customunit.CheckSwitchButton;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.myapp.AppContext;
import com.obnetro.apps.assistant.myapp.SharedPreferenceData;
import com.obnetro.apps.assistant.ui.FloatWindowService;
import com.obnetro.apps.assistant.ui.MyWindowManager;
import com.obnetro.apps.nxzx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OtherTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Feed.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call makes a new, resumed instance; the exit test relies on two separate ones.
	 */
	private static OtherActivity other() {
		return Robolectric.buildActivity(OtherActivity.class).setup().get();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.business_title)).getText().toString();
	}

	/**
	 * Takes the latest dialog Robolectric has seen, so the click must show one. A missing or
	 * differently titled dialog fails the lookup or the assertion.
	 */
	private static Dialog clickForDialog(Activity activity, int row, int title) {
		activity.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(title), ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		return dialog;
	}


	@Test
	public void settingsSwitchPushAndTheFloatingWindow() {
		// Push is stored as closed and committed before the settings screen is built. Its switch
		// therefore starts unchecked, while the floating-window switch, not closed, starts
		// checked.
		SharedPreferenceData data = AppContext.getSharedData();
		data.setPushClose(true);
		data.commit();
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		CheckSwitchButton push = (CheckSwitchButton) settings.findViewById(R.id.wiperSwitch1);
		CheckSwitchButton floating = (CheckSwitchButton) settings.findViewById(R.id.wiperSwitch3);
		assertFalse(push.isChecked());
		assertTrue(floating.isChecked());

		// Toggling the push switch resumes and stops JPush, as JPushInterface.isPushStopped
		// reports.
		push.setChecked(true);
		assertFalse(JPushInterface.isPushStopped(app));
		push.setChecked(false);
		assertTrue(JPushInterface.isPushStopped(app));

		// A running service with one window is needed first, so unchecking can be seen to remove
		// the window and stop the service. Checking again starts the service, and the last uncheck
		// leaves both settings closed.
		Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
		assertEquals(1, FloatWindowTest.windows().size());
		floating.setChecked(false);
		assertEquals(0, FloatWindowTest.windows().size());
		assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		floating.setChecked(true);
		assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		floating.setChecked(false);

		// A fresh SharedPreferenceData loaded from storage and a newly built settings screen both
		// show the two closed settings, so the switches write them through.
		SharedPreferenceData saved = new SharedPreferenceData();
		saved.load();
		assertTrue(saved.isPushClose() && saved.isFloatWindowClose());
		settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		assertFalse(((CheckSwitchButton) settings.findViewById(R.id.wiperSwitch1)).isChecked());
		assertFalse(((CheckSwitchButton) settings.findViewById(R.id.wiperSwitch3)).isChecked());
	}

	@Test
	public void startShowsTheFloatingWindowUnlessItIsClosed() {
		// The application's own creation at test start has already asked for the service; that
		// queued intent is read and used to build it.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
		assertEquals(1, FloatWindowTest.windows().size());
		MyWindowManager.removeSmallWindow(app);

		// With the floating window stored as closed, the started-service queue is cleared so the
		// earlier start isn't read again. Rerunning onCreate must then start nothing.
		AppContext.getSharedData().setFloatWindowClose(true);
		AppContext.getSharedData().commit();
		shadowOf(app).clearStartedServices();
		app.onCreate();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void exitAsksThenFinishesEveryActivity() {
		OtherActivity other = other();
		Dialog dialog = clickForDialog(other, R.id.exitchengxu, R.string.exitapp);
		dialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(dialog.isShowing() || other.isFinishing());

		OtherActivity second = other();
		// Confirming on the second instance finishes the first too, whose dialog was never
		// touched.
		clickForDialog(second, R.id.exitchengxu, R.string.exitapp).findViewById(R.id.confirm_button).performClick();
		assertTrue(other.isFinishing() && second.isFinishing());
	}

	@Test
	public void logoutDialogClosesEitherWay() {
		OtherActivity other = other();
		// Confirm and cancel are each tried on a newly opened logout dialog; both close it and
		// neither finishes the screen.
		for (int button : new int[] { R.id.confirm_button, R.id.cancel_button }) {
			Dialog dialog = clickForDialog(other, R.id.zhuxiaodenglu, R.string.canceluser);
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
		}
		assertFalse(other.isFinishing());
	}

	@Test
	public void scanIsBuilding() {
		OtherActivity other = other();
		other.findViewById(R.id.saoyisao).performClick();
		assertEquals(other.getString(R.string.building), Feed.dialogText());
		assertEquals(other.getString(R.string.saoyisao), title(Robolectric.buildActivity(CaptureActivity.class).setup().get()));
	}

	@Test
	public void rowsOpenTheirScreens() {
		OtherActivity other = other();
		// Parallel arrays; since getNextStartedActivity removes what it returns, each click is
		// checked on its own.
		int[] rows = { R.id.shezhi, R.id.aboutas, R.id.tuijian, R.id.huansuan, R.id.xiazaipingtai };
		Class<?>[] screens = { SystemSettingActivity.class, AboutActivity.class, TuiJianActivity.class,
				HuanSuanActivity.class, XiazaiActivity.class };
		for (int i = 0; i < rows.length; i++) {
			other.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutShowsTheVersionAndItsPage() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The version label is followed by the version name, expected here to be 1.0.
		assertEquals(about.getString(R.string.version) + "1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		WebView web = (WebView) about.findViewById(R.id.aboutwebview);
		assertEquals(AppConfig.About_URL, shadowOf(web).getLastLoadedUrl());
		// An error reported for the about URL makes the page load the bundled 404 asset instead.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no network", AppConfig.About_URL);
		assertEquals("file:///android_asset/weberror/404.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void recommendOpensItsLink() {
		TuiJianActivity recommend = Robolectric.buildActivity(TuiJianActivity.class).setup().get();
		assertEquals(recommend.getString(R.string.version) + "1.0",
				((TextView) recommend.findViewById(R.id.callverson)).getText().toString());
		TextView link = (TextView) recommend.findViewById(R.id.callone);
		link.performClick();
		Intent view = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The started intent views the link's own text as its URI.
		assertEquals(link.getText().toString(), view.getDataString());
	}

	@Test
	public void converterLoadsItsPage() {
		HuanSuanActivity converter = Robolectric.buildActivity(HuanSuanActivity.class).setup().get();
		assertEquals(converter.getString(R.string.title_other_huansuan), title(converter));
		// The converter reuses the about page's web view id for its own URL.
		assertEquals(AppConfig.huansuanUrl, shadowOf((WebView) converter.findViewById(R.id.aboutwebview)).getLastLoadedUrl());
	}

	@Test
	public void feedbackJoinsTheGroupOrTellsWhyNot() {
		OtherActivity other = other();
		other.findViewById(R.id.yijians).performClick();
		// By default Robolectric lets any intent start, so the click opens the QQ group link with
		// this prefix.
		assertTrue(shadowOf(other).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));

		// With activity checks on, the QQ intent finds no handler, so a QQ dialog appears and
		// nothing starts.
		shadowOf(app).checkActivities(true);
		clickForDialog(other, R.id.yijians, R.string.QQ);
		assertNull(shadowOf(other).getNextStartedActivity());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a network the dialog is titled qqfail and its text is the networkerror message.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		clickForDialog(other, R.id.yijians, R.string.qqfail);
		assertEquals(other.getString(R.string.networkerror), Feed.dialogText());
	}

	@Test
	public void downloadPlatformOpensHttpDownloads() {
		XiazaiActivity download = Robolectric.buildActivity(XiazaiActivity.class).setup().get();
		WebView web = (WebView) download.findViewById(R.id.xiazai_webview);
		assertEquals("http://app.download.example/m/xzs.html", shadowOf(web).getLastLoadedUrl());
		// An ftp download URL starts nothing, while an http one starts a view intent for the same
		// URL.
		shadowOf(web).getDownloadListener().onDownloadStart("ftp://dl.example/app.apk", "", "", "", 1);
		assertNull(shadowOf(download).getNextStartedActivity());
		shadowOf(web).getDownloadListener().onDownloadStart("http://dl.example/app.apk", "", "", "", 1);
		Intent view = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://dl.example/app.apk", view.getDataString());
	}

	@Test
	public void storedSettingsPersistInThePrivateConfigFile() {
		// Values set through one AppConfig are seen through the next getAppConfig call, and
		// removing one key leaves the others.
		AppConfig config = AppConfig.getAppConfig(app);
		config.set("user", "张三");
		config.set("city", "广州");
		assertEquals("张三", AppConfig.getAppConfig(app).get("user"));
		config.remove("user");
		assertNull(config.get("user"));
		assertEquals("广州", config.get("city"));

		// Image loading is on until CONF_LOAD_IMAGE is stored false in AppConfig's shared
		// preferences. commit writes synchronously, so the next read sees it.
		assertTrue(AppConfig.isLoadImage(app));
		AppConfig.getSharedPreferences(app).edit().putBoolean(AppConfig.CONF_LOAD_IMAGE, false).commit();
		assertFalse(AppConfig.isLoadImage(app));
	}
}
