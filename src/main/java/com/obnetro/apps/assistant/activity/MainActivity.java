/*
 * Home screen of the app. It wires eight tile images to screens (the chat tile only shows a
 * notice) and runs a banner gallery with one dot indicator per image. On creation it records that
 * the app has been entered, registers three broadcast receivers, starts a library version check
 * and may open an uninstall prompt for another package. The receivers registered in
 * RegisterBroadcast are unregistered in onDestroy, so the two must change together. Broadcasts on
 * the app's custom action become system notifications that open one of two activities. A second
 * back press within two seconds closes every activity tracked by AppManager.
 */
package com.obnetro.apps.assistant.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.activity.dialog.UpdateDialog;
import com.obnetro.apps.assistant.activity.download.DownloadService;
import com.obnetro.apps.assistant.activity.jpush.NetstateReceiver;
import com.obnetro.apps.assistant.adapter.ImageAdapter;
import com.obnetro.apps.assistant.customunit.MyGallery;
import com.obnetro.apps.assistant.myapp.AppConfig;
import com.obnetro.apps.assistant.myapp.AppManager;
import com.obnetro.apps.assistant.pub.PubFun;
import com.obnetro.apps.assistant.ui.BaseActivity;
import com.obnetro.apps.nxzx.R;
import com.netbirdtech.app.library.SweetAlert.SweetAlertDialog;
import com.netbirdtech.app.library.update.AnyVersion;
import com.netbirdtech.app.library.update.NotifyStyle;
import com.netbirdtech.app.library.update.Version;
import com.netbirdtech.app.library.update.VersionReceiver;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
{	
	//灰色点容器  
	private LinearLayout ll_focus_indicator_container = null;   
	//滚动条   
    private MyGallery gallery = null;   
    //图片数组   
    private ArrayList<Drawable> imgList = new ArrayList<Drawable>();   
    //上一次选中的图片序号   
    private int preSelImgIndex = 0;   
    /**
     * Shared by every tile in clickListener and reassigned on each click.
     */
    private Intent intent = null;
    private UpdateDialog dialog;// 升级对话框
    /**
     * Created with the activity, registered in RegisterBroadcast and unregistered in onDestroy.
     */
    private NewVersionReceiver newVersionReceiver = new NewVersionReceiver();
    private ImageView jinpin;
    private ImageView handan;
    private ImageView hanqing;
    private ImageView zixun;
    private ImageView chat;
    private ImageView about;
    private ImageView etf;
    private ImageView caijing;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Views are looked up after setContentView; InitImgList likewise depends on the layout
		// being set.
		InitView();
		firstEnterFlag();
		InitImgList();
		RegisterBroadcast();
		InitUpdate();
		DeleteApplication();
	}

	/* 注册广播接收器 */
	private void RegisterBroadcast()
	{
		// Two filters: the app's custom action goes to TestReceiver, connectivity changes go to
		// NetstateReceiver.
		IntentFilter filter = new IntentFilter();// 实例化消息广播接收器
		IntentFilter filter1 = new IntentFilter();
		filter.addAction("com.obnetro.apps.nxzx");
		filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		netstatereceiver = new NetstateReceiver();
		receiver = new TestReceiver();
        registerReceiver(receiver, filter);// 注册消息广播接收器
        registerReceiver(netstatereceiver, filter1);
        // Third receiver for the update library's broadcast; onDestroy must unregister all three
        // or the activity's receivers stay registered.
        registerReceiver(newVersionReceiver, new IntentFilter(VersionReceiver.ACTION));
	}
	
	private void DeleteApplication()
	{
		// Only when the named package is installed is the system uninstall screen opened; the user
		// still confirms or cancels there.
		if (PubFun.IsApplicationInstalled(this, "com.obnetro.apps.zcassistant"))
		{
			Uri uri = Uri.parse("package:com.obnetro.apps.zcassistant");  
			Intent intent = new Intent(Intent.ACTION_DELETE);  
	        intent.setData(uri);  
	        startActivity(intent); 
		}
	}
	
	private void firstEnterFlag()
	{
		// Sets FirstIn to false in the "first" preferences each time the home screen is created;
		// commit writes synchronously.
		SharedPreferences settings = getSharedPreferences("first", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("FirstIn", false);
		editor.commit();
	}

	public void InitView() 
	{
		 // Every tile shares clickListener, which dispatches on the view id.
		 jinpin = (ImageView) findViewById(R.id.jinping);
		 jinpin.setOnClickListener(clickListener);
		 handan = (ImageView) findViewById(R.id.handan);
		 handan.setOnClickListener(clickListener);
		 hanqing = (ImageView) findViewById(R.id.hanqing);
		 hanqing.setOnClickListener(clickListener);
		 zixun = (ImageView) findViewById(R.id.zixun);
		 zixun.setOnClickListener(clickListener);
		 chat = (ImageView) findViewById(R.id.shouyechat);
		 chat.setOnClickListener(clickListener);
		 about = (ImageView) findViewById(R.id.about);
		 about.setOnClickListener(clickListener);
		 etf = (ImageView) findViewById(R.id.etf);
		 etf.setOnClickListener(clickListener);
		 caijing = (ImageView) findViewById(R.id.caijing);
		 caijing.setOnClickListener(clickListener);
	}

	private void InitImgList()
	{
		// The size of this list drives both the number of dots and the modulo in the selection
		// listener.
		imgList.add(getResources().getDrawable(R.drawable.shouyelogoone));
		imgList.add(getResources().getDrawable(R.drawable.shouyelogotwo));
		imgList.add(getResources().getDrawable(R.drawable.shouyelogothreed));
		
		 //初始化灰色点容器   
        ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);   
          
        //初始化灰色点容器中的灰色点，每张图片一个  
        InitFocusIndicatorContainer(); 
          
        //得到应用中的Gallery   
        gallery = (MyGallery) findViewById(R.id.banner_gallery);   
          
        //给Gallery设置适配器   
        gallery.setAdapter(new ImageAdapter(MainActivity.this, imgList));   
          
        // Lets the gallery take focus.
        gallery.setFocusable(true);   
        
        //添加事件Gallery监听事件   
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
        	//得到一个选中的图片项  
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id)
			{
				//此处的 selIndex 也会递增，所以需要与图片数组大小取模  
                int selectImgIndex = selIndex % imgList.size();   
                 
                //获得上一个图片项  
                ImageView preSelImg = (ImageView) ll_focus_indicator_container.findViewById(preSelImgIndex);   
                //更换为没有选中的图片  
                preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus));   
                ImageView curSelImg = (ImageView) ll_focus_indicator_container.findViewById(selectImgIndex);   
                curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_focus_select));   
                
                // Remembered so the next selection can turn this dot back to the unselected image.
                preSelImgIndex = selectImgIndex;   	
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
        });   
	}

	private void InitFocusIndicatorContainer()
	{
		// Adds one dot per image, so this must run after imgList is filled.
		for (int i = 0; i<imgList.size(); i++)
        {   
            ImageView localImageView = new ImageView(MainActivity.this);   
            //设置图片的Id,后续滑动图片过程中取模，更换相应的灰色点  
            localImageView.setId(i);   
            localImageView.setScaleType(ImageView.ScaleType.FIT_XY);   
  
            // LayoutParams sizes are in pixels, so each dot is 24 by 24 px with 5 px padding on
            // every side.
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(24, 24);   

            localImageView.setLayoutParams(localLayoutParams);   
            //设置两边相应的间距   
            localImageView.setPadding(5, 5, 5, 5);   
            localImageView.setImageResource(R.drawable.ic_focus);
            //将小容器添加到总体容器中   
            ll_focus_indicator_container.addView(localImageView);   
        }   
	}

	/* 自动升级控件 */
	private void InitUpdate()
	{
		// Singleton checker: the URL is set before check, the callback only prints the version,
		// and results are shown as a dialog.
		AnyVersion version = AnyVersion.getInstance();
        version.setURL(AppConfig.update_interface);

        version.setCallback(new com.netbirdtech.app.library.update.Callback() {
            @Override
            public void onVersion(Version v) {
                System.out.println(">> Callback == \n" + v);
            }
        });

        version.check(NotifyStyle.Dialog);
		
	}
	
	@SuppressLint("ShowToast")
	public View.OnClickListener clickListener = new View.OnClickListener()
	{
		@SuppressLint("ShowToast")
		@Override
		public void onClick(View v)
		{
			// Each tile opens its activity except the chat tile, which shows a notice, and unknown
			// ids do nothing.
			switch (v.getId())
			{
			 case R.id.jinping:
				 	intent = new Intent(MainActivity.this,JinPingActivity.class);
				 	startActivity(intent);
				break;
			case R.id.handan:
			 	intent = new Intent(MainActivity.this,HanDanActivity.class);
			 	startActivity(intent);
			 	break;
			case R.id.caijing:
				intent = new Intent(MainActivity.this,FinanceCalendarActivity.class);
				startActivity(intent);
				break;
			case R.id.etf:
				intent = new Intent(MainActivity.this,ETFActivity.class);
				startActivity(intent);
				break;
			case R.id.hanqing:
				intent = new Intent(MainActivity.this,HangQingActivity.class);
				startActivity(intent);
				break;
			case R.id.zixun:
				intent = new Intent(MainActivity.this,ZiXunActivity.class);
				startActivity(intent);
				break;
			case R.id.shouyechat:
				// Cancelable, also by touching outside, and shows no confirm text.
				SweetAlertDialog sd = new SweetAlertDialog(MainActivity.this);
				sd.setCancelable(true);
				sd.setContentText(getResources().getString(R.string.building));
				sd.setTitleText(getResources().getString(R.string.zchint));
				sd.setCanceledOnTouchOutside(true);
				sd.Setflag(true);
				sd.show();
				break;
			case R.id.about:
				intent = new Intent(MainActivity.this,OtherActivity.class);
			 	startActivity(intent);
				break;
			default:
			}
		}		
	};
	
	/**
	 * Fired by broadcasts on the app's custom action; both extras may be null, and a null method
	 * falls through to JinPingActivity.
	 */
	public class TestReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String title = intent.getStringExtra("title");
			String method = intent.getStringExtra("method");
			CustomNotification(title, method);
		}	
	}
	
	/* 自定义极光推送 通知 */
	@SuppressLint("NewApi")
	private void CustomNotification(String title,String method)
	{
		String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);
        
        int icon = R.drawable.notificationicon;        // icon from resources
        CharSequence tickerText = title;              //弹出提示    
        long when = System.currentTimeMillis();         // notification time

        Notification notification = new Notification(icon, tickerText, when);
        // Adds the default sound and vibration to the notification's flags, and FLAG_AUTO_CANCEL
        // removes it once tapped.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        Context context = getApplicationContext();      //application Context
        CharSequence contentTitle = title;
        CharSequence contentText = "点此进入";      //消息内容
        Bundle bl = new Bundle();
        Intent notificationIntent;
        // Only the exact method "handan" opens HanDanActivity; any other value, null included,
        // opens JinPingActivity.
        if ("handan".equals(method))
        {
        	notificationIntent = new Intent(this, HanDanActivity.class);
        	notificationIntent.putExtras(bl);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        else
        {
        	notificationIntent = new Intent(this, JinPingActivity.class);
        	notificationIntent.putExtras(bl);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // The id is in 0 to 99, so notifications usually stack, but one that draws an id already
        // showing replaces it.
        int rad = (int)(Math.random()*100);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

        mNotificationManager.notify(rad, notification); 
       
	}
	
	/**
	 * Fetches the version JSON and treats any versionName that is not string-equal as new. With
	 * forceUpdate "1" on Wi-Fi it opens downloadurl in a browser directly; otherwise it shows
	 * UpdateDialog. A missing key throws JSONException, which is only logged.
	 */
	private void checkUpdate()
	{
		PackageInfo info;
		try
		{
			info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);			
			if (null == info)
				info = new PackageInfo();
			final String localversion = info.versionName;
			AsyncHttpClient client = new AsyncHttpClient();
			String url = AppConfig.update_interface;
			client.get(url, new AsyncHttpResponseHandler()
			{
				@SuppressLint("NewApi") @Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					if (responseBody != null && !"".equals(responseBody))
					{
						String json = new String(responseBody);
						try
						{
							JSONObject jsonobj = new JSONObject(json);
							String version = jsonobj.getString("version");
							// Kept in a field because the dialog's confirm handler opens it later.
							downloadurl = jsonobj.getString("downloadUrl");
							String forceupdate = jsonobj.getString("forceUpdate");
							String updateContent = jsonobj.getString("updateContent");
							// Plain string inequality, not a numeric comparison: local "1.2"
							// against remote "1.3" updates, and so would a remote "1.1".
							if (version != null && !version.equals(localversion))
							{
								// 处理升级逻辑
								// 新版本不为空并且与本地版本不一致
								//判断是否强制升级，如果强制升级，判断是否连接wifi，自动下载打开；
								if("1".equals(forceupdate)&&isWifiConnected(MainActivity.this))
								{
									try
									{
										Intent downloadIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(downloadurl));
										startActivity(downloadIntent);
									}
									catch (Exception ex)
									{
										Toast.makeText(MainActivity.this, "有新的更新，请安装浏览器后再打开本应用进行更新", Toast.LENGTH_LONG).show();
										Log.e("更新出错", "更新出错，请查看手机是否安装浏览器");
									}
								}
								else
								{
									UpdateDialog(updateContent,forceupdate);
								}
							}
							else
							{
								Log.v("应用更新", "不需要更新");
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					error.printStackTrace();
				}
			});
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	 /**
	  * Reports only whether the Wi-Fi network is connected, ignoring mobile data.
	  */
	 public boolean isWifiConnected(Context context)
     {
          ConnectivityManager connectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
           NetworkInfo   wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
           return  wifiNetworkInfo.isConnected() ;
     }  
	
	/* 升级对话框 */
	@SuppressLint("NewApi")
	private void UpdateDialog(String updateContent,String forceupdate)
	{

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		
		// Built once; later calls show the same instance again, so the content and forceupdate
		// passed on the first call are the ones it keeps.
		if (dialog == null)
		{
			dialog = new UpdateDialog(MainActivity.this, new UpdateDialog.InterActiveToActivity()
			{
				@Override
				public void confirm()
				{
					try
					{
						// Opens the download link in whatever handles ACTION_VIEW; if nothing can,
						// the catch shows a toast and the dialog stays open.
						Intent downloadIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(downloadurl));
						startActivity(downloadIntent);
						dialog.dismiss();
					}
					catch (Exception ex)
					{
						Toast.makeText(MainActivity.this, R.string.updatenote, Toast.LENGTH_LONG).show();
						Log.e("更新出错", "更新出错，请查看手机是否安装浏览器");
					}
				}

				@Override
				public void closeDialog()
				{
					dialog.dismiss();
				}
			},updateContent,forceupdate);
			// Sized from the screen: on 1080 by 1920 the dialog becomes 972 by 960.
			int dialog_width = (int) (width * 0.9);
			int dialog_height = (int) (height * 0.5);
			dialog.getWindow().setLayout(dialog_width, dialog_height);
			dialog.bindEvent(this);
			dialog.show();
		}
		else
		{
			dialog.show();
		}
	
	}
	
	private Intent updateintent;
	private NetstateReceiver netstatereceiver;
	private TestReceiver receiver;
	private DownloadManager downloadManager = null;
	private String downloadurl = "";
	 /**
	  * When bound, stores the service's DownloadBinder and starts its download at once.
	  */
	 private ServiceConnection conn = new ServiceConnection() 
	 {
	     @Override
	     public void onServiceConnected(ComponentName name, IBinder service)
	     {
	         binder = (DownloadService.DownloadBinder)service;
	         binder.start(); 
	     }
	     @Override
	     public void onServiceDisconnected(ComponentName name) 
	     {
	     
	     }
	    };
	 
	private DownloadService.DownloadBinder binder;
	
	@Override
    protected void onDestroy() 
    {
        super.onDestroy(); 
        // Unregisters exactly the three receivers registered in RegisterBroadcast; unregistering
        // one that was never registered throws IllegalArgumentException.
        gallery.destroy();
        unregisterReceiver(receiver);
        unregisterReceiver(netstatereceiver);
        unregisterReceiver(newVersionReceiver);
    }
	
   /**
    * 双击退出函数
    */
   private long exitTime = 0;
	 
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press shows a toast and stamps the time. A press at 11500 after one at 10000
        // is 1500 ms apart and exits, while one at 12500 only shows the toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), myApp.getString(R.string.exit),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Exiting also clears the message-screen and login flags on the application
                // object.
                AppManager.getAppManager().finishAllActivity();
                myApp.setIsMsgActivityShow(false);
                myApp.setLogin(false);
            }
            // Back is always consumed here, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
    /**
     * Static so it holds no reference to the activity; it only prints the version it receives.
     */
    static class NewVersionReceiver extends VersionReceiver
    {
        @Override
        protected void onVersion(Version v) 
        {
            System.out.println(">> Broadcast === \n" + v);
        }
    }

   

}
