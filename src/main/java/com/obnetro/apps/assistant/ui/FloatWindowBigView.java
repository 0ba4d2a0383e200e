/*
 * Expanded floating-window view that loads two quote lists over HTTP and lets the user switch
 * between them or pick an entry. The constructor inflates the layout, stores its size in static
 * fields, wires the switch, close and back controls, then sends two asynchronous POST requests. A
 * JSON response is parsed with Gson and flattened into hangs for floatlistview. A GBK-encoded text
 * response is split into records in list1 for dongnanlist. Picking an entry in either list saves a
 * name and a number to the "user" preferences and swaps the big window for the small one.
 */
package com.obnetro.apps.assistant.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.activity.HangQingActivity;
import com.obnetro.apps.assistant.adapter.DnHangQingAdabter;
import com.obnetro.apps.assistant.adapter.FloatAdabter;
import com.obnetro.apps.assistant.customunit.HttpUtils;
import com.obnetro.apps.assistant.dataobj.DataBean;
import com.obnetro.apps.assistant.dataobj.DescBean;
import com.obnetro.apps.assistant.dataobj.HangQing;
import com.obnetro.apps.assistant.dataobj.HangQingBean;
import com.obnetro.apps.assistant.dataobj.TypeBean;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.myapp.AppContext;
import com.obnetro.apps.nxzx.R;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

/**
 * 悬浮窗展开后的大窗口界面，显示行情列表。
 * 
 */
public class FloatWindowBigView extends LinearLayout {

	/**
	 * 记录大悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录大悬浮窗的高度
	 */
	public static int viewHeight;
	private ListView floatlistview;
	private FloatAdabter adapter = null;
	private Handler handler = new Handler();
	private TextView qiehuan;
	private ListView dongnanlist;
	private TextView title;
	private DnHangQingAdabter dongAdapter;
	/**
	 * Rebuilt on each successful response to the second request; item clicks index into it by list
	 * position.
	 */
	LinkedList<HangQing> list1;
	private AsyncHttpClient client;
	/**
	 * Shared with FloatAdabter, so changes show up after notifyDataSetChanged; each successful
	 * JSON response appends to it.
	 */
	LinkedList<HangQingBean> hangs=new LinkedList<HangQingBean>();
	@SuppressWarnings("deprecation")
	public FloatWindowBigView(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
		View view = findViewById(R.id.big_window_layout);
		// These static fields are overwritten by every new instance and hold the layout's declared
		// size, not a measured one.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		TextView close = (TextView) findViewById(R.id.close);
		Button back = (Button) findViewById(R.id.back);
		qiehuan=(TextView) findViewById(R.id.qiehuan);
		title=(TextView) findViewById(R.id.title);
		// The AppContext flag records which list is showing: 1 for dongnanlist with its title, 0
		// for floatlistview. The toggle below relies on this, so the flag starts at 1.
		AppContext.setFloatcheck(1);
		qiehuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppContext.getFloatcheck()==1){
				title.setText(getResources().getString(R.string.qitahangqing));
				floatlistview.setVisibility(View.VISIBLE);
				dongnanlist.setVisibility(View.GONE);
				AppContext.setFloatcheck(0);
				}else{
					title.setText(getResources().getString(R.string.dongnanhangqing));
					floatlistview.setVisibility(View.GONE);
					dongnanlist.setVisibility(View.VISIBLE);
					AppContext.setFloatcheck(1);
				}
				
			}
		});
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close only removes the big window; back below also removes the small window and
				// opens HangQingActivity.
				MyWindowManager.removeBigWindow(context);
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyWindowManager.removeBigWindow(context);
				MyWindowManager.removeSmallWindow(context);
				Intent intent = new Intent();
				intent.setClass(context,HangQingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context
				// that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		floatlistview = (ListView) findViewById(R.id.floatlist);
		dongnanlist = (ListView) findViewById(R.id.dongnanlist);
		if (client == null) {
			client = new AsyncHttpClient();
		}
		AsyncHttpResponseHandler asyncHttpHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					// Decoded with the platform default charset, unlike the second response, which
					// is decoded as GBK.
					String hangqingJson = new String(responseBody);
					Log.i("ceshi", hangqingJson);
					Gson gson = new Gson();
					DescBean desc = gson.fromJson(hangqingJson, DescBean.class);

					DataBean data = desc.getData();
					LinkedList<TypeBean> types = data.getList();
					Log.e("aaaaaaa", types.size() + "");
					// Flattens every type's inner list into one list, skipping any quote whose
					// name contains the given text.
					for (int i = 0; i < types.size(); i++) {
						TypeBean type = types.get(i);
						List<HangQingBean> hangqing = type.getList();
						for (int j = 0; j < hangqing.size(); j++) {
							HangQingBean hangqin = hangqing.get(j);
							if (!hangqin.getName().contains("粤贵银")) {
								hangs.add(hangqin);
							}
						}
					}
					// The first response creates the adapter over hangs; later responses only
					// notify it, because it already holds the same list.
					if(adapter == null){
						Log.i("ceshi", "1111111111");
						adapter = new FloatAdabter(hangs, context);
						floatlistview.setAdapter(adapter);
						}else{
							Log.i("ceshi", "2222");
					 adapter.notifyDataSetChanged(); }
					// Clicks map position straight to hangs, which matches the rows only because
					// the adapter shows that same list.
					floatlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							HangQingBean newBean = hangs
									.get(position);
							String name = newBean.getName();
							double mp = newBean.getMargin();
							SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("name",name);
							// The margin is narrowed to float, since SharedPreferences has no
							// putDouble.
							editor.putFloat("mp", (float) mp);
							editor.commit();
							MyWindowManager.removeBigWindow(context);
							MyWindowManager.createSmallWindow(context);
						}
					});
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		};
		AsyncHttpResponseHandler dnasyncHttpHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				String[] newdata = null;
				list1 = new LinkedList<HangQing>();
				if (null != data) {
					String res = "";
					try {
						// If decoding fails, res stays "" and the loop below runs once on a single
						// empty record.
						res = new String(data, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Records are separated by "##" and fields by "|". Fields 1, 2, 3, 4, 7 and 8
					// map to name, kaipan, shuju, zhangdie, max and min; a record with fewer
					// fields leaves the later setters uncalled.
					String[] data1 = res.split("\\##");
					for (int i = 0; i < data1.length; i++) {
						 newdata = data1[i].split("\\|");
						HangQing hang = new HangQing();
						for (int j = 0; j < newdata.length; j++) {
							Log.i("ceshi", "数据" + newdata[j]);
							if (j == 2) {
								hang.setKaipan(newdata[2]);
							}
							if (j == 1) {
								hang.setName(newdata[1]);
							}
							if (j == 7) {
								hang.setMax(newdata[7]);
							}
							if (j == 8) {
								hang.setMin(newdata[8]);
							}
							if (j == 4) {
								hang.setZhangdie(newdata[4]);
							}
							if (j == 3) {
								hang.setShuju(newdata[3]);
							}
						}
						String[] name = { "白银50KG", "白银100KG", "白银5KG", "白银15KG",
								"东南油100桶", "铂金1KG" };
						// Exclusion is by exact name equality, so a name that differs in any way
						// is kept.
						boolean excluded = arrayContains(name, hang.getName());
						if (!excluded) {
							list1.add(hang);
						}
					}
					// Drops the last kept record before display. The adapter is recreated on every
					// response rather than notified.
					list1.remove(list1.size()-1);
						dongAdapter = new DnHangQingAdabter(list1, context);
						dongnanlist.setAdapter(dongAdapter);
					
					dongnanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							HangQing newBean = list1.get(position);
							String name = newBean.getName();
							String zhangdie = newBean.getZhangdie();
							double mp;
							try {
								// Catching RuntimeException covers both a non-numeric string and a
								// null one, because Double.valueOf throws for each.
								mp = Double.valueOf(zhangdie);
							} catch (RuntimeException e) {
								// A record without a numeric change field is shown as unchanged.
								mp = 0;
							}
							SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("name",name);
							editor.putFloat("mp", (float) mp);
							editor.commit();
							MyWindowManager.removeBigWindow(context);
							MyWindowManager.createSmallWindow(context);
						
						}
					});
				}
					
				}

			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		};
		// Both requests go out with an empty parameter string and complete later through the
		// handlers above, in either order.
		HttpUtils.newPostData(client, "", context, asyncHttpHandler, AppConfig.hangqingUrl);
		HttpUtils.newPostData(client, "", context, dnasyncHttpHandler, AppConfig.dongNanhangqingUrl);
		// Responses are delivered asynchronously, so this logs the size before any response has
		// been appended.
		Log.i("ceshi", "我的数据长度为:"+hangs.size());
	}

	/**
	 * 判断是否包含
	 * 
	 * @param stringArray字符串数组
	 * @param source需要判断的字符串
	 * @return 包含返回真不包含返回假
	 */
	public boolean arrayContains(String[] stringArray, String source) {
	    // Uses equals on each element, so a null source matches only a null entry in the array.
	    return Arrays.asList(stringArray).contains(source);
	}
}
