/*
 * Checks the ETF holdings screen and the tabbed holdings screen against gold and silver answers
 * from Feed. It covers list rows, chart axes, switching metal by button, swipe or tab, error
 * dialogs and toasts, and how long the polling threads live. setUp serves GOLD and SILVER before
 * each test, and tests that need other answers overwrite or remove a file before building the
 * activity. The tabbed tests order answers with Feed.hold and count poller threads from stack
 * traces against a baseline. The last test drives TabViewpager alone inside a bare activity.
 */
package com.obnetro.apps.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obnetro.apps.assistant.activity.ETFActivity;
import com.obnetro.apps.assistant.activity.TestActivity;
import com.obnetro.apps.assistant.adapter.MyPagerAdapter;
import com.obnetro.apps.assistant.ui.TabViewpager;
import com.obnetro.apps.nxzx.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EtfTest {
	/**
	 * Three entries cover a rise, a fall and a zero change, so every trend background is hit; the
	 * lowest d is 800.0 and the highest 812.3.
	 */
	private static final String GOLD = "{\"list\": [{\"d\": \"812.3\", \"ud\": \"1.2\", \"dat\": \"2026-12-15\", \"v\": \"700亿\"},"
			+ " {\"d\": \"800.0\", \"ud\": \"-2.0\", \"dat\": \"2026-12-14\", \"v\": \"690亿\"},"
			+ " {\"d\": \"805.5\", \"ud\": \"0\", \"dat\": \"2026-12-13\", \"v\": \"695亿\"}]}";
	/**
	 * Two entries with d 14500 and 14535, one fall and one rise.
	 */
	private static final String SILVER = "{\"list\": [{\"d\": \"14500\", \"ud\": \"-35\", \"dat\": \"2026-12-15\", \"v\": \"137亿\"},"
			+ " {\"d\": \"14535\", \"ud\": \"60\", \"dat\": \"2026-12-14\", \"v\": \"138亿\"}]}";

	@Before
	public void setUp() throws Exception {
		Feed.reset();
		Feed.put("gold.json", GOLD);
		Feed.put("silver.json", SILVER);
	}

	/**
	 * The chart is the container's first child; its renderer holds the axes and series the tests
	 * check.
	 */
	private static XYMultipleSeriesRenderer chart(View container) {
		return ((GraphicalView) ((ViewGroup) container).getChildAt(0)).getRenderer();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits for the list to show count rows whose first tonnage is first. */
	private static void awaitList(final ListView list, final int count, final String first) throws Exception {
		// One list shows either metal, so the first row's tonnage tells which answer is on screen;
		// there is no header row, so count equals the entry count.
		Feed.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
				&& text(list.getAdapter().getView(0, null, list), R.id.hjshuju).equals(first));
	}

	private static void assertMarks(Activity activity, boolean gold) {
		// The unselected mark is INVISIBLE, not GONE.
		assertEquals(gold ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.line_etf_huangjin1).getVisibility());
		assertEquals(gold ? View.INVISIBLE : View.VISIBLE, activity.findViewById(R.id.line_etf_baiyin1).getVisibility());
	}

	@Test
	public void goldHoldingsListAndChart() throws Exception {
		ETFActivity activity = Robolectric.buildActivity(ETFActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_p1);
		awaitList(list, 3, "812.3吨");
		// Tonnage and change gain a unit suffix, a zero change shows a fixed word in place of a
		// number, and the value gets a prefix.
		String[][] rows = { { "812.3吨", "1.2吨", "2026-12-15", "总价值:700亿" }, { "800.0吨", "-2.0吨", "2026-12-14", "总价值:690亿" },
				{ "805.5吨", "持平", "2026-12-13", "总价值:695亿" } };
		// Backgrounds follow the sign of ud: etfyl for 1.2, etfks for -2.0, etfcp for 0.
		int[] backgrounds = { R.drawable.etfyl, R.drawable.etfks, R.drawable.etfcp };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(Arrays.asList(rows[i]), Arrays.asList(text(row, R.id.hjshuju), text(row, R.id.hjqushi),
					text(row, R.id.hjtime), text(row, R.id.hjmoney)));
			assertEquals(backgrounds[i], shadowOf(row.findViewById(R.id.hjqushi).getBackground()).getCreatedFromResId());
		}
		XYMultipleSeriesRenderer chart = chart(activity.findViewById(R.id.buju1));
		// The y axis starts 10 below the lowest d, 800.0, and ends at the highest, 812.3.
		assertEquals(790.0, chart.getYAxisMin(), 1e-9);
		assertEquals(812.3, chart.getYAxisMax(), 1e-9);
		// The label at x 1 is the first entry's dat without its year.
		assertEquals("12-15", chart.getXTextLabels().get(1.0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void silverByButtonOrFling() throws Exception {
		ETFActivity activity = Robolectric.buildActivity(ETFActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_p1);
		awaitList(list, 3, "812.3吨");
		// The marks move at once on the click, before the silver answer fills the list.
		activity.findViewById(R.id.bt_etf_baiyin).performClick();
		assertMarks(activity, false);
		awaitList(list, 2, "14500吨");
		XYMultipleSeriesRenderer chart = chart(activity.findViewById(R.id.buju1));
		// For silver the minimum is the lowest d, 14500, and the maximum is 50 above the highest,
		// 14535.
		assertEquals(14500.0, chart.getYAxisMin(), 1e-9);
		assertEquals(14585.0, chart.getYAxisMax(), 1e-9);
		activity.findViewById(R.id.bt_etf_huangjin).performClick();
		assertMarks(activity, true);
		awaitList(list, 3, "812.3吨");

		// A leftward swipe from x 400 to 100 selects silver and the reverse swipe selects gold,
		// just as the buttons do.
		Feed.swipe(list, 400, 100);
		assertMarks(activity, false);
		awaitList(list, 2, "14500吨");
		Feed.swipe(list, 100, 400);
		assertMarks(activity, true);
		awaitList(list, 3, "812.3吨");

		// After the swipes a plain tap still reaches the item click listener, exactly once, for
		// row 1.
		assertEquals(Arrays.asList(1), Feed.tap(list, 1));
	}

	@Test
	public void holdingErrorsAlertAndCloseTheProgressDialog() throws Exception {
		// Each case pairs a gold answer, where null means the file is removed, with the R.string
		// field name of the expected alert; an empty list and non-JSON both give json_error.
		String[][] cases = { { null, "alert_faildata" }, { "{\"list\": []}", "json_error" }, { "<html>", "json_error" } };
		for (String[] c : cases) {
			if (c[0] == null) {
				Feed.remove("gold.json");
			} else {
				Feed.put("gold.json", c[0]);
			}
			ETFActivity activity = Robolectric.buildActivity(ETFActivity.class).setup().get();
			Feed.awaitDialog(activity.getString(R.string.class.getField(c[1]).getInt(null)));
			// Any dialog whose progress view is visible must already be closed once the alert
			// shows.
			for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.findViewById(R.id.progress_dialog).getVisibility() == View.VISIBLE) {
					assertFalse(dialog.isShowing());
				}
			}
		}
	}

	private static ListView pageList(ViewPager pager, int page) {
		return (ListView) pager.getChildAt(page).findViewById(R.id.pager_list);
	}

	/** The live threads running TestActivity's poller of that name. */
	private static long pollers(String name) {
		// A thread counts when it is alive and some frame's class ends with the named TestActivity
		// inner class.
		return Thread.getAllStackTraces().entrySet().stream().filter(thread -> thread.getKey().isAlive()
				&& Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().endsWith("TestActivity$" + name)))
				.count();
	}

	@Test
	public void tabbedScreenPollsGoldThenSilverIntoItsPages() throws Exception {
		// Baselines are taken before the screen starts, so threads already running are not
		// counted.
		final long gold = pollers("GoldThread"), silver = pollers("SilverThread");
		// Holds gold's request; the returned latch can still release it after a later hold
		// replaces the gate.
		CountDownLatch goldAnswer = Feed.hold();
		ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
		TestActivity activity = controller.get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.etf_pager);
		// Both pages exist and gold's request waits at the gate.
		Feed.await(() -> Feed.held() == 1 && pager.getChildCount() == 2);
		// Silver is chosen before gold's answer arrives, and answered after it.
		Feed.hold();
		pager.setCurrentItem(1);
		// Both requests wait now, gold at the first gate and silver at the second.
		Feed.await(() -> Feed.held() == 2);
		// Opening only the first latch lets gold answer while silver still waits.
		goldAnswer.countDown();
		Feed.await(() -> pageList(pager, 0).getAdapter() != null);
		assertEquals(3, pageList(pager, 0).getAdapter().getCount());
		XYMultipleSeriesRenderer pageOne = chart(pager.getChildAt(0).findViewById(R.id.buju));
		assertEquals(790.0, pageOne.getYAxisMin(), 1e-9);
		assertEquals(activity.getResources().getColor(R.color.xiantiao), pageOne.getSeriesRendererAt(0).getColor());
		TabHost tabs = (TabHost) activity.findViewById(R.id.etf_tabhost);
		assertEquals("白银ETF持仓", shadowOf(shadowOf(tabs).getSpecByTag("tab2")).getIndicatorLabel());
		// Feed.release opens the current gate, the silver one.
		Feed.release();
		Feed.await(() -> pageList(pager, 1).getAdapter() != null);
		assertEquals(2, pageList(pager, 1).getAdapter().getCount());
		assertEquals(14585.0, chart(pager.getChildAt(1).findViewById(R.id.buju)).getYAxisMax(), 1e-9);
		// The later silver answer fills page 1 only; page 0 keeps its three rows.
		assertEquals(3, pageList(pager, 0).getAdapter().getCount());
		// With silver selected, the gold poller has ended and one silver poller runs.
		Feed.await(() -> pollers("GoldThread") == gold && pollers("SilverThread") == silver + 1);

		final ListAdapter first = pageList(pager, 0).getAdapter();
		pager.setCurrentItem(0);
		// Going back to gold fetches again and sets a new adapter on page 0.
		Feed.await(() -> pageList(pager, 0).getAdapter() != first);
		// The container holds a single chart after the reload, so the old chart is replaced, not
		// stacked.
		assertEquals(1, ((ViewGroup) pager.getChildAt(0).findViewById(R.id.buju)).getChildCount());
		Feed.await(() -> pollers("GoldThread") == gold + 1 && pollers("SilverThread") == silver);
		controller.pause().stop().destroy();
		// Destroying the activity ends the gold poller.
		Feed.await(() -> pollers("GoldThread") == gold);
	}

	@Test
	public void tabbedScreenKeepsItsPageOnAnAnswerWithoutEntries() throws Exception {
		// An answer with no entries, once released, leaves page 0 without any adapter.
		Feed.put("gold.json", "{\"list\": []}");
		Feed.hold();
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.etf_pager);
		Feed.await(() -> Feed.held() == 1 && pager.getChildCount() == 2);
		Feed.release();
		Feed.settle();
		assertNull(pageList(pager, 0).getAdapter());
	}

	@Test
	public void tabbedScreenToastsOnTheThirdFailure() throws Exception {
		// With both files missing, every request fails.
		Feed.remove("gold.json");
		Feed.remove("silver.json");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.etf_pager);
		Feed.settle();
		pager.setCurrentItem(1);
		Feed.settle();
		// Two failures, gold then silver, bring no toast yet.
		assertNull(ShadowToast.getTextOfLatestToast());
		pager.setCurrentItem(0);
		// The third failed request, gold again, shows the toast.
		Feed.await(() -> "数据加载失败，网络不稳定,请刷新！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tabViewpagerSelectsPagesAndMovesTheUnderline() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TabViewpager tabs = new TabViewpager(activity, null);
		final List<Integer> selected = new ArrayList<Integer>();
		// Two labels make two tab views in tab_host; the listener records only page selections.
		tabs.initTabs(new String[] { "黄金", "白银" }, 200, new TabViewpager.TabViewPagerChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected.add(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		LinearLayout host = (LinearLayout) tabs.findViewById(R.id.tab_host);
		assertEquals(2, host.getChildCount());
		TextView gold = (TextView) host.getChildAt(0).findViewById(R.id.tabViewPager_text);
		TextView silver = (TextView) host.getChildAt(1).findViewById(R.id.tabViewPager_text);
		assertEquals("白银", silver.getText().toString());
		// The first tab starts selected, shown in red.
		assertEquals(activity.getResources().getColor(R.color.red), gold.getCurrentTextColor());

		// An adapter with two plain pages lets a tab click change the current item.
		tabs.setAdapter(new MyPagerAdapter(Arrays.asList(new View(activity), new View(activity))));
		// Clicking the second tab selects page 1, calls onPageSelected once with 1, and swaps the
		// red and black text colours.
		host.getChildAt(1).performClick();
		assertEquals(1, tabs.getCurrentItem());
		assertEquals(Arrays.asList(1), selected);
		assertEquals(activity.getResources().getColor(R.color.red), silver.getCurrentTextColor());
		assertEquals(Color.BLACK, gold.getCurrentTextColor());
		Animation underline = tabs.findViewById(R.id.tab_underline).getAnimation();
		Transformation moved = new Transformation();
		// The animation is given its sizes and sampled at a time well past its end, so the matrix
		// holds its final offset of 100 along x.
		underline.initialize(100, 3, 200, 40);
		underline.setStartTime(0);
		underline.getTransformation(10000, moved);
		float[] values = new float[9];
		moved.getMatrix().getValues(values);
		assertEquals(100f, values[Matrix.MTRANS_X], 1e-3);
	}
}
