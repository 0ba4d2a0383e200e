/*
 * Fetches two quote lists and shows them on two switchable pages of one screen. onCreate builds
 * the views, shows the shared progress dialog through initView, then fires both requests. GetData
 * decodes GBK text split on ## and | into HangQing rows for gv_list1. GetData1 parses JSON into
 * HangQingBean rows for gv_list2. Either page can be brought forward by the two buttons handled in
 * shangping, which also reload that page, or by a horizontal fling on either grid, which only
 * toggles visibility. Both handlers dismiss the same pDialog, so the first callback to reach a
 * dismiss call closes it.
 */
package com.obnetro.apps.assistant.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.adapter.DongNanHangQingAdapter;
import com.obnetro.apps.assistant.adapter.HangQingAdapter;
import com.obnetro.apps.assistant.customunit.PullToRefreshListView;
import com.obnetro.apps.assistant.dataobj.DataBean;
import com.obnetro.apps.assistant.dataobj.DescBean;
import com.obnetro.apps.assistant.dataobj.HangQing;
import com.obnetro.apps.assistant.dataobj.HangQingBean;
import com.obnetro.apps.assistant.dataobj.TypeBean;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;
import com.netbirdtech.app.library.SweetAlert.SweetAlertDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class HangQingActivity extends BaseActivity {

	private ImageView iv_return;
	private ImageView iv_refresh;
	private MyOnClickListener listener;
	private TextView tv_title;
	private PullToRefreshListView pulltorefresh;
	private HangQingAdapter adapter = null;
	/**
	 * Rows of the first page. The list is created on the first successful GetData and afterwards
	 * only cleared and refilled, never replaced.
	 */
	protected LinkedList<HangQing> list1;
	private ImageView iv_dongnan;
	private ImageView iv_qita;
	private View gv_list1,  gv_list2;
	private GridView gridView;
	private GridView gridView1;
	private GestureDetector myDetector;
	private View ll_hangqing2;
	private View ll_hangqing1;
	private View ll_layout;
	private DongNanHangQingAdapter dongAdapter;
	/**
	 * Shared progress dialog. initView shows it once at start, and shangping and the refresh
	 * button show it again before each reload.
	 */
	private SweetAlertDialog pDialog;
	public List<ImageView> imageList = new ArrayList<ImageView>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hangqing);

		ll_layout = findViewById(R.id.rl_layout);
		ll_hangqing1 = findViewById(R.id.ll_hangqing1);
		ll_hangqing2 =findViewById(R.id.ll_hangqing2);
		iv_dongnan = (ImageView) findViewById(R.id.line_bt_dongnan1);
		iv_qita = (ImageView) findViewById(R.id.line_bt_qita1);
		gv_list1 = findViewById(R.id.gv_list1);
		gv_list2 = findViewById(R.id.gv_list2);
		
		// MyGestureListener reacts only to flings. Every other gesture callback returns false or
		// does nothing.
		myDetector = new GestureDetector(this, new MyGestureListener());
        
        // Both grids route their touches through the same detector, so a horizontal swipe on
        // either one switches pages. The detector consumes none of them, so the grids still
        // scroll and take taps.
        gv_list2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {  
                return myDetector.onTouchEvent(event);  
            }  
        });  
        gv_list1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return myDetector.onTouchEvent(event);  
			}
		});  
        
		
		initView();
		// Both requests run concurrently on the async client. GetData1 is issued first, but either
		// may answer first.
		GetData1();
		GetData();
	}
	public static final int VISIBLE = 0x00000001; 
	private void initView() {
		// Shown before any request starts and not cancellable, so the screen stays behind it until
		// a response handler dismisses it.
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.setTitleText(getResources().getString(R.string.pleasewait));
		pDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.blue_btn_bg_color));
		pDialog.setCancelable(false);
		pDialog.Setflag(false);
		pDialog.show();	

		tv_title = (TextView) findViewById(R.id.business_title);
		tv_title.setText(R.string.title_hangqing);
		iv_return = (ImageView) findViewById(R.id.business_return);
		listener = new MyOnClickListener();
		iv_return.setOnClickListener(listener);
		iv_refresh = (ImageView) findViewById(R.id.business_refresh);
		iv_refresh.setOnClickListener(listener);
	}
	
	/**
	 * Tab-button handler. Each branch shows its page, marks its indicator and refetches that
	 * page's data. Any other view id does nothing.
	 */
	public void shangping(View v) {
		switch (v.getId()) {

		case R.id.bt_dongnan:
			pDialog.Setflag(true);
			pDialog.show();
			ll_hangqing1.setVisibility(View.VISIBLE);
			ll_hangqing2.setVisibility(View.GONE);
			iv_dongnan.setVisibility(View.VISIBLE);
			iv_qita.setVisibility(View.INVISIBLE);
			GetData();
			break;

		case R.id.bt_qita:
			pDialog.Setflag(true);
			pDialog.show();
			ll_hangqing2.setVisibility(View.VISIBLE);
			ll_hangqing1.setVisibility(View.GONE);
			iv_dongnan.setVisibility(View.INVISIBLE);
			iv_qita.setVisibility(View.VISIBLE);
			GetData1();
			break;
		}
	}

	public void GetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = AppConfig.dongNanhangqingUrl;
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] response, Throwable error) {
				// Dismissed outside the try, so the progress dialog closes even if building the
				// alert throws.
				pDialog.dismiss();
				try {

					SweetAlertDialog sd = new SweetAlertDialog(
							HangQingActivity.this);
					sd.setCancelable(true);
					sd.setContentText(getResources().getString(
							R.string.alert_faildata));
					sd.setTitleText(getResources().getString(R.string.zchint));
					sd.setConfirmText(getResources().getString(
							R.string.confirm));
					sd.setCanceledOnTouchOutside(false);
					sd.Setflag(true);
					sd.show();
					error.printStackTrace();
				} catch (Exception e) {
					Log.e("error", e.toString());
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				try {
					// Set before parsing, so the refresh icon appears after any successful
					// response, even one that later fails to parse.
					iv_refresh.setVisibility(View.VISIBLE);
					if (response != null && !"".equals(response)) {

						// A reload refills the list that the adapter holds.
						if (list1 == null) list1 = new LinkedList<HangQing>(); else list1.clear();
						if (response != null) {
							String str = "";
						  	try {
								// If GBK were rejected, str stays empty and split yields a single
								// empty record.
								str = new String(response, "GBK");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// Records are separated by "##" and fields by "|". For example,
							// "x|N|a|b|c|d|e|f|g" gives name N, kaipan a, shuju b, zhangdie c, max
							// f and min g; fields 0, 5 and 6 are ignored.
							String[] data = str.split("\\##");
							for (int i = 0; i < data.length; i++) {
								String[] newdata = data[i].split("\\|");
								HangQing hang = new HangQing();
								// Only indexes 1 to 4, 7 and 8 are read. A record with fewer
								// fields leaves the later setters uncalled.
								for (int j = 0; j < newdata.length; j++) {
									Log.i("ceshi", "数据"+newdata[j]);
									if(j==2){
										hang.setKaipan(newdata[2]);
									}
									if(j==1){
										hang.setName(newdata[1]);
									}
									if(j==7){
										hang.setMax(newdata[7]);
									}
									if(j==8){
										hang.setMin(newdata[8]);
									}
									if(j==4){
										hang.setZhangdie(newdata[4]);
									}
									if(j==3){
										hang.setShuju(newdata[3]);
									}
								}
								// Exact matching through List.contains: a row is dropped only if
								// its name equals one of these six entries. A row with no name
								// field is kept.
								String name[] = {"白银50KG","白银100KG","白银5KG","白银15KG","东南油100桶","铂金1KG"};
									
								boolean excluded = arrayContains(name, hang.getName());
									if(!excluded){
										list1.add(hang);
									}
							
								
							}
							Log.e("aaaaaaaaaaaaaaaaaa", list1.size()+"qq");
							// Drops the last row kept after filtering, whatever it holds. If
							// filtering kept none, remove(-1) throws and the catch below shows the
							// json_error alert.
							list1.remove(list1.size()-1);
							// The adapter is built once, on the first success, over list1. Later
							// reloads only notify it, because list1 stays the same object.
							if (dongAdapter == null) {
								dongAdapter = new DongNanHangQingAdapter(
										list1, mContext);
								((GridView) gv_list1).setAdapter(dongAdapter);
							} else {
								dongAdapter.notifyDataSetChanged();
							}
						}
						pDialog.dismiss();

					}
				} catch (Exception e) {
					// Any exception during parsing or binding closes the progress dialog and shows
					// the json_error alert.
					pDialog.dismiss();
					SweetAlertDialog sd = new SweetAlertDialog(
							HangQingActivity.this);
					sd.setCancelable(true);
					sd.setContentText(getResources().getString(
							R.string.json_error));
					sd.setTitleText(getResources().getString(R.string.zchint));
					sd.setConfirmText(getResources().getString(
							R.string.confirm));
					sd.setCanceledOnTouchOutside(false);
					sd.Setflag(true);
					sd.show();
					Log.e("error", e.toString());
				}

			}
			private boolean arrayContains(String stringArray[], String source) {
			    return Arrays.asList(stringArray).contains(source);
			}
		});
	}

	/**
	 * Used only by GetData1's failure path: its first failure is silent and later failures show an
	 * alert. Only onFailure sets it false, so after a successful first load the next failure is
	 * silent too.
	 */
	private boolean isfirst = true;
	private void GetData1() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = AppConfig.hangqingUrl;
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] response, Throwable error) {
				pDialog.dismiss();
				try {

					
					if (!isfirst) {
						SweetAlertDialog sd = new SweetAlertDialog(
								HangQingActivity.this);
						sd.setCancelable(true);
						sd.setContentText(getResources().getString(
								R.string.alert_faildata));
						sd.setTitleText(getResources()
								.getString(R.string.zchint));
						sd.setConfirmText(getResources().getString(
								R.string.confirm));
						sd.setCanceledOnTouchOutside(false);
						sd.Setflag(true);
						sd.show();
					}
					isfirst = false;
					error.printStackTrace();	
				} catch (Exception e) {
					Log.e("error", e.toString());
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				try {
					if (response != null && !"".equals(response)) {
						if (response != null) {
							try {
								LinkedList<HangQingBean> hangs = new LinkedList<HangQingBean>();
								Log.e(TAG,
										"success" + new String(response));
								String hangqingJson = new String(response);
								Gson gson = new Gson();
								Log.e("aaaaaaaaaaaa","aaaaaaaaaaa");
								// Expected shape: DescBean, then getData() gives a DataBean, whose
								// getList() gives TypeBeans, each with its own getList() of
								// HangQingBeans. These are flattened in order into hangs.
								DescBean desc = gson.fromJson(
										hangqingJson, DescBean.class);
								Log.e(TAG, desc.getDesc());
								
								DataBean data = desc.getData();
								Log.e(TAG, data.getName());
								LinkedList<TypeBean> types = data.getList();
								Log.e("aaaaaaa",  types.size()+"");
								for (int i = 0; i < types.size(); i++) {
									TypeBean type = types.get(i);
									Log.e(TAG, type.getName());
									List<HangQingBean> hangqing = type.getList();
									for (int j = 0; j < hangqing.size(); j++) {
										HangQingBean hangqin = hangqing.get(j);
										// Substring match against the yueguiyin string resource,
										// unlike the exact-name match in GetData. A null name
										// throws here and lands in the inner catch, which leaves
										// gv_list2 unchanged.
										if(!hangqin.getName().contains(getResources().getString(R.string.yueguiyin))){
											hangs.add(hangqin);
										}
										
									}
								}
								adapter = new HangQingAdapter(hangs, mContext);
								((GridView) gv_list2).setAdapter(adapter);

							} catch (Exception e) {
								e.printStackTrace();
								Log.e("error", e.toString());
							}
						}
						pDialog.dismiss();
					}
				} catch (Exception e) {

					Log.e("error", e.toString());
				}

			}
		});
	}

	  /**
	   * Selection sort in place, ascending; it returns the same array it was given. For {3,1,2}:
	   * pass 0 finds 1 and swaps, giving {1,3,2}; pass 1 finds 2 and swaps, giving {1,2,3}.
	   */
	  public double[] selectSort(double[] args)
	    {
	        // 算法主思想：
	        // 将一个集合分成已排好序和未排好序的两个小集合，然后每次再从未排好序的小集合中选出最小的一个放到已排好序的小集合
	        // 中，直至使所有元素归位为止
	 
	        int min;
	        for(int i = 0; i < args.length - 1; i++)
	        {
	            // 标记最小的
	            min = i;
	 
	            // 选择最小的记录
	            for(int j = i + 1; j < args.length; j++)
	            {
	                if(args[min] > args[j])
	                {
	                    min = j;
	                }
	            }
	 
	            // 判断min是否改变，若改变则交换
	            if(min != i)
	            {
	                double temp = args[i];
	                args[i] = args[min];
	                args[min] = temp;
	            }
	        }
	        return args;
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.business_return:
				finish();
				break;
			// Reloads only the first page's data through GetData, whichever page is visible.
			case R.id.business_refresh:
				pDialog.Setflag(true);
				pDialog.show();
				GetData();
				break;
			}

		}
	}
	
	/**
	 * Gesture callbacks for the detector attached to both grids. Only onFling changes anything.
	 */
	private final class MyGestureListener implements
	GestureDetector.OnGestureListener {

	@Override
	public boolean onDown(MotionEvent e) {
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
public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	float distanceY) {
	return false;
}

@Override
public void onLongPress(MotionEvent e) {
}


// Swiping left shows the second quote page, swiping right the first one.
@Override
public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	float velocityY) {
	// The threshold is 100 pixels of horizontal travel from the down point e1 to the up point e2.
	// The velocity test rejects only a zero x velocity. Unlike shangping, a fling switches pages
	// without refetching.
	if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 0) {
		ll_hangqing2.setVisibility(View.VISIBLE);
		ll_hangqing1.setVisibility(View.GONE);
		iv_dongnan.setVisibility(View.INVISIBLE);
		iv_qita.setVisibility(View.VISIBLE);
	} else if (e2.getX() - e1.getX() > 100
			&& Math.abs(velocityX) > 0) {
		ll_hangqing1.setVisibility(View.VISIBLE);
		ll_hangqing2.setVisibility(View.GONE);
		iv_dongnan.setVisibility(View.VISIBLE);
		iv_qita.setVisibility(View.INVISIBLE);
	}
	return false;
}

}
}
