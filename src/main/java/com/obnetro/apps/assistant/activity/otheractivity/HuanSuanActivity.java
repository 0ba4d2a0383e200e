/*
 * Shows a web page in a WebView with JavaScript on, inside the shared business title bar. The
 * title text is set, the return icon finishes the activity, and the refresh icon and progress bar
 * are hidden.
 */
package com.obnetro.apps.assistant.activity.otheractivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;

/**
 * The unit converter: the page of AppConfig.huansuanUrl.
 */
public class HuanSuanActivity extends BaseActivity {
    private WebView webView;
    private TextView tv_title;
    private ImageView iv_return;
    private ImageView iv_refresh;
    private ProgressBar pb_refreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_huansuan);
        webView = (WebView) findViewById(R.id.aboutwebview);
        // JavaScript is switched on before loadUrl, so the setting is in place when the page is
        // loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AppConfig.huansuanUrl);
        // initView runs after setContentView because each findViewById in it looks up views of the
        // other_huansuan layout, and those lookups return null before that layout is set.
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.business_title);
        tv_title.setText(R.string.title_other_huansuan);
        iv_return = (ImageView) findViewById(R.id.business_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The refresh icon gets no click listener here, so it is hidden together with the progress
        // bar instead of being shown and doing nothing.
        iv_refresh = (ImageView) findViewById(R.id.business_refresh);
        iv_refresh.setVisibility(View.GONE);
        pb_refreshing = (ProgressBar) findViewById(R.id.business_progressbar);
        pb_refreshing.setVisibility(View.GONE);
    }
}
