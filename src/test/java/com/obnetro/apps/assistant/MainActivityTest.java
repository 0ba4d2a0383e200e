/*
 * Robolectric tests of MainActivity. They cover the launcher entry and its self-advancing banner
 * with indicator dots, the buttons that open each section, push broadcasts turned into
 * notifications, the offer to uninstall an older package, exiting with two back presses, and the
 * toast on losing the network. Each test builds a new activity through start() and idles the main
 * looper where work is posted to it. Launched screens are read back from the activity shadow,
 * whose queue hands out each started intent once.
 */
package com.obnetro.apps.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnetro.apps.assistant.activity.ETFActivity;
import com.obnetro.apps.assistant.activity.FinanceCalendarActivity;
import com.obnetro.apps.assistant.activity.HanDanActivity;
import com.obnetro.apps.assistant.activity.HangQingActivity;
import com.obnetro.apps.assistant.activity.JinPingActivity;
import com.obnetro.apps.assistant.activity.MainActivity;
import com.obnetro.apps.assistant.activity.OtherActivity;
import com.obnetro.apps.assistant.activity.ZiXunActivity;
import com.obnetro.apps.assistant.customunit.MyGallery;
import com.obnetro.apps.nxzx.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Feed.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * setup() runs create, start and resume, so the returned activity is on screen. Each call
	 * makes a new instance, which the uninstall test uses to run the launch checks a second time.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Reads the drawable resource id that the i-th indicator image was created from, so a dot can
	 * be compared with R.drawable ids. A child that isn't an ImageView throws ClassCastException.
	 */
	private static int dot(LinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherShowsTheBannerThatMovesOnByItself() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = start();
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_focus_indicator_container);
		MyGallery gallery = (MyGallery) main.findViewById(R.id.banner_gallery);
		// Runs the main-looper work already posted, so the first banner image and dot are set
		// before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.ic_focus_select, dot(dots, 0));
		assertEquals(R.drawable.ic_focus, dot(dots, 1));
		assertEquals(R.drawable.shouyelogoone, shadowOf(((ImageView) gallery.getSelectedView()).getDrawable()).getCreatedFromResId());

		// Advancing the clock 3 seconds moves the banner one step to position 1 and hands the
		// selected dot on. Six more seconds give two more steps, to position 3, which selects dot
		// 0 again (3 mod 3 dots = 0). The gallery position keeps counting past the dot count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(R.drawable.ic_focus, dot(dots, 0));
		assertEquals(R.drawable.ic_focus_select, dot(dots, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(3, gallery.getSelectedItemPosition());
		assertEquals(R.drawable.ic_focus_select, dot(dots, 0));
	}

	@Test
	public void eachHomeButtonOpensItsScreen() {
		MainActivity main = start();
		// Parallel arrays: the button at each index must open the screen at the same index.
		int[] ids = { R.id.jinping, R.id.handan, R.id.hanqing, R.id.zixun, R.id.etf, R.id.caijing, R.id.about };
		Class<?>[] screens = { JinPingActivity.class, HanDanActivity.class, HangQingActivity.class,
				ZiXunActivity.class, ETFActivity.class, FinanceCalendarActivity.class, OtherActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.shouyechat).performClick();
		assertEquals(main.getString(R.string.building), Feed.dialogText());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void pushBroadcastPostsANotificationOpeningItsScreen() {
		start();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two pushes on the app's action. Method "handan" must lead to HanDanActivity and
		// "jingping" to JinPingActivity, and each notification carries the pushed title as title
		// and ticker.
		app.sendBroadcast(new Intent("com.obnetro.apps.nxzx").putExtra("title", "白银喊单").putExtra("method", "handan"));
		app.sendBroadcast(new Intent("com.obnetro.apps.nxzx").putExtra("title", "今日点评").putExtra("method", "jingping"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(manager).getAllNotifications().size());
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
			Class<?> screen = title.equals("白银喊单") ? HanDanActivity.class : JinPingActivity.class;
			assertEquals(title, notification.tickerText.toString());
			assertEquals(screen.getName(),
					shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}

	@Test
	public void oldAppIsOfferedForUninstall() {
		MainActivity main = start();
		assertNull(shadowOf(main).getNextStartedActivity());

		PackageInfo old = new PackageInfo();
		old.packageName = "com.obnetro.apps.zcassistant";
		// Registering a package under the older app's name makes the next launch ask to delete it
		// through a package: URI.
		shadowOf(app.getPackageManager()).installPackage(old);
		main = start();
		Intent delete = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.obnetro.apps.zcassistant", delete.getDataString());
	}

	@Test
	public void backTwiceFinishesEveryActivity() {
		// Another activity is alive first, so the exit can be seen to reach activities other than
		// MainActivity.
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		MainActivity main = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit toast. The second, sent without moving the
		// clock, finishes both activities.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing() && !other.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing() && other.isFinishing());
	}

	@Test
	public void lostNetworkIsTold() {
		start();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the default network no toast appears. After the active network is cleared, the same
		// broadcast brings the networkerror toast.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.networkerror), ShadowToast.getTextOfLatestToast());
	}
}
