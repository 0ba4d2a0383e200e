/*
 * Shows a paged list fetched from AppConfig.jp_interface and opens JinPingContentActivity for a
 * tapped row. GetData drives all loading in two modes. The pull flag appends the page at
 * startpoint to listdata; the click flag replaces listdata with the first page. startpoint and
 * datacount carry the paging state between calls, and each successful answer updates them.
 * onCreate loads in pull mode; the refresh button, a tap on position 0 and every later onResume
 * reload in click mode.
 */
package com.obnetro.apps.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.adapter.JinPingAdapter;
import com.obnetro.apps.assistant.customunit.PullToRefreshListView;
import com.obnetro.apps.assistant.dataobj.JPBean;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;
import com.netbirdtech.app.library.SweetAlert.SweetAlertDialog;

import java.util.LinkedList;

import org.apache.http.Header;

public class JinPingActivity extends BaseActivity {

	private ImageView iv_return;
	private ImageView iv_refresh;
	private MyOnClickListener listener;
	private TextView tv_title;
	private PullToRefreshListView pulltorefresh;
	private SweetAlertDialog pDialog;
	/**
	 * Total record count reported by the server. It stays 0 until the first answer arrives.
	 */
	private int datacount = 0;
	/**
	 * Offset of the next page a pull will request. Starting at 0 makes the first pull fetch the
	 * first page.
	 */
	private int startpoint = 0;
	/**
	 * Mode flags, compared with equals in GetData: "1" appends the next page, "2" reloads from the
	 * start.
	 */
	private String pullrefresh = "1";
	private String clickrefresh = "2";
	/**
	 * All rows shown so far. Each adapter built in GetData wraps this same list.
	 */
	private LinkedList<JPBean.JPNode> listdata;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jinping);
		initView();
		GetData(pullrefresh);
	}

	private void initView() {
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.setTitleText(getResources().getString(R.string.pleasewait));
		pDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.blue_btn_bg_color));
		pDialog.setCancelable(false);
		pDialog.Setflag(false);
		pDialog.show();
		tv_title = (TextView) findViewById(R.id.business_title);
		tv_title.setText(R.string.title_jinping);
		iv_return = (ImageView) findViewById(R.id.business_return);
		listener = new MyOnClickListener();
		iv_return.setOnClickListener(listener);
		iv_refresh = (ImageView) findViewById(R.id.business_refresh);
		iv_refresh.setOnClickListener(listener);
		pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		pulltorefresh
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						GetData(pullrefresh);
					}
				});
		pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 triggers a first-page reload instead of opening a row. Other
				// positions pass the row's id to JinPingContentActivity in a Bundle stored under
				// the extra "bundle".
				if (position == 0) {
					GetData(clickrefresh);
				} else {

					JPBean.JPNode comment = (JPBean.JPNode) (parent.getAdapter()
							.getItem(position));
					Bundle bundle = new Bundle();
					bundle.putInt("id", comment.getId());
					Intent intent = new Intent(JinPingActivity.this,JinPingContentActivity.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);

				}

			}
		});
		// Created here because onCreate calls initView before its first GetData, and onSuccess
		// adds to it unconditionally.
		listdata = new LinkedList<JPBean.JPNode>();
	}

	private void GetData(final String refreshflag) {

		AsyncHttpClient client = new AsyncHttpClient();
		String url = AppConfig.jp_interface;
		if (pullrefresh.equals(refreshflag)) {
			// Strictly greater: with a total of 20, pulls fetch offsets 0 and 10. startpoint 20 is
			// not greater than 20, so offset 20 is still requested, and its empty page shows the
			// jingping_nodata alert.
			if (startpoint > datacount) {
				SweetAlertDialog sd = new SweetAlertDialog(JinPingActivity.this);
				sd.setCancelable(true);
				sd.setContentText(getResources()
						.getString(R.string.handan_nodata));
				sd.setTitleText(getResources().getString(R.string.zchint));
				sd.setConfirmText(getResources().getString(R.string.confirm));
				sd.setCanceledOnTouchOutside(false);
				sd.Setflag(true);
				sd.show();
				pulltorefresh.onRefreshComplete();
				pDialog.dismiss();
				return;
			}
			// The offset advances only once a page is answered. With a total of 25, pulls request
			// offsets 0, 10 and 20; the next pull sees startpoint 30 > 25 and stops with the
			// handan_nodata alert.
			url = String.format(url, startpoint, 10);
		} else {
			// Click mode always asks for the first 10 records, whatever startpoint holds.
			url = String.format(url, 0, 10);
		}

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				try {
					iv_refresh.setVisibility(View.VISIBLE);
					if (response != null && !"".equals(response)) {

						String datajson = new String(response);

						Gson gson = new Gson();

						JPBean data = gson.fromJson(datajson, JPBean.class);

						LinkedList<JPBean.JPNode> mlist = data.getData();
						if (mlist != null) {
							// Appends in both modes. In click mode the branch below undoes this
							// and keeps only the new page.
							listdata.addAll(mlist);
						}
						// Updated even when the page is empty, so the next pull compares against
						// the latest total.
						datacount = data.getTotalRecord();
						// The next pull asks for the page after those shown; after a reload, the second.
						startpoint = pullrefresh.equals(refreshflag) ? startpoint + 10 : 10;
						if (mlist != null && mlist.size() > 0) {
							if (pullrefresh.equals(refreshflag)) {
								// Each pull sets a new adapter over the whole accumulated list.
								pulltorefresh.setAdapter(new JinPingAdapter( 	listdata, JinPingActivity.this));
							} else {
								// The accumulated list restarts with this page, so the next pull
								// appends to it.
								listdata.removeAll(listdata);
								listdata.addAll(mlist);
								pulltorefresh.setAdapter(new JinPingAdapter(
										listdata, JinPingActivity.this));
							}
						
						} else {

							// An empty or missing page leaves listdata and the adapter as they
							// were, though startpoint has already advanced.
							SweetAlertDialog sd = new SweetAlertDialog(
									JinPingActivity.this);
							sd.setCancelable(true);
							sd.setContentText(getResources().getString(
									R.string.jingping_nodata));
							sd.setTitleText(getResources().getString(
									R.string.zchint));
							sd.setConfirmText(getResources().getString(
									R.string.confirm));
							sd.setCanceledOnTouchOutside(false);
							sd.Setflag(true);
							sd.show();
						}
						pDialog.dismiss();
						pulltorefresh.onRefreshComplete();

					} else {

						pDialog.dismiss();
						pulltorefresh.onRefreshComplete();
					}
				} catch (Exception e) {
					// An exception thrown before the paging update leaves startpoint and datacount
					// unchanged.
					pDialog.dismiss();
					pulltorefresh.onRefreshComplete();
					SweetAlertDialog sd = new SweetAlertDialog(
							JinPingActivity.this);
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

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] response, Throwable error) {
				// Paging state is untouched on failure, so the next pull retries the same offset.
				pDialog.dismiss();
				try {
					iv_refresh.setVisibility(View.VISIBLE);
					SweetAlertDialog sd = new SweetAlertDialog(
							JinPingActivity.this);
					sd.setCancelable(true);
					sd.setContentText(getResources().getString(
							R.string.alert_faildata));
					sd.setTitleText(getResources().getString(R.string.zchint));
					sd.setConfirmText(getResources().getString(
							R.string.confirm));
					sd.setCanceledOnTouchOutside(false);
					sd.Setflag(true);
					sd.show();
					pulltorefresh.onRefreshComplete();
					Log.e("JinPingActivity_error", error.toString());
				} catch (Exception e) {
					Log.e("error", e.toString());
				}

			}

		});

	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.business_return:
				finish();
				break;
			case R.id.business_refresh:
				pDialog.Setflag(true);
				pDialog.show();
				GetData(clickrefresh);
				break;
			}

		}
	}
	/**
	 * Skips the first onResume, since onCreate has already started a load. Later resumes, such as
	 * returning from the content screen, reload the first page and drop any appended pages.
	 */
	private boolean isfirst = true;
	@Override
	public void onResume() {
		super.onResume();
		if(!isfirst){
			GetData(clickrefresh);
		}
		isfirst = false;
	}
}
