/*
 * Shows a screen from the other_sao layout whose only setup is the title text.
 */
package com.obnetro.apps.assistant.activity.otheractivity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;

public class CaptureActivity extends BaseActivity implements Drawable.Callback {
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_sao);
        initView();
    }
    private void initView() {
        tv_title = (TextView) findViewById(R.id.business_title);
        tv_title.setText(R.string.saoyisao);
    }
    /**
     * The three Drawable.Callback methods are empty, so invalidation and animation scheduling
     * requests sent to this activity are ignored.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
}
