/*
 * Checks the floating quote windows. FloatWindowService and MyWindowManager put a small window on
 * screen, and a tap swaps it for a big window whose two lists are filled from Feed's market.txt
 * and quotes.json. Picking a row brings the small window back, while close and back remove both
 * windows. The small window's name and change come from the user preferences set in setUp, which
 * picking a quote rewrites. windows() reads the views held by the shadow window manager, so each
 * check counts what is actually attached.
 */
package com.obnetro.apps.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetro.apps.assistant.activity.HangQingActivity;
import com.obnetro.apps.assistant.ui.FloatWindowBigView;
import com.obnetro.apps.assistant.ui.FloatWindowService;
import com.obnetro.apps.assistant.ui.FloatWindowSmallView;
import com.obnetro.apps.assistant.ui.MyWindowManager;
import com.obnetro.apps.nxzx.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Feed.reset();
		// Two market records separated by ## and closed by END, with fields split by |.
		Feed.put("market.txt", "AG|东南白银|5210|5236|26|0.50|1200|5250|5190##AU|东南黄金|268.5|267.9|-0.6|-0.22|3|269.1|267.2##END");
		// Three quotes with a positive, a negative and a zero margin.
		Feed.put("quotes.json", "{\"desc\": \"报价\", \"data\": {\"name\": \"贵金属\", \"list\": [{\"name\": \"黄金\", \"list\": ["
				+ "{\"name\": \"现货黄金\", \"sell\": 2650.3, \"margin\": 12.5, \"mp\": \"0.47\"},"
				+ " {\"name\": \"粤贵银9995\", \"sell\": 5.21, \"margin\": -0.03, \"mp\": \"-0.57\"},"
				+ " {\"name\": \"现货铂金\", \"sell\": 940.0, \"margin\": 0, \"mp\": \"0.00\"}]}]}}");
		app = RuntimeEnvironment.getApplication();
		// The small window shows these two values; mp 26f reads back as 26.0.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("name", "东南白银").putFloat("mp", 26f).commit();
	}

	@After
	public void tearDown() {
		// Removes any window a test left behind so none outlives it.
		MyWindowManager.removeBigWindow(app);
		MyWindowManager.removeSmallWindow(app);
	}

	/** The floating windows on screen. */
	static List<View> windows() {
		List<View> floating = new ArrayList<View>();
		Object windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
			// Only the two floating window types are counted, so other attached views are ignored.
			if (view instanceof FloatWindowSmallView || view instanceof FloatWindowBigView) {
				floating.add(view);
			}
		}
		return floating;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void assertSmallWindow(String name, String change) {
		assertEquals(1, windows().size());
		View small = windows().get(0);
		assertEquals(FloatWindowSmallView.class, small.getClass());
		assertEquals(name, text(small, R.id.name));
		assertEquals(change, text(small, R.id.zhandie));
	}

	/** Taps the small window and waits for the big window's two lists. */
	private static FloatWindowBigView openBigWindow() throws Exception {
		// The tap replaces the small window with the big one, so the count stays at one; both
		// lists fill only after their requests answer.
		windows().get(0).performClick();
		assertEquals(1, windows().size());
		final FloatWindowBigView big = (FloatWindowBigView) windows().get(0);
		Feed.await(() -> ((ListView) big.findViewById(R.id.dongnanlist)).getAdapter() != null
				&& ((ListView) big.findViewById(R.id.floatlist)).getAdapter() != null);
		return big;
	}

	@Test
	public void serviceShowsTheSmallWindowWhileItRuns() {
		ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create()
				.startCommand(0, 1);
		assertSmallWindow("东南白银", "26.0");
		// A second start command adds no second window, and destroying the service removes the one
		// there is.
		service.startCommand(0, 2);
		assertEquals(1, windows().size());
		service.destroy();
		assertEquals(0, windows().size());
	}

	@Test
	public void tapOpensTheBigWindowThatSwitchesLists() throws Exception {
		MyWindowManager.createSmallWindow(app);
		FloatWindowBigView big = openBigWindow();
		ListView southeast = (ListView) big.findViewById(R.id.dongnanlist);
		ListView other = (ListView) big.findViewById(R.id.floatlist);
		assertEquals(app.getString(R.string.dongnanhangqing), text(big, R.id.title));
		// Both lists hold two rows, and the other list starts hidden.
		assertEquals(2, southeast.getAdapter().getCount());
		assertEquals(2, other.getAdapter().getCount());
		assertEquals(View.GONE, other.getVisibility());
		// Row 1 is rendered into row 0's recycled view, so its 0.0 text and the huise background
		// for a zero margin must be rebound, not carried over.
		View flat = other.getAdapter().getView(1, other.getAdapter().getView(0, null, other), other);
		assertEquals("0.0", text(flat, R.id.hqentum));
		assertEquals(R.drawable.huise, shadowOf(flat.findViewById(R.id.hqentum).getBackground()).getCreatedFromResId());

		// qiehuan toggles the title and which list is visible, and a second press restores the
		// first state.
		big.findViewById(R.id.qiehuan).performClick();
		assertEquals(app.getString(R.string.qitahangqing), text(big, R.id.title));
		assertEquals(View.VISIBLE, other.getVisibility());
		assertEquals(View.GONE, southeast.getVisibility());
		big.findViewById(R.id.qiehuan).performClick();
		assertEquals(app.getString(R.string.dongnanhangqing), text(big, R.id.title));
		assertEquals(View.VISIBLE, southeast.getVisibility());
	}

	@Test
	public void chosenQuoteShowsInTheSmallWindow() throws Exception {
		MyWindowManager.createSmallWindow(app);
		ListView southeast = (ListView) openBigWindow().findViewById(R.id.dongnanlist);
		// Picking southeast row 0 closes the big window and shows the small one with that record's
		// name and change.
		southeast.performItemClick(southeast.getAdapter().getView(0, null, southeast), 0, 0);
		assertSmallWindow("东南白银", "26.0");

		ListView other = (ListView) openBigWindow().findViewById(R.id.floatlist);
		other.performItemClick(other.getAdapter().getView(0, null, other), 0, 0);
		// A row from the other list shows its name and margin and stores the margin as mp.
		assertSmallWindow("现货黄金", "12.5");
		SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		assertEquals(12.5f, user.getFloat("mp", 0), 1e-6);

		// A record with only three fields shows a change of 0.0.
		Feed.put("market.txt", "CU|东南铜|48200##END");
		southeast = (ListView) openBigWindow().findViewById(R.id.dongnanlist);
		southeast.performItemClick(southeast.getAdapter().getView(0, null, southeast), 0, 0);
		assertSmallWindow("东南铜", "0.0");
	}

	@Test
	public void closeAndBackRemoveTheWindows() throws Exception {
		MyWindowManager.createSmallWindow(app);
		// close removes both windows; back does too and also starts HangQingActivity.
		openBigWindow().findViewById(R.id.close).performClick();
		assertEquals(0, windows().size());

		MyWindowManager.createSmallWindow(app);
		openBigWindow().findViewById(R.id.back).performClick();
		assertEquals(0, windows().size());
		Intent quotes = shadowOf(app).getNextStartedActivity();
		assertEquals(HangQingActivity.class.getName(), quotes.getComponent().getClassName());
	}
}
