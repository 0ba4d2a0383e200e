/*
 * Shows an about screen: a version label and a JavaScript-enabled WebView that loads
 * AppConfig.About_URL, with a bundled error page shown when loading fails. onCreate fills the
 * label and starts the page load, then initView sets up the title bar so that only its return
 * button acts.
 */
package com.obnetro.apps.assistant.activity.otheractivity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.myapp.AppContext;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;

public class AboutActivity extends BaseActivity{
    private MyOnClickListener listener;
    public AppContext myApp;
    private TextView tv_title;
    private TextView version;
    private ImageView	iv_return;
    private ImageView   iv_refresh;
    private ProgressBar pb_refreshing;
    private WebView aboutwebview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_about);

        version=(TextView) findViewById(R.id.version);
        // getVersion never returns null, so the label gets either the prefixed version name or an
        // empty string.
        String message=getVersion();
        version.setText(message);

        aboutwebview = (WebView) findViewById(R.id.aboutwebview);
        WebSettings webSettings = aboutwebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // onPageFinished only defers to the default behaviour. onReceivedError replaces the failed
        // page with a local asset page instead of the WebView's own error view.
        aboutwebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                String errorUrl = "file:///android_asset/weberror/404.html";
                view.loadUrl(errorUrl);
            }

        });
        // The load starts before initView runs. The two are independent because initView touches
        // only title-bar views.
        aboutwebview.loadUrl(AppConfig.About_URL);
        initView();
    }
    private void initView() {
        tv_title = (TextView) findViewById(R.id.business_title);
        tv_title.setText(R.string.title_other_about);
        iv_return = (ImageView) findViewById(R.id.business_return);
        listener = new MyOnClickListener();
        iv_return.setOnClickListener(listener);
        iv_refresh = (ImageView) findViewById(R.id.business_refresh);
        iv_refresh.setVisibility(View.GONE);
        pb_refreshing = (ProgressBar) findViewById(R.id.business_progressbar);
        pb_refreshing.setVisibility(View.GONE);
    }

    /**
     * Only the return button is registered with this listener, so any other id falls through with
     * no effect.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.business_return:
                    finish();
                    break;
            }
        }
    }
    /**
     * Appends PackageInfo.versionName to the R.string.version text. For example, a prefix "Version
     * " and a name "2.1" give "Version 2.1". Any exception, such as a failed package lookup, is
     * printed and yields an empty string.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return this.getString(R.string.version)+version;
        } catch (Exception e) { e.printStackTrace();
        return "";
        }
    }
}
