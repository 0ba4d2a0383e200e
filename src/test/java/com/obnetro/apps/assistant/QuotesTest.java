/*
 * Robolectric tests of HangQingActivity, which shows pipe-separated market text in gv_list1 and a
 * grouped JSON quote list in gv_list2. Prices that go up, down or stay flat are coloured red,
 * green and black. Each test puts data under the names the feed serves it by, then opens the
 * activity and waits until the grids hold data. It then checks the rows, refreshes, tab and swipe
 * page changes, and the dialogs for bad or missing data.
 */
package com.obnetro.apps.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetro.apps.assistant.activity.HangQingActivity;
import com.obnetro.apps.nxzx.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
	/**
	 * Records are split by "##" and fields by "|": code, name, open, price, change, two fields the
	 * tests don't read, then high and low, with END last. Of the four records, three are expected
	 * in the grid, without the 铂金1KG one.
	 */
	private static final String MARKET = "AG|东南白银|5210|5236|26|0.50|1200|5250|5190##AU|东南黄金|268.5|267.9|-0.6|-0.22|3|269.1|267.2"
			+ "##PT|铂金1KG|210|211|1|0.48|20|212|209##CU|东南铜|48200|48200|0|0.00|15|48300|48100##END";
	/**
	 * Two groups of two items; three of the four are expected, leaving out 粤贵银9995.
	 */
	private static final String QUOTES = "{\"desc\": \"报价\", \"data\": {\"name\": \"贵金属\", \"list\": ["
			+ "{\"name\": \"黄金\", \"list\": [{\"name\": \"现货黄金\", \"sell\": 2650.3, \"margin\": 12.5, \"mp\": \"0.47\"},"
			+ " {\"name\": \"粤贵银9995\", \"sell\": 5.21, \"margin\": -0.03, \"mp\": \"-0.57\"}]},"
			+ "{\"name\": \"白银\", \"list\": [{\"name\": \"现货白银\", \"sell\": 30.12, \"margin\": -0.21, \"mp\": \"-0.69\"},"
			+ " {\"name\": \"现货铂金\", \"sell\": 940.0, \"margin\": 0, \"mp\": \"0.00\"}]}]}}";

	@Before
	public void setUp() throws Exception {
		Feed.reset();
	}

	private static HangQingActivity open() throws Exception {
		final HangQingActivity activity = Robolectric.buildActivity(HangQingActivity.class).setup().get();
		Feed.await(() -> grid(activity, R.id.gv_list1).getAdapter() != null
				&& grid(activity, R.id.gv_list2).getAdapter() != null);
		return activity;
	}

	private static GridView grid(Activity activity, int id) {
		return (GridView) activity.findViewById(id);
	}

	/**
	 * Builds a fresh row with no view to reuse, so it reflects the adapter's current data whatever
	 * is laid out on screen.
	 */
	private static View row(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	/**
	 * The price and high-price texts share the direction colour; the arrow is checked by the
	 * drawable id it was made from.
	 */
	private static void assertRow(View row, String name, String price, String change, int color, int arrow) {
		assertEquals(name, text(row, R.id.title).getText().toString());
		assertEquals(price, text(row, R.id.count).getText().toString());
		assertEquals("涨跌: " + change, text(row, R.id.zhangdie).getText().toString());
		assertEquals(color, text(row, R.id.count).getCurrentTextColor());
		assertEquals(color, text(row, R.id.zuigaojia).getCurrentTextColor());
		assertEquals(arrow, shadowOf(((ImageView) row.findViewById(R.id.hqimg)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void southeastQuotesShowWithTheirColoursAndRefresh() throws Exception {
		Feed.put("market.txt", MARKET);
		Feed.put("quotes.json", QUOTES);
		final HangQingActivity activity = open();
		final GridView grid = grid(activity, R.id.gv_list1);
		assertEquals(3, grid.getAdapter().getCount());
		View silver = row(grid, 0);
		// Change 26 is above zero, giving red and the rising arrow. -0.6 gives green and the
		// falling arrow, and 0 gives black and the flat arrow.
		assertRow(silver, "东南白银", "5236", "26", Color.RED, R.drawable.shangsheng);
		assertEquals("开盘价: 5210", text(silver, R.id.kaipanjia).getText().toString());
		assertEquals("最高价: 5250", text(silver, R.id.zuigaojia).getText().toString());
		assertEquals("最低价: 5190", text(silver, R.id.zuidijia).getText().toString());
		assertRow(row(grid, 1), "东南黄金", "267.9", "-0.6", Color.GREEN, R.drawable.xiajiang);
		assertRow(row(grid, 2), "东南铜", "48200", "0", Color.BLACK, R.drawable.pingdeng);

		// Refresh must replace the rows, not add to them: the new price shows in row 0 and there
		// are still three rows.
		Feed.put("market.txt", MARKET.replace("5236|26", "5301|91"));
		activity.findViewById(R.id.business_refresh).performClick();
		Feed.await(() -> "5301".equals(text(row(grid, 0), R.id.count).getText().toString()));
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void otherQuotesShowAllTypesButYueguiyin() throws Exception {
		Feed.put("market.txt", MARKET);
		Feed.put("quotes.json", QUOTES);
		GridView grid = grid(open(), R.id.gv_list2);
		assertEquals(3, grid.getAdapter().getCount());
		// Margin 12.5 becomes "+12.5" and mp "0.47" becomes "+0.47%". Negatives keep their sign
		// and gain "%". A zero margin shows as "0.0", and mp "0.00" stays without sign or "%".
		String[][] expected = { { "现货黄金", "2650.3", "+12.5", "+0.47%" }, { "现货白银", "30.12", "-0.21", "-0.69%" },
				{ "现货铂金", "940.0", "0.0", "0.00" } };
		for (int i = 0; i < expected.length; i++) {
			View row = row(grid, i);
			int[] ids = { R.id.hqname, R.id.hqshuju, R.id.hqentum, R.id.mp };
			for (int j = 0; j < ids.length; j++) {
				assertEquals(expected[i][j], text(row, ids[j]).getText().toString());
			}
		}
		assertEquals(Color.GREEN, text(row(grid, 1), R.id.mp).getCurrentTextColor());
		// Row 0's view, coloured for a rise, is reused for flat row 2, so its colour must be reset
		// to black rather than kept.
		View flat = grid.getAdapter().getView(2, row(grid, 0), grid);
		assertEquals(Color.BLACK, text(flat, R.id.hqshuju).getCurrentTextColor());
	}

	/**
	 * With southeast true, the southeast list and its tab underline show while the other list is
	 * gone and its underline invisible. With false, none of these four states may hold.
	 */
	private static void assertPage(Activity activity, boolean southeast) {
		assertEquals(southeast, activity.findViewById(R.id.ll_hangqing1).getVisibility() == View.VISIBLE);
		assertEquals(southeast, activity.findViewById(R.id.ll_hangqing2).getVisibility() == View.GONE);
		assertEquals(southeast, activity.findViewById(R.id.line_bt_dongnan1).getVisibility() == View.VISIBLE);
		assertEquals(southeast, activity.findViewById(R.id.line_bt_qita1).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void tabsAndSwipesSwitchPages() throws Exception {
		Feed.put("market.txt", MARKET);
		Feed.put("quotes.json", QUOTES);
		final HangQingActivity activity = open();
		assertPage(activity, true);
		// Each tab change reloads its data, seen when the changed price appears after the switch.
		Feed.put("quotes.json", QUOTES.replace("2650.3", "2700.1"));
		activity.findViewById(R.id.bt_qita).performClick();
		assertPage(activity, false);
		Feed.await(() -> "2700.1".equals(text(row(grid(activity, R.id.gv_list2), 0), R.id.hqshuju).getText().toString()));
		Feed.put("market.txt", MARKET.replace("5236|26", "5301|91"));
		activity.findViewById(R.id.bt_dongnan).performClick();
		assertPage(activity, true);
		Feed.await(() -> "5301".equals(text(row(grid(activity, R.id.gv_list1), 0), R.id.count).getText().toString()));

		// A swipe given 400 then 100 on the southeast grid moves to the other page, and the
		// reverse order moves back.
		Feed.swipe(activity.findViewById(R.id.gv_list1), 400, 100);
		assertPage(activity, false);
		Feed.swipe(activity.findViewById(R.id.gv_list2), 100, 400);
		assertPage(activity, true);

		assertEquals(Arrays.asList(1), Feed.tap(grid(activity, R.id.gv_list1), 1));
	}

	@Test
	public void feedErrors() throws Exception {
		// This market text brings the json_error dialog. Once things settle, no shown dialog may
		// carry the alert_faildata text.
		Feed.put("market.txt", "A|白银50KG|1|2|3|4|5|6|7##B|铂金1KG|1|2|3|4|5|6|7");
		HangQingActivity activity = Robolectric.buildActivity(HangQingActivity.class).setup().get();
		Feed.awaitDialog(activity.getString(R.string.json_error));
		Feed.settle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView content = (TextView) dialog.findViewById(R.id.content_text);
			assertFalse(content.getText().toString().equals(activity.getString(R.string.alert_faildata)));
		}
		ShadowDialog.getLatestDialog().dismiss();

		// No quotes.json is put in this test, so the feed answers 404 and the other tab reports
		// alert_faildata.
		activity.findViewById(R.id.bt_qita).performClick();
		Feed.awaitDialog(activity.getString(R.string.alert_faildata));
		ShadowDialog.getLatestDialog().dismiss();

		// A missing market file likewise gives alert_faildata on refresh, without closing the
		// screen.
		Feed.remove("market.txt");
		activity.findViewById(R.id.business_refresh).performClick();
		Feed.awaitDialog(activity.getString(R.string.alert_faildata));
		assertFalse(activity.isFinishing());

		// An empty change field leaves nothing after the change label.
		Feed.put("market.txt", MARKET.replace("5236|26", "5236|"));
		activity.findViewById(R.id.business_refresh).performClick();
		final GridView grid = grid(activity, R.id.gv_list1);
		Feed.await(() -> grid.getAdapter() != null);
		assertEquals("涨跌: ", text(row(grid, 0), R.id.zhangdie).getText().toString());
	}
}
