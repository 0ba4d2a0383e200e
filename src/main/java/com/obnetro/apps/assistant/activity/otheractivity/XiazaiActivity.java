/*
 * Shows a download page in a JavaScript-enabled WebView and hands downloads it triggers to another
 * app instead of saving them in place. The title bar gets its own text and a working return
 * button, with refresh and progress views hidden. The options menu comes from R.menu.xiazai.
 */
package com.obnetro.apps.assistant.activity.otheractivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;

public class XiazaiActivity extends BaseActivity {
    private WebView webView;
    private MyOnClickListener listener;
    private TextView tv_title;
    private ImageView iv_return;
    private ImageView iv_refresh;
    private ProgressBar pb_refreshing;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_xiazai);
        webView = (WebView) findViewById(R.id.xiazai_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Only http and https URLs are passed on as an ACTION_VIEW intent. A null URL or any other
        // scheme is dropped without notice.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,long contentLength) {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            }
        });
        // The page address is fixed in code, whereas the about screen reads its URL from
        // AppConfig.
        webView.loadUrl("http://app.download.example/m/xzs.html");
        initView();
    }
    private void initView() {
        tv_title = (TextView) findViewById(R.id.business_title);
        tv_title.setText(R.string.xiazai);
        iv_return = (ImageView) findViewById(R.id.business_return);
        listener = new MyOnClickListener();
        iv_return.setOnClickListener(listener);
        iv_refresh = (ImageView) findViewById(R.id.business_refresh);
        iv_refresh.setVisibility(View.GONE);
        pb_refreshing = (ProgressBar) findViewById(R.id.business_progressbar);
        pb_refreshing.setVisibility(View.GONE);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.xiazai, menu);
        return true;
    }

    /**
     * Only the return button is registered, so finishing the activity is the only action this
     * listener takes.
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
}
