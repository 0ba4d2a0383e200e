/*
 * Shows one market-commentary item fetched by id. onCreate sets the layout, builds a blocking
 * progress dialog and the header views in initUI, then GetData reads an int from the launching
 * intent's "bundle" extra, formats it into the configured endpoint and requests JSON
 * asynchronously. On success the "content" field is wrapped in a div and rendered in the WebView.
 * An empty content, unparsable JSON or a failed request each show a confirm dialog instead. The
 * refresh button shows pDialog again and repeats GetData, so that dialog is shared by initUI, both
 * callbacks and the click listener.
 */
package com.obnetro.apps.assistant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;
import com.netbirdtech.app.library.SweetAlert.SweetAlertDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*大盘点评内容*/
public class JinPingContentActivity extends BaseActivity
{
	
	private WebView wv_jinping;
	private ImageView iv_return;
	private TextView tv_title;
	private ProgressBar pb_refresh;
	private ImageView iv_refresh;
	private SweetAlertDialog pDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_jinpingcontent);
		
		initUI();
		
		// Must follow initUI: the response callbacks use pDialog and wv_jinping, which are only
		// assigned there.
		GetData();
		
	}
	
	/*初始化界面*/
	private void initUI()
	{
		// Not cancelable, so the user cannot dismiss the wait dialog by hand; only the response
		// callbacks dismiss it.
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.setTitleText(getResources().getString(R.string.pleasewait));
		pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
		pDialog.setCancelable(false);
		pDialog.Setflag(false);
		pDialog.show();
		MyOnclickListener listener = new MyOnclickListener();

		wv_jinping = (WebView) findViewById(R.id.jpcontent_webview);
		iv_return = (ImageView) findViewById(R.id.business_return);
		iv_return.setOnClickListener(listener);
		pb_refresh = (ProgressBar) findViewById(R.id.business_progressbar);
		iv_refresh = (ImageView) findViewById(R.id.business_refresh);
		iv_refresh.setOnClickListener(listener);
		tv_title = (TextView) findViewById(R.id.business_title);
		tv_title.setText(R.string.title_jinpingcontent);
	}
	
	/*获取数据*/
	@SuppressLint("SetJavaScriptEnabled")
	private void GetData()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// Precondition: the launching intent must carry a Bundle under "bundle"; a missing "id"
		// key inside it yields 0.
		int id = bundle.getInt("id");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = AppConfig.jpcontent_interface;
		// The configured URL is a format string with one integer placeholder, so an id of 42 is
		// substituted at that position.
		url = String.format(url, id);
		client.get(url, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				// A screen already left shows nothing more.
				if (isFinishing() || isDestroyed()) return;
				// Dismissed before the body is checked, so a null body ends with the dialog gone
				// and nothing else shown.
				pDialog.dismiss();
				if (responseBody != null && !"".equals(responseBody))
				{
					String datajson = new String(responseBody);
					try
					{
						JSONObject jo = new JSONObject(datajson);
						// getString throws JSONException when "content" is absent, which lands in
						// the jsonerror dialog below rather than the no-data one.
						String content = jo.getString("content");
						if (content != null && !"".equals(content))
						{
							// Renders the string as HTML with about:blank as the base URL, so
							// relative links in the content have no real origin to resolve
							// against.
							wv_jinping.loadDataWithBaseURL("about:blank", "<div>"+content+"</div>", "text/html", "utf-8",null);
						}
						else
						{
							SweetAlertDialog sd = new SweetAlertDialog(JinPingContentActivity.this);
							sd.setCancelable(true);
							sd.setContentText(getResources().getString(R.string.jinpingcontent_nodata));
							sd.setTitleText(getResources().getString(R.string.zchint));
							sd.setConfirmText(getResources().getString(R.string.confirm));
							sd.setCanceledOnTouchOutside(false);
							sd.Setflag(true);
							sd.show();
						}
					}
					catch (JSONException e)
					{
						SweetAlertDialog sd = new SweetAlertDialog(JinPingContentActivity.this);
						sd.setCancelable(true);
						sd.setContentText(getResources().getString(R.string.jinpingcontent_jsonerror));
						sd.setTitleText(getResources().getString(R.string.zchint));
						sd.setConfirmText(getResources().getString(R.string.confirm));
						sd.setCanceledOnTouchOutside(false);
						sd.Setflag(true);
						sd.show();
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				if (isFinishing() || isDestroyed()) return;
				pDialog.dismiss();
				SweetAlertDialog sd = new SweetAlertDialog(JinPingContentActivity.this);
				sd.setCancelable(true);
				sd.setContentText(getResources().getString(R.string.jinpingcontent_fail));
				sd.setTitleText(getResources().getString(R.string.zchint));
				sd.setConfirmText(getResources().getString(R.string.confirm));
				sd.setCanceledOnTouchOutside(false);
				sd.Setflag(true);
				sd.show();
			}
		});
		// Runs before any response callback can load content, so the commentary HTML is always
		// rendered with JavaScript on.
		wv_jinping.getSettings().setJavaScriptEnabled(true);
	}
	
	private class MyOnclickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.business_return:
					finish();
					break;
				case R.id.business_refresh:
					// Refresh reopens the same wait dialog, which the next callback dismisses
					// again.
					pDialog.Setflag(true);
					pDialog.show();
					GetData();
					break;
				default:
					break;
			}
		}
	}
	
}
