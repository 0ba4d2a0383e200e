/*
 * Shows one web page, loaded from AppConfig.international, in a WebView under a title bar with
 * back and refresh buttons. initView builds a progress dialog, sets up the WebView and its
 * callbacks, wires the buttons and then starts the first load. When a load finishes, the
 * WebViewClient hides the progress bar, shows the refresh button and dismisses the dialog. Refresh
 * shows the dialog again and reloads the same URL, so onPageFinished is what closes it each time.
 */
package com.obnetro.apps.assistant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;
import com.netbirdtech.app.library.SweetAlert.SweetAlertDialog;

public class ZiXunActivity extends BaseActivity {

	private WebView wv_zixun;
	private TextView tv_title;
	private ImageView iv_return,  iv_refresh;
	private ProgressBar business_progressbar;
	private MyOnClickListener listener;
	private SweetAlertDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		// The dialog cannot be cancelled by the user, so it stays up until onPageFinished
		// dismisses it; the first load uses the progress bar instead of this dialog.
		pDialog = new SweetAlertDialog(ZiXunActivity.this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.setTitleText(getResources().getString(R.string.pleasewait));
		pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
		pDialog.setCancelable(false);
		wv_zixun = (WebView) findViewById(R.id.zixun_webview);
		
		wv_zixun.getSettings().setJavaScriptEnabled(true); 
		wv_zixun.setDownloadListener(new DownloadListener() {   
            @Override   
            public void onDownloadStart(String url, String userAgent,   
                    String contentDisposition, String mimetype,   
                    long contentLength) {   
                // A null URL, or one without an http or https scheme, is ignored; any other
                // download is passed to an outside app through an ACTION_VIEW intent.
                if( url == null || !(url.startsWith("http://") || url.startsWith("https://")) ) return;   
                  
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));   
            }   
        });  
		// These callbacks use iv_refresh and business_progressbar, which are only found further
		// down; this works because the first load starts at the end of initView, after both are
		// assigned.
		wv_zixun.setWebViewClient(new WebViewClient() {
			
			@Override 
		    public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				iv_refresh.setVisibility(View.VISIBLE);
				business_progressbar.setVisibility(View.GONE);
				pDialog.dismiss();
		    } 
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A failed load is replaced by a bundled asset page, whose own finish then runs
				// onPageFinished and clears the progress views.
				String errorHtml = "file:///android_asset/weberror/404.html";
				view.loadUrl(errorHtml);
			}
		});
		
		tv_title = (TextView) findViewById(R.id.business_title);
		tv_title.setText(R.string.title_zixun);
		iv_return = (ImageView) findViewById(R.id.business_return);
		listener = new MyOnClickListener();
		iv_return.setOnClickListener(listener);
		iv_refresh = (ImageView) findViewById(R.id.business_refresh);
		iv_refresh.setOnClickListener(listener);
		// Refresh stays hidden until the first page finishes, so it cannot start a second load
		// while the first is still running.
		iv_refresh.setVisibility(View.GONE);
		business_progressbar = (ProgressBar) findViewById(R.id.business_progressbar);
		business_progressbar.setVisibility(View.VISIBLE);
		wv_zixun.loadUrl(AppConfig.international);
	}
	
	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.business_return:
				finish();
				break;
			case R.id.business_refresh:
				pDialog.show();
				// Reloads the fixed start URL rather than calling reload, so any page the user has
				// navigated to is left.
				wv_zixun.loadUrl(AppConfig.international);
				wv_zixun.setVisibility(View.VISIBLE);
				break;
			}
		}
		
	}
	
}
