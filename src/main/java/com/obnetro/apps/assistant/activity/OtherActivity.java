/*
 * Shows a menu screen of nine clickable rows, and one shared listener tells them apart by view id.
 * Five rows open other screens, one shows a notice dialog, two ask for confirmation in warning
 * dialogs, and one checks the network before firing an external group-join intent. onCreate binds
 * the rows, then initView sets up the title bar, whose return icon finishes the screen through a
 * second listener. Confirming exit closes the activities the app manager tracks and clears the
 * message-screen and login flags on myApp.
 */
package com.obnetro.apps.assistant.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetro.apps.assistant.activity.otheractivity.AboutActivity;
import com.obnetro.apps.assistant.activity.otheractivity.HuanSuanActivity;
import com.obnetro.apps.assistant.activity.otheractivity.SystemSettingActivity;
import com.obnetro.apps.assistant.activity.otheractivity.TuiJianActivity;
import com.obnetro.apps.assistant.activity.otheractivity.XiazaiActivity;
import com.obnetro.apps.assistant.myapp.AppManager;
import com.obnetro.apps.assistant.pub.PubFun;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;
import com.netbirdtech.app.library.SweetAlert.SweetAlertDialog;

public class OtherActivity extends BaseActivity {
	private LinearLayout shezhi;
	private LinearLayout saoyisao;
	private LinearLayout exitchengxu;
	private LinearLayout zhuxiaodenglu;
	private LinearLayout aboutas;
	private LinearLayout tuijian;
	private LinearLayout huansuan;
	private LinearLayout yijian;
	private LinearLayout xiazaipingtai;
	/**
	 * Shared by every navigation case and overwritten on each click, so it holds only the last
	 * Intent started.
	 */
	private Intent intent = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other);
		shezhi = (LinearLayout) findViewById(R.id.shezhi);
		saoyisao = (LinearLayout) findViewById(R.id.saoyisao);
		exitchengxu = (LinearLayout) findViewById(R.id.exitchengxu);
		zhuxiaodenglu = (LinearLayout) findViewById(R.id.zhuxiaodenglu);
		aboutas = (LinearLayout) findViewById(R.id.aboutas);
		tuijian = (LinearLayout) findViewById(R.id.tuijian);
		huansuan = (LinearLayout) findViewById(R.id.huansuan);
		yijian = (LinearLayout) findViewById(R.id.yijians);
		xiazaipingtai=(LinearLayout)findViewById(R.id.xiazaipingtai);
		// clickListener is a field initializer, so it already exists when onCreate attaches it
		// here; all nine rows share it and onClick picks the action from the view id.
		shezhi.setOnClickListener(clickListener);
		saoyisao.setOnClickListener(clickListener);
		exitchengxu.setOnClickListener(clickListener);
		zhuxiaodenglu.setOnClickListener(clickListener);
		aboutas.setOnClickListener(clickListener);
		tuijian.setOnClickListener(clickListener);
		huansuan.setOnClickListener(clickListener);
		yijian.setOnClickListener(clickListener);
		xiazaipingtai.setOnClickListener(clickListener);
		// Must come after setContentView, because initView looks up the title-bar views in the
		// inflated layout.
		initView();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shezhi:
				intent = new Intent(OtherActivity.this,
						SystemSettingActivity.class);
				startActivity(intent);
				break;
			case R.id.saoyisao:
				// A notice with no confirm action; setCancelable and setCanceledOnTouchOutside let
				// the back key or a tap outside close it.
				SweetAlertDialog sd = new SweetAlertDialog(OtherActivity.this);
				sd.setCancelable(true);
				sd.setContentText(getResources().getString(R.string.building));
				sd.setTitleText(getResources().getString(R.string.zchint));
				sd.setCanceledOnTouchOutside(true);
				sd.Setflag(true);
				sd.show();
				break;
			case R.id.exitchengxu:
				new SweetAlertDialog(OtherActivity.this,
						SweetAlertDialog.WARNING_TYPE)
						.setTitleText(
								getResources().getString(R.string.exitapp))
						.setCancelText(
								getResources().getString(R.string.cancel))
						.setConfirmText(
								getResources().getString(R.string.confirm))
						.showCancelButton(true)
						.setFlag(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										/*** 应用程序退出 ***/
										AppManager.getAppManager().finishAllActivity();
										myApp.setIsMsgActivityShow(false);
										myApp.setLogin(false);
										sDialog.dismiss();
									}
								}).show();
				break;
			case R.id.zhuxiaodenglu:
				new SweetAlertDialog(OtherActivity.this,
						SweetAlertDialog.WARNING_TYPE)
						.setTitleText(
								getResources()
										.getString(R.string.canceluser))
						.setCancelText(
								getResources().getString(R.string.cancel))
						.setConfirmText(
								getResources().getString(R.string.confirm))
						.showCancelButton(true)
						.setFlag(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();
				break;
			case R.id.aboutas:
				intent = new Intent(OtherActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.tuijian:
				intent = new Intent(OtherActivity.this, TuiJianActivity.class);
				startActivity(intent);
				break;
			case R.id.huansuan:
				intent = new Intent(OtherActivity.this, HuanSuanActivity.class);
				startActivity(intent);
				break;
			case R.id.yijians:
				// Without a network the join is not attempted at all; an error dialog is shown and
				// joinQQGroup is never called.
				if(!PubFun.isNetworkAvailable(OtherActivity.this)){
					new SweetAlertDialog(OtherActivity.this, SweetAlertDialog.ERROR_TYPE)
					.setTitleText(getResources().getString(R.string.qqfail))
					.setContentText(getResources().getString(R.string.networkerror))
					.show();
				}else {
					String key = "YOUR_QQ_GROUP_KEY";
					// joined is false only when startActivity threw inside joinQQGroup, and in
					// that case an error dialog is shown; on success nothing further happens in
					// this branch.
					boolean joined=joinQQGroup(key);
					AlertDialog.Builder dialog=new AlertDialog.Builder(OtherActivity.this);
					dialog.setTitle(R.string.zhongchuangtishi);
					if(!joined){
						new SweetAlertDialog(OtherActivity.this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText(getResources().getString(R.string.QQ))
						.setConfirmText(getResources().getString(R.string.confirm))
						.show();
					}
			}
				break;
				
			case R.id.xiazaipingtai:
				Log.e("qqqqqqqqqq","nini");
				intent = new Intent(OtherActivity.this, XiazaiActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	//标题
	private TextView tv_title;	
	private ImageView iv_return;
	private MyOnClickListener listener;
	private ImageView iv_refresh;
	private ProgressBar pb_refreshing;

	/**
	 * Sets the title text, wires the return icon to MyOnClickListener, and hides the refresh icon
	 * and progress bar, which this screen does not use.
	 */
	private void initView() {
		tv_title=(TextView) findViewById(R.id.business_title);
		tv_title.setText(R.string.title_other);
		iv_return = (ImageView) findViewById(R.id.business_return);
		listener = new MyOnClickListener();

		iv_return.setOnClickListener(listener);
		iv_refresh=(ImageView) findViewById(R.id.business_refresh);
		iv_refresh.setVisibility(View.GONE);
		pb_refreshing = (ProgressBar) findViewById(R.id.business_progressbar);
		pb_refreshing.setVisibility(View.GONE);

	}

	
	/****************
	 * 
	 * 发起手Q客户端申请加群流程。
	 * 
	 * @param key
	 *            由官网生成的key
	 * @return 返回true表示呼起手Q成功，返回fals表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The key is appended as-is to the end of a fixed URI string, so it must already be valid
		// in a URI query.
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		// Any exception from startActivity, such as ActivityNotFoundException when no installed
		// app handles this URI scheme, becomes a false result instead of escaping into the click
		// handler.
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reacts only to the title-bar return icon; any other id reaches default and does nothing.
	 */
	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.business_return:
				finish();
				break;

			default:
				break;
			}
		}
	}
}
