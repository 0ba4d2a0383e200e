/*
 * Base activity whose onCreate caches shared references for subclasses: the private "config_pos"
 * preferences, the context, the resources, a log tag taken from the class's simple name, and the
 * application as AppContext. It also hides the title bar and registers the activity with
 * AppManager.
 */
package com.obnetro.apps.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import com.obnetro.apps.assistant.myapp.AppContext;
import com.obnetro.apps.assistant.myapp.AppManager;

  public class BaseActivity extends Activity {
	  public AppContext myApp;
	  public Context mContext;
	  public SharedPreferences sharedPreferences;
	  public Activity mActivity;
	  public Resources res;
	  public String TAG;
	  @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			sharedPreferences = getSharedPreferences("config_pos",
					Context.MODE_PRIVATE);
			mContext = this;
			mActivity = this;
			res = this.getResources();
			TAG = this.getClass().getSimpleName();
			// The cast only succeeds if the application object is an AppContext.
			myApp = (AppContext) this.getApplication();
			// requestWindowFeature only works before content is set, so subclasses must call
			// super.onCreate before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			AppManager.getAppManager().addActivity(this);
		}
	  
}
