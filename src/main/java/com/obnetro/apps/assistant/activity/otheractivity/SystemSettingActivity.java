/*
 * Settings screen with two switches, one for JPush notifications and one for the floating window
 * service. The shared preferences from AppContext.getSharedData store "closed" flags, so a checked
 * switch means the feature is on. Toggling a switch stores the inverted value, commits it, and
 * then stops or resumes the matching feature at once. The title bar is set up as in the other
 * screens, with only the return button active.
 */
package com.obnetro.apps.assistant.activity.otheractivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obnetro.apps.assistant.customunit.CheckSwitchButton;
import com.obnetro.apps.assistant.myapp.AppContext;
import com.obnetro.apps.assistant.myapp.SharedPreferenceData;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.assistant.ui.FloatWindowService;
import com.obnetro.apps.assistant.ui.MyWindowManager;
import com.obnetro.apps.nxzx.R;

public class SystemSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    private MyOnClickListener listener;
    private TextView tv_title;
    private CheckSwitchButton wiperSwitch1,wiperSwitch3;
    private ImageView	iv_return;
    private ImageView   iv_refresh;
    private ProgressBar pb_refreshing;
    private SharedPreferenceData data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why it comes ahead
        // of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        data = AppContext.getSharedData();
        setContentView(R.layout.other_setting);
        wiperSwitch1 = (CheckSwitchButton) findViewById(R.id.wiperSwitch1);
        wiperSwitch3 = (CheckSwitchButton) findViewById(R.id.wiperSwitch3);

        // The switches are seeded before the listener is attached, so restoring stored state does
        // not fire onCheckedChanged and start or stop anything.
        wiperSwitch1.setChecked(!data.isPushClose());
        wiperSwitch3.setChecked(!data.isFloatWindowClose());

        wiperSwitch1.setOnCheckedChangeListener(this);
        wiperSwitch3.setOnCheckedChangeListener(this);

        initView();
    }
    private void initView() {
        tv_title = (TextView) findViewById(R.id.business_title);
        tv_title.setText(R.string.title_other_setting);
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
        // Inflates the shared main menu; returning true lets it be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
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
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId())
        {
            // The stored flag is the inverse of the switch: unchecking stores pushClose = true,
            // and checking stores false. The value is committed before JPush is stopped or
            // resumed.
            case R.id.wiperSwitch1:
                data.setPushClose(!isChecked);
                data.commit();
                if(!isChecked)
                {
                    //停止Jpush
                    JPushInterface.stopPush(AppContext.getApplication());
                }
                else{
                    //开启Jpush
                    JPushInterface.resumePush(AppContext.getApplication());
                }
                break;
            case R.id.wiperSwitch3:
                data.setFloatWindowClose(!isChecked);
                data.commit();
                // Turning the feature off removes both the big and small windows through
                // MyWindowManager before stopping FloatWindowService. Turning it on only starts
                // the service and adds no window here.
                if(!isChecked)
                {
                    MyWindowManager.removeBigWindow(mContext);
                    MyWindowManager.removeSmallWindow(mContext);
                    Intent intent = new Intent(mContext,FloatWindowService.class);
                    stopService(intent);
                }
                else{
                    Intent intent = new Intent(mContext,FloatWindowService.class);
                    startService(intent);
                }
                break;
            default:
                break;
        }
    }
}
