/*
 * Shows a loading dialog, fetches a JSON list from AppConfig.goldUrl or AppConfig.silverUrl with
 * AsyncHttpClient, and on success draws each entry's getD value as an achartengine line chart in
 * buju and lists the same entries in lv_pager through ETFAdapter. Taps on the two bt_etf buttons
 * and horizontal flings over either list choose which feed to load. The iv_huangjin and iv_baiyin
 * indicators are flipped so one is visible and the other invisible. GetData and GetData2 differ
 * only in the URL, extra logging and the y-axis padding they pass to lineView. Each reload
 * replaces the previous chart and adapter instead of adding to them.
 */
package com.obnetro.apps.assistant.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.adapter.ETFAdapter;
import com.obnetro.apps.assistant.dataobj.ETFBean;
import com.obnetro.apps.assistant.dataobj.ETFListBean;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;
import com.netbirdtech.app.library.SweetAlert.SweetAlertDialog;

import java.util.LinkedList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.Header;

@SuppressLint("ResourceAsColor")
public class ETFActivity extends BaseActivity{
	private LinearLayout layout;
	/**
	 * iv_huangjin and iv_baiyin are toggled as a pair by both the click listener and the fling
	 * handler; INVISIBLE rather than GONE keeps their layout space.
	 */
	private ImageView iv_refresh, iv_huangjin, iv_baiyin, iv_return;
	private TextView tv_title;
	protected int i;
	private View bt_etf_huangjin,bt_etf_baiyin;
	private MyOnClickListener listener;
	private SweetAlertDialog pDialog;
	/**
	 * One detector serves both lv_pager and lv_pager2, so a fling over either view triggers the
	 * same feed switch.
	 */
	private GestureDetector myDetector;
	private ListView list;
	/**
	 * buju holds the chart and is emptied on every lineView call; lv_pager must really be a
	 * ListView, because both success callbacks cast it to one to set the adapter.
	 */
	private View buju, lv_pager,buju2,lv_pager2;
	ViewPager mViewPager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_etf);
		buju=findViewById(R.id.buju1);
		buju2=findViewById(R.id.buju2);
		iv_huangjin = (ImageView) findViewById(R.id.line_etf_huangjin1);
		iv_baiyin = (ImageView) findViewById(R.id.line_etf_baiyin1);
		lv_pager=findViewById(R.id.lv_p1);
		lv_pager2=findViewById(R.id.lv_p2);
		Log.e(TAG, "y0");
		Log.e(TAG, "y1");
        Log.e(TAG, "y2");
		// Created before the touch listeners below are attached, because they feed it every event;
		// MyGestureListener uses iv_huangjin and iv_baiyin, which were looked up just above.
		myDetector = new GestureDetector(ETFActivity.this,
				new MyGestureListener());
		lv_pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return	myDetector.onTouchEvent(event);

			}
		});
		
		lv_pager2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return myDetector.onTouchEvent(event);
			}
		});
		// initView must run before GetData because it creates and shows pDialog, which the request
		// callbacks dismiss; this order keeps the spinner up until the first goldUrl response
		// arrives.
		this.initView();
		this.GetData();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// pDialog is built once and reused: it is shown here for the first load, shown again by
		// the button clicks, and dismissed by the success and failure callbacks.
		pDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		pDialog.setTitleText(this.getResources().getString(
				R.string.pleasewait));
		pDialog.getProgressHelper().setBarColor(this.getResources().getColor(R.color.blue_btn_bg_color));
		// Not cancelable, so the user cannot close the spinner while a request is pending.
		pDialog.setCancelable(false);
		pDialog.Setflag(false);
		pDialog.show();
		tv_title = (TextView) findViewById(R.id.business_title);
		tv_title.setText(R.string.title_etf);
		iv_return = (ImageView) findViewById(R.id.business_return);
		listener = new MyOnClickListener();
		iv_return.setOnClickListener(listener);
		iv_refresh = (ImageView) findViewById(R.id.business_refresh);
		iv_refresh.setVisibility(View.GONE);
		bt_etf_huangjin= findViewById(R.id.bt_etf_huangjin);
		bt_etf_huangjin.setOnClickListener(listener);
		bt_etf_baiyin=findViewById(R.id.bt_etf_baiyin);
		bt_etf_baiyin.setOnClickListener(listener);
	}

	/**
	 * 数据初始化
	 */
	private void GetData2() {
		// Loads the AppConfig.silverUrl feed. The chart's y range runs from the smallest value to
		// the largest plus 50, so values 200, 210 and 205 give an axis from 200 to 260.
		AsyncHttpClient client = new AsyncHttpClient();
		// 建立url访问地址
		String url = AppConfig.silverUrl;
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] header,
					byte[] responseBody, Throwable error) {
				// The spinner is dismissed before the error alert is built, so it does not stay
				// behind the alert.
				pDialog.dismiss();
				try {
					SweetAlertDialog sd = new SweetAlertDialog(
							ETFActivity.this);
					sd.setCancelable(true);
					sd.setContentText(ETFActivity.this.getResources()
							.getString(R.string.alert_faildata));
					sd.setTitleText(ETFActivity.this.getResources()
							.getString(R.string.zchint));
					sd.setConfirmText(ETFActivity.this.getResources()
							.getString(R.string.confirm));
					sd.setCanceledOnTouchOutside(false);
					sd.Setflag(true);
					sd.show();
					error.printStackTrace();
				} catch (Exception e) {
					// An exception while building the alert is only logged, which leaves no dialog
					// on screen.
					Log.e("error", e.toString());
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
				try {
					if (null != responseBody && !"".equals(responseBody)) {
						if (null != responseBody) {
							Log.e(TAG, "success" + new String(responseBody));
							String json = new String(responseBody);
							Gson gson = new Gson();
							// Gson throws on malformed JSON, and gold.getList() throws if the body
							// parses to null; in either case control drops to the catch below,
							// which shows the json_error alert.
							ETFListBean gold = gson.fromJson(json,
									ETFListBean.class);
							LinkedList<ETFBean> golds = gold.getList();
							Log.e(TAG, String.valueOf(golds.size()));
							ETFAdapter adapter = new ETFAdapter(golds,
									ETFActivity.this.mContext);
							// dunshu copies each entry's getD value so the list keeps its order
							// while the copy is sorted; the sorted first and last elements are the
							// minimum and maximum used for the y-axis. An empty list makes
							// dunshu[0] throw, which also ends in the json_error alert.
							double[] dunshu = new double[golds.size()];
							for (int i = 0; i < golds.size(); i++) {
								dunshu[i] = Double.valueOf((golds.get(i)
										.getD()));
							}
							dunshu = selectSort(dunshu);
							Log.e(TAG, dunshu[0] + ";" + dunshu[dunshu.length - 1]);
							// 加载LineChart
							lineView(golds, dunshu[0],
									dunshu[dunshu.length - 1]+50);
							((ListView)lv_pager).setAdapter(adapter);
							Log.e(TAG, "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
						}
						// Reached only after a successful parse and draw; if anything above
						// throws, the catch dismisses the dialog instead.
						pDialog.dismiss();
					}
				} catch (Exception e) {
					pDialog.dismiss();
					SweetAlertDialog sd = new SweetAlertDialog(
							ETFActivity.this);
					sd.setCancelable(true);
					sd.setContentText(ETFActivity.this.getResources()
							.getString(R.string.json_error));
					sd.setTitleText(ETFActivity.this.getResources()
							.getString(R.string.zchint));
					sd.setConfirmText(ETFActivity.this.getResources()
							.getString(R.string.confirm));
					sd.setCanceledOnTouchOutside(false);
					sd.Setflag(true);
					sd.show();
					Log.e("error", e.toString());
				}

			}

		});
	}

	/**
	 * 数据初始化
	 */
	private void GetData() {
		// Loads the AppConfig.goldUrl feed, the one requested at start-up, after a rightward fling
		// and from the bt_etf_huangjin button.
		AsyncHttpClient client = new AsyncHttpClient();
		// 建立url访问地址
		String url = AppConfig.goldUrl;
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] header,
					byte[] responseBody, Throwable error) {
				pDialog.dismiss();
				try {
					SweetAlertDialog sd = new SweetAlertDialog(
							ETFActivity.this);
					sd.setCancelable(true);
					sd.setContentText(ETFActivity.this.getResources()
							.getString(R.string.alert_faildata));
					sd.setTitleText(ETFActivity.this.getResources()
							.getString(R.string.zchint));
					sd.setConfirmText(ETFActivity.this.getResources()
							.getString(R.string.confirm));
					sd.setCanceledOnTouchOutside(false);
					sd.Setflag(true);
					sd.show();
					error.printStackTrace();
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
				try {
					if (null != responseBody && !"".equals(responseBody)) {
						if (null != responseBody) {
							String json = new String(responseBody);
							Gson gson = new Gson();
							ETFListBean gold = gson.fromJson(json,
									ETFListBean.class);
							LinkedList<ETFBean> golds = gold.getList();
							Log.e(TAG, String.valueOf(golds.size()));
							ETFAdapter adapter = new ETFAdapter(golds,
									ETFActivity.this.mContext);
							double[] dunshu = new double[golds.size()];
							for (int i = 0; i < golds.size(); i++) {
								dunshu[i] = Double.valueOf((golds.get(i)
										.getD()));
							}
							dunshu = selectSort(dunshu);
							Log.e(TAG, dunshu[0] + ";" + dunshu[dunshu.length - 1]);
							
							// Pads only the bottom of the y-axis, by 10: values 200, 210 and 205
							// give an axis from 190 to 210, so the highest point sits on the top
							// edge.
							lineView(golds, dunshu[0]-10,
									dunshu[dunshu.length - 1]);
							((ListView)lv_pager).setAdapter(adapter);
						}
						pDialog.dismiss();
					}
				} catch (Exception e) {
					pDialog.dismiss();
					SweetAlertDialog sd = new SweetAlertDialog(
							ETFActivity.this);
					sd.setCancelable(true);
					sd.setContentText(ETFActivity.this.getResources()
							.getString(R.string.json_error));
					sd.setTitleText(ETFActivity.this.getResources()
							.getString(R.string.zchint));
					sd.setConfirmText(ETFActivity.this.getResources()
							.getString(R.string.confirm));
					sd.setCanceledOnTouchOutside(false);
					sd.Setflag(true);
					sd.show();
					Log.e("error", e.toString());
				}

			}

		});
	}

	// 选择排序法
	public double[] selectSort(double[] args) {
		// Sorts args in ascending order in place and returns the same array object. Each pass i
		// finds the smallest element from i onward and swaps it into position i: for 3, 1, 2, pass
		// 0 gives 1, 3, 2 and pass 1 gives 1, 2, 3. Arrays of length 0 or 1 skip the loop and come
		// back unchanged.
		int i, j, min;
		for (i = 0; i < args.length - 1; i++) {
			min = i;
			for (j = i + 1; j < args.length; j++)
				if (args[min] > args[j])
					min = j;
			if (min != i) {
				double temp = args[i];
				args[i] = args[min];
				args[min] = temp;
			}
		}
		return args;
	}

	@SuppressWarnings("deprecation")
	public void lineView(LinkedList<ETFBean> golds, double yMin, double yMax) {
		// Builds a single series whose x values are the 1-based list positions and whose y values
		// are each entry's getD, then renders it into buju within the y bounds the caller derived
		// from the sorted values.
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries("");
		Log.e(TAG, golds.size() + "aa");
		for (int i = 0; i < golds.size(); i++) {
			ETFBean gold = golds.get(i);
			series.add(i + 1, Double.valueOf(gold.getD()));
		}
		mDataset.addSeries(series);
		// 设置显示属性
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		// 设置为横屏
		mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		// 设置坐标轴标题题大小
		mRenderer.setAxisTitleTextSize(30);
		// 设置图表的标题的字体大小
		mRenderer.setChartTitleTextSize(30);
		// 设置标签文字的大小
		mRenderer.setLabelsTextSize(18);
		// 设置图例字体大小
		mRenderer.setLegendTextSize(20);
		// 绘制点形状的大小
		mRenderer.setPointSize(10);
		mRenderer.setYAxisMin(yMin);
		mRenderer.setYAxisMax(yMax);
		mRenderer.setYLabels(10);
		// 设置X轴最大值
		mRenderer.setXAxisMax(10);
		// 是否显示网格
		mRenderer.setShowGrid(true);
		// 添加X轴的刻度值
		for (int i = 0; i < golds.size(); i++) {
			ETFBean gold = golds.get(i);
			// Each point's label is getDat with its first five characters dropped; a getDat
			// shorter than five characters throws, which inside the success callbacks ends in the
			// json_error alert.
			mRenderer.addXTextLabel(i + 1, gold.getDat().substring(5));
		}
		// Draw the labels only according to given text labels
		mRenderer.setXLabels(0);
		// 设置Y轴标签颜色
		mRenderer.setYLabelsColor(0, Color.RED);
		// achartengine reads the margin array as top, left, bottom, right.
		mRenderer.setMargins(new int[] { 0, 20, -40, 20 });
		// 绘制线LineChartView内容 一条或多条线
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setChartValuesSpacing(10f);
		r.setChartValuesTextSize(25);
		// 设置显示线条下面颜色的填充色
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(getResources().getColor(R.color.red));
		// 线宽
		r.setLineWidth(3f);
		// 给图添加线条
		mRenderer.addSeriesRenderer(r);
		// A new chart view is made on each call; clearing buju's children first means a reload
		// replaces the old chart instead of stacking a second one.
		GraphicalView mChartView= ChartFactory.getLineChartView(this,
				mDataset, mRenderer);
		((ViewGroup) buju).removeAllViews();
		((ViewGroup) buju).addView(mChartView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu display.
		return true;
	}

	/**
	 * Only onFling acts; every other callback does nothing and returns false.
	 */
	private final class MyGestureListener implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning false on down leaves the gesture to the list, so it still scrolls and takes
			// taps; the touch listener sees the later move and up events all the same.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		/**
		 * A fling counts when the horizontal travel is more than 100 pixels in either direction.
		 * For example, a down at x 400 and an up at x 250 give 150, a leftward swipe that loads
		 * silverUrl through GetData2. Travel of 100 or less, or zero x velocity, loads nothing.
		 * Unlike the buttons, a fling does not show pDialog again, and the method always returns
		 * false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 左滑切换到白银，右滑切换到黄金
			if ((e1.getX() - e2.getX()) > 100
					&& Math.abs(velocityX) > 0) {
				iv_huangjin.setVisibility(View.INVISIBLE);
				iv_baiyin.setVisibility(View.VISIBLE);
				GetData2();
			} else if ((e2.getX() - e1.getX()) > 100
					&& Math.abs(velocityX) > 0) {
				iv_huangjin.setVisibility(View.VISIBLE);
				iv_baiyin.setVisibility(View.INVISIBLE);
				GetData();
			}
			return  false;
		}
	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id. Both data buttons show pDialog again before
			// requesting, so the spinner covers the reload until a callback dismisses it, and both
			// make buju visible.
			switch (v.getId()) {
			case R.id.bt_etf_huangjin:
				pDialog.Setflag(true);
				pDialog.show();
				buju.setVisibility(View.VISIBLE);
				iv_huangjin.setVisibility(View.VISIBLE);
				iv_baiyin.setVisibility(View.INVISIBLE);
				GetData();
				break;
			case R.id.bt_etf_baiyin:
				pDialog.Setflag(true);
				pDialog.show();
				buju.setVisibility(View.VISIBLE);
				iv_huangjin.setVisibility(View.INVISIBLE);
				iv_baiyin.setVisibility(View.VISIBLE);
				GetData2();
				break;
			case R.id.business_return:
				ETFActivity.this.finish();
				break;
			case R.id.business_refresh:
				GetData();
				break;
			default:
				break;
			}
		}

	}
}
