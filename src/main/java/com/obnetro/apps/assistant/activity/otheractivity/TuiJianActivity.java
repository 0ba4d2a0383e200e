/*
 * Shows the app version and an underlined text link. Tapping the link opens its own displayed text
 * as a URI through an ACTION_VIEW intent. One MyOnClickListener instance serves both the return
 * button and the link.
 */
package com.obnetro.apps.assistant.activity.otheractivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetro.apps.assistant.myapp.AppContext;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;

@SuppressLint("ResourceAsColor")
public class TuiJianActivity extends BaseActivity {
    private MyOnClickListener listener;
    public AppContext myApp;
    private TextView tv_title;
    private TextView version;
    private ImageView iv_return;
    private ImageView iv_refresh;
    private ProgressBar pb_refreshing;
    private TextView callone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_callzc);

        // Unlike the about screen, a failed lookup here still gives the label a fixed message.
        version = (TextView) findViewById(R.id.callverson);
        String message = getVersion();
        version.setText(message);

        callone = (TextView) findViewById(R.id.callone);
        // setFlags replaces the paint's whole flag set with the underline flag alone, rather than
        // adding it to the existing flags.
        TextPaint paint = callone.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // This must come before the link is wired; until initView runs, listener is null and the
        // link would get no handler.
        initView();
        // the listener is created in initView
        callone.setOnClickListener(listener);
    }
    private void initView() {
        tv_title = (TextView) findViewById(R.id.business_title);
        tv_title.setText(R.string.title_other_call);
        iv_return = (ImageView) findViewById(R.id.business_return);
        listener = new MyOnClickListener();
        iv_return.setOnClickListener(listener);
        iv_refresh = (ImageView) findViewById(R.id.business_refresh);
        iv_refresh.setVisibility(View.GONE);
        pb_refreshing = (ProgressBar) findViewById(R.id.business_progressbar);
        pb_refreshing.setVisibility(View.GONE);
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.business_return:
                    finish();
                    break;
                // The link's color changes to R.color.callcz on tap, before the intent starts. The
                // URI comes straight from the displayed text, so that text must parse to an
                // address some installed activity can view.
                case R.id.callone:
                    callone.setTextColor(getResources().getColor(R.color.callcz));
                    Intent intentone = new Intent(Intent.ACTION_VIEW, Uri.parse(callone.getText().toString()));
                    startActivity(intentone);
                    break;
            }
        }
    }
    /**
     * Built the same way as the about screen's label, but a failed lookup returns a fixed fallback
     * message instead of an empty string.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return this.getString(R.string.version)+version;
        } catch (Exception e) { e.printStackTrace();
        return "无法获取当前版本";
        }
    }
}
