/*
 * Shows one call record's text, passed by HanDanActivity as the "content" key inside a "bundle"
 * extra. The text is set only when it is non-empty, so otherwise the layout's own text stays. The
 * refresh icon and progress bar are hidden, and both the return icon and the back key close the
 * screen.
 */
package com.obnetro.apps.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;

public class HanDanContentActivity extends BaseActivity {
    private TextView talkview,tv_title;
    private ImageView return_back,refresh;
    private ProgressBar pb_refreshing;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handancontent);
        talkview= (TextView) findViewById(R.id.talkMsg);
        tv_title= (TextView) findViewById(R.id.business_title);
        tv_title.setText(R.string.title_handancontent);
        Intent intent=getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Expects the "bundle" extra to be present, as HanDanActivity always sets it.
        String tv =bundle.getString("content");
        if(tv!=null&&!"".equals(tv)){
            talkview.setText(tv);
        }
        return_back = (ImageView) findViewById(R.id.business_return);
        return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        refresh = (ImageView) findViewById(R.id.business_refresh);
        // Nothing here loads data, so the shared title bar's refresh controls are hidden.
        refresh.setVisibility(View.GONE);
        pb_refreshing = (ProgressBar) findViewById(R.id.business_progressbar);
        pb_refreshing.setVisibility(View.GONE);
    }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       if (keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
       }
       return super.onKeyDown(keyCode, event);
   }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }
}
