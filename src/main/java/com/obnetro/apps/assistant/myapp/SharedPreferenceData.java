/*
 * Persists this object's fields as one JSON string under the key sharedata in a preferences file
 * named after the runtime class. commit serializes the fields with Gson and writes them
 * synchronously; load parses the stored JSON into a temporary instance and copies its non-null
 * field values onto this one.
 */
package com.obnetro.apps.assistant.myapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Field;

public class SharedPreferenceData {

	
	private boolean FloatWindowClose;
	public void load() {
		
		AppContext context = AppContext.getApplication();
		Context ctx = context.getApplicationContext();
		SharedPreferences sharedata = ctx.getSharedPreferences(getClass()
				.getName(), Context.MODE_PRIVATE);
		String infos = sharedata.getString("sharedata", "");
	
				Gson gson = new Gson();
				// With nothing stored the string is empty, which Gson parses to null, so a first
				// load keeps the defaults.
				SharedPreferenceData shareddata = gson.fromJson(infos, getClass());
			if(shareddata != null ){
				
						copyBeanWithOutNull(shareddata, this);
			}
		
	}

	public void commit() {
		AppContext context = AppContext.getApplication();
		Context ctx = context.getApplicationContext();
		// 表名，权限
		SharedPreferences sharedata = ctx.getSharedPreferences(getClass()
				.getName(), Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String infos = gson.toJson(this);
		sharedata.edit().putString("sharedata", infos).commit();
	}
	/**
	 * Copies only fields declared in src's own class; both fields are primitive booleans and so
	 * always copied, e.g. stored JSON with only PushClose true sets PushClose true and resets
	 * FloatWindowClose to false.
	 */
	private void copyBeanWithOutNull(Object src, Object dest) {
		Class<?> srcclass = src.getClass();
		Field fs[] = srcclass.getDeclaredFields();
		for (int i = 0; i < fs.length; i++) {
			Field tf = fs[i];
			tf.setAccessible(true);
		
			try {
				Object value = tf.get(src);
				if(value != null){
					tf.set(dest, value);
				}
			} catch (Exception e) {
			}
			
		}
	}

	public boolean isPushClose() {
		return PushClose;
	}
	public void setPushClose(boolean pushClose) {
		PushClose = pushClose;
	}
	private boolean PushClose;
	
	public boolean isFloatWindowClose() {
		return FloatWindowClose;
	}
	
	public void setFloatWindowClose(boolean floatWindowClose) {
		FloatWindowClose = floatWindowClose;
	}
}
