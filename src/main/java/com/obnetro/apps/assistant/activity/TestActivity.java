/*
 * Shows gold and silver fund holdings on two pager pages, each a line chart above a list, with
 * tabs kept on the pager's index. Each page is fed by a Runnable that posts a request every ten
 * minutes until its flag on myApp is set or it is interrupted. Two response handlers parse the
 * JSON, sort the values to set the chart's y range, and draw and list the entries on their page.
 * Gold loads first, page switches stop one poller and start the other, and onDestroy interrupts
 * both.
 */
package com.obnetro.apps.assistant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.adapter.ETFAdapter;
import com.obnetro.apps.assistant.adapter.MyPagerAdapter;
import com.obnetro.apps.assistant.customunit.HttpUtils;
import com.obnetro.apps.assistant.dataobj.ETFBean;
import com.obnetro.apps.assistant.dataobj.ETFListBean;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.Header;

/**
 * 
 * @Title: TestActivity
 * @Description: 黄金/白银ETF持仓activity
 */
public class TestActivity extends BaseActivity {

	protected static final String utfString = null;
	TabHost mTabHost;
	ViewPager mViewPager;
	protected int i;
	/**
	 * One counter for failures from both handlers; the toast appears only when it reaches exactly
	 * 3, for example after two gold and one silver failure, and not again on later failures.
	 */
	protected int checkerror=0;
	/**
	 * Passed to setOffscreenPageLimit so both pages stay created, letting each handler reach its
	 * page through the pager's children.
	 */
	private static final int PAGER_NUM = 2;
	private ListView list;
	private LinearLayout layout;
	/**
	 * A single client serves both polling threads and is handed to every request.
	 */
	private AsyncHttpClient client;
	private Handler mHandler = new Handler();
	// The polling threads now running, so that a switch or leaving the screen can end them.
	private Thread goldThread, silverThread;

	private View bt_huang;
	private View bt_bai;
	// 定义返回
	private ImageView iv_return;
	// 定义ProgressBar
	private ProgressBar pb_refreshing;

	private MyOnClickListener listener;
	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_etf_item);
		// The client must exist before initPagerView runs, because that call starts the gold
		// thread, which passes client to each request.
		if (null == client) {
			client = new AsyncHttpClient();// 实例化异步访问对象
		}
		/*** 初始化标志变量 默认进入页面后 直接访问服务器 ***/
		myApp.setGoldThreadExit(false);
		myApp.setSilverThreadExit(false);

		/*** 初始化TabHost标签页 */
		/**
		 * 初始化标签页
		 */
		initTabHost(TestActivity.this);
		// Order matters: initTabHost and initPagerView assign mTabHost and mViewPager, which
		// setListener then uses.
		initPagerView(TestActivity.this);
		setListener();
		Log.e(TAG, "y0");
		Log.e(TAG, "y1");
		Log.e(TAG, "y2");

		initView();

	}
	
	private void initView() {
		
		tv_title = (TextView) findViewById(R.id.business_title);
		tv_title.setText(R.string.title_etf);
		iv_return = (ImageView) findViewById(R.id.business_return);
		
		listener = new MyOnClickListener();
		iv_return.setOnClickListener(listener);
		pb_refreshing = (ProgressBar) findViewById(R.id.business_progressbar);
		pb_refreshing.setVisibility(View.GONE);


	}	

	/**
	 * 
	 * init Tabhost listener and Pager view listener.
	 */
	private void setListener() {
		/** set listener for TABHOST TAB */
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			/** change the Pager view page switch the tab */
			@Override
			public void onTabChanged(String tabId) {
				// A tab change moves the pager, and the pager's onPageSelected sets that same tab
				// again, so the two listeners stay in step.
				int currentIndex = mTabHost.getCurrentTab();
				mViewPager.setCurrentItem(currentIndex);
			}
		});
		/** change the TabHost tab switch the Pager view page */
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab indicator in line when the page changes by swiping.
				highlightCurrentTabhost(position);
				// Each selection flips the exit flags, ends the other metal's polling thread and
				// starts a fresh one for the chosen metal.
				switch (position) {
				/** 黄金TAB */
				case 0:
					myApp.setCheck(0);
					myApp.setGoldThreadExit(false);
					myApp.setSilverThreadExit(true);
					// Each handler looks up its own page's layout and list when its answer arrives.
					silverThread.interrupt();
					goldThread = new Thread(new GoldThread());
					goldThread.start();
					break;

				/** 白银TAB */
				case 1:

					myApp.setCheck(1);
					myApp.setGoldThreadExit(true);
					myApp.setSilverThreadExit(false);
					goldThread.interrupt();
					silverThread = new Thread(new SilverThread());
					silverThread.start();

					break;

				}

			}
		});

	}

	/**
	 * Sorts args ascending in place by selection sort and returns the same array; with fewer than
	 * two values the outer loop never runs. Example: {3, 1, 2} swaps to {1, 3, 2}, then to {1, 2,
	 * 3}.
	 */
	public double [] selectSort(double[] args){
		for(int i=0;i<args.length-1;i++){
			int min=i;
			for(int j=i+1;j<args.length;j++){
				if(args[min]>args[j]){
					min=j;
				}
			}
			if(min!=i){
				double temp=args[i];
				args[i]=args[min];
				args[min]=temp;
			}
		}
		return args;
	}

	/** 每10分钟请求一次黄金数据，直到标志位要求退出 */
	public class GoldThread implements Runnable {
		@Override
		public void run() {
			// The flag is read only between requests; an interrupt ends the loop at once.
			while (!myApp.isGoldThreadExit()) {

				// 异步
				HttpUtils.newPostData(client, "", mContext, asyncHttpHandler,
						AppConfig.goldUrl);
				try {
					// 600000 ms is ten minutes between requests.
					Thread.sleep(600000);
				} catch (InterruptedException e) {
					return;
				}

			}
		}

	}

	/** 每10分钟请求一次白银数据，直到标志位要求退出 */
	public class SilverThread implements Runnable {
		@Override
		public void run() {
			while (!myApp.isSilverThreadExit()) {
				// 异步
				HttpUtils.newPostData(client, "", mContext,
						asyncHttpHandlerSilver, AppConfig.silverUrl);
				try {
					Thread.sleep(600000);
				} catch (InterruptedException e) {
					return;
				}

			}
		}

	}

	/**
	 * Both index spaces match: tab 0 and page 0 are gold, tab 1 and page 1 are silver.
	 */
	protected void highlightCurrentTabhost(int position) {
		mTabHost.setCurrentTab(position);
	}

	/*
	 * init the Pager view.
	 * 
	 * @param context
	 */
	private void initPagerView(Context context) {
		mViewPager = (ViewPager) findViewById(R.id.etf_pager);
		LayoutInflater lf = LayoutInflater.from(context);
		// Only the first page starts loading here; the silver poller starts the first time page 1
		// is selected.
		View view1 = lf.inflate(R.layout.pager1, null);
		initPagerItem(view1); // init the pager 1;
		View view2 = lf.inflate(R.layout.pager2, null);
		List<View> viewlist = new ArrayList<View>();
		viewlist.add(view1);
		viewlist.add(view2);
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(viewlist);
		mViewPager.setAdapter(myPagerAdapter);
		mViewPager.setOffscreenPageLimit(PAGER_NUM);// 设置预加载页数为实际页数
	}

	/*
	 * init the first Pager page: start loading gold data.
	 */
	private void initPagerItem(View view1) {
		Log.e(TAG, "lail");

		// Assigned here, so goldThread is non-null for the interrupt calls in onPageSelected and
		// onDestroy.
		goldThread = new Thread(new GoldThread());
		goldThread.start();

	}

	private AsyncHttpResponseHandler asyncHttpHandlerSilver = new AsyncHttpResponseHandler() {
		// 成功时所回调的函数

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Maps the body onto ETFListBean with Gson, then charts and lists the entries on page
			// 1; each getD value must parse as a double, or Double.valueOf throws
			// NumberFormatException.
			if (responseBody != null) {
				Log.e(TAG, "success" + new String(responseBody));
				String json = new String(responseBody);
				Gson gson = new Gson();

				ETFListBean gold = gson.fromJson(json, ETFListBean.class);

				LinkedList<ETFBean> golds = gold.getList();
				// An answer without entries leaves the page as it is.
				if (golds == null || golds.isEmpty()) return;
				Log.e(TAG, golds.size() + "");
				double[] dunshu=new double[golds.size()];
				for(int j=0;j<golds.size();j++){
					ETFBean gold1=golds.get(j);
					dunshu[j]=Double.valueOf(gold1.getD());
				}
				// After sorting, dunshu[0] is the smallest and the last element the largest. The
				// silver y axis runs from the smallest to the largest plus 50, so values 300, 320
				// and 310 give an axis from 300 to 370.
				dunshu=selectSort(dunshu);
					Log.e(TAG,dunshu[0]+";"+dunshu[dunshu.length-1]+"");
				// The silver page's own views, as the gold handler takes the gold page's.
				layout = (LinearLayout) mViewPager.getChildAt(1).findViewById(R.id.buju);
				list = (ListView) mViewPager.getChildAt(1).findViewById(R.id.pager_list);
				/* 调用折线图显示接口 */
				TestActivity.this.lineView(golds,dunshu[0],dunshu[dunshu.length-1]+50);
			    ETFAdapter adapter=new ETFAdapter(golds,TestActivity.this.mContext);
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Log.e(TAG,"baiying");
			checkerror++;
			if(checkerror ==3){
				Toast.makeText(TestActivity.this.mContext, "数据加载失败，网络不稳定,请刷新！", Toast.LENGTH_LONG).show();
			}

		}

	};

	/**
	 * 异步回调
	 */
	private AsyncHttpResponseHandler asyncHttpHandler = new AsyncHttpResponseHandler() {
		// 成功时所回调的函数

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Log.e(TAG, "q3");
			if (responseBody != null) {
				Log.e(TAG, "success" + new String(responseBody));
				String json = new String(responseBody);
				Gson gson = new Gson();

				// The list is checked for null or empty before any view is touched, so a bad
				// answer leaves the gold page unchanged.
				ETFListBean gold = gson.fromJson(json, ETFListBean.class);

				LinkedList<ETFBean> golds = gold.getList();
				if (golds == null || golds.isEmpty()) return;
				Log.e(TAG, golds.size() + "");
				Log.e(TAG, "aa");
				ETFAdapter adapter = new ETFAdapter(golds, mContext);
				layout = (LinearLayout) mViewPager.getChildAt(0).findViewById(
						R.id.buju);
				double[] dunshu=new double[golds.size()];
				for(int j=0;j<golds.size();j++){
					ETFBean gold1=golds.get(j);
					dunshu[j]=Double.valueOf(gold1.getD());
				}
				// The gold y axis runs from the smallest value minus 10 to the largest, so values
				// 800, 820 and 805 give an axis from 790 to 820.
				dunshu=selectSort(dunshu);
					Log.e(TAG,dunshu[0]+";"+dunshu[dunshu.length-1]+"");
				TestActivity.this.lineView(golds,dunshu[0]-10,dunshu[dunshu.length-1]);
			
				list = (ListView) mViewPager.getChildAt(0).findViewById(
						R.id.pager_list);

				list.setAdapter(adapter);

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
			Log.e(TAG,"黄金");
			checkerror++;
			if(checkerror ==3){
				Toast.makeText(TestActivity.this.mContext, "数据加载失败，网络不稳定,请刷新！", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * init the TabHost view and set up the TabSpec.
	 * 
	 * @param context
	 */
	private void initTabHost(Context context) {
		// Both tabs point at the same content view, lv_pager, so the tabs serve only as headers
		// while the pager holds the real pages.
		mTabHost = (TabHost) findViewById(R.id.etf_tabhost);
		mTabHost.setup();

		TabHost.TabSpec goldTab = mTabHost.newTabSpec("tab1");
		goldTab.setIndicator("黄金ETF持仓",
				getResources().getDrawable(android.R.drawable.ic_menu_call));
		goldTab.setContent(R.id.lv_pager);
		mTabHost.addTab(goldTab);

		TabHost.TabSpec silverTab = mTabHost.newTabSpec("tab2");
		silverTab.setIndicator("白银ETF持仓",
				getResources().getDrawable(android.R.drawable.ic_menu_delete));
		silverTab.setContent(R.id.lv_pager);
		mTabHost.addTab(silverTab);

	}

	@Override
	protected void onPause() {
		Log.e(TAG, "onPause");

		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen ends both polling threads at once.
		goldThread.interrupt();
		// silverThread stays null until page 1 is first selected, hence the check; goldThread is
		// always set by initPagerItem during onCreate.
		if (silverThread != null) silverThread.interrupt();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 
	 * 折线图显示
	 */
	@SuppressLint("ResourceAsColor")
	public void lineView(LinkedList<ETFBean> golds,double yMin,double yMax) {
		/** 所有的数据点绑定 */
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		/** 单条数据点,X[]，Y[] */
		XYSeries series = new XYSeries("");

		// Entry j becomes the point (j + 1, getD), so the first entry sits at x = 1, and
		// setXAxisMax(10) ends the visible range at x = 10.
		Log.e(TAG, golds.size() + "aa");
		for (int j = 0; j < golds.size(); j++) {
			ETFBean gold = golds.get(j);
			series.add(j + 1, Double.valueOf(gold.getD()));
		}
		/** 将单条数据点加入到Dataset中 */
		mDataset.addSeries(series);

		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);// 水平显示
		mRenderer.setAxisTitleTextSize(30);
		mRenderer.setChartTitleTextSize(30);
		mRenderer.setLabelsTextSize(18);
		mRenderer.setLegendTextSize(20);
		mRenderer.setPointSize(10);

		/** 设置y的显示范围跟刻度数 */
		mRenderer.setYAxisMin(yMin);
		mRenderer.setYAxisMax(yMax);
		mRenderer.setYLabels(10);
		/** X轴的最大显示位置 */
		mRenderer.setXAxisMax(10);
		mRenderer.setShowGrid(true);// 显示坐标网格

		for (int i = 0; i < golds.size(); i++) {
			ETFBean gold = golds.get(i);
			// Each point's x position gets a text label made from getDat with its first five
			// characters dropped; getDat must have at least five characters or substring throws.
			mRenderer.addXTextLabel(i + 1, gold.getDat().substring(5));
		}

		// Zero numeric x labels leaves only the text labels added above on the x axis.
		mRenderer.setXLabels(0);
		mRenderer.setYLabelsColor(0, Color.RED);
		/**
		 * 该方法用于设置图表的边界的宽度，从上左下右的顺序
		 */
		mRenderer.setMargins(new int[] { 0, 20, -40, 20 });// 上左下右
		/** 显示区域 */
		XYSeriesRenderer r = new XYSeriesRenderer();// 单条数据点渲染
		// The line and the filled area below it take their colors from resources, so they can be
		// changed without touching this code.
		r.setColor(getResources().getColor(R.color.xiantiao));

		r.setChartValuesSpacing(10);
		r.setChartValuesTextSize(25);
		r.setFillBelowLine(true);
		/** 底色 */
		r.setFillBelowLineColor(getResources().getColor(R.color.red));
		r.setLineWidth(3f);
		/** 将Renderer添加到MultipleSeriesRenderer中 */
		mRenderer.addSeriesRenderer(r);
		Log.e(TAG, "ceshi");
		/** 将数据和渲染器整合后生成一个线条图并显示出来 */
		GraphicalView view = ChartFactory.getLineChartView(this, mDataset,
				mRenderer);
		// Each call replaces the chart in layout, so layout must be assigned before lineView runs.
		layout.removeAllViews();
		layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Reacts only to the title-bar return icon by finishing the screen, which leads to onDestroy
	 * interrupting the pollers.
	 */
	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.business_return:
				finish();
				break;

			default:
				break;
			}
		}
	}

}
