/*
 * Keeps the app's service endpoints and two kinds of settings. Endpoint addresses are public
 * static strings with static getters and setters, so any code can change them at run time and
 * later readers see the new value. A lazily created instance reads and writes a Properties file
 * named config inside the private app directory also named config, rebuilding the whole file on
 * each change. The image loading switch is read from the default shared preferences instead, a
 * separate store.
 */
package com.obnetro.apps.assistant.myapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

	public static boolean isPushtagset() {
		return pushtagset;
	}

	public static void setPushtagset(boolean pushtagset) {
		AppConfig.pushtagset = pushtagset;
	}

	/**
	 * Public and mutable; direct access and the static setter change the same flag, which starts
	 * false.
	 */
	public static boolean pushtagset = false;
	// 加载网页地址
	public static String jiazaiUrl = "http://203.0.113.10:8080/ZCService/temp.html";
	public static String getJiazaiUrl() {
		return jiazaiUrl;
	}

	public static void setJiazaiUrl(String jiazaiUrl) {
		AppConfig.jiazaiUrl = jiazaiUrl;
	}

	public static String About_URL =	"http://quotes-service.example/nxzb/appContent.jsp?packageName=com.obnetro.apps.nxzx&platform=0";//关于

	public static String getAbout_URL() {
		return About_URL;
	}

	public static void setAbout_URL(String about_URL) {
		About_URL = about_URL;
	}

	//黄算地址
	public static String huansuanUrl ="http://m.hexun.com/gold/client/tool.php";
	public static String getHuansuanUrl() {
		return huansuanUrl;
	}

	public static void setHuansuanUrl(String huansuanUrl) {
		AppConfig.huansuanUrl = huansuanUrl;
	}

	// 黄金，白银交易地址
	public static String goldUrl = "http://i.sojex.net/FinanceQuoteServer/client.action?rtp=GetETFList&type=gold";
	public static String silverUrl = "http://i.sojex.net/FinanceQuoteServer/client.action?rtp=GetETFList&type=silver";
	public static String getGoldUrl() {
		return goldUrl;
	}

	public static void setGoldUrl(String goldUrl) {
		AppConfig.goldUrl = goldUrl;
	}

	public static String getSilverUrl() {
		return silverUrl;
	}

	public static void setSilverUrl(String silverUrl) {
		AppConfig.silverUrl = silverUrl;
	}

	// 行情地址
	public static String hangqingUrl = "http://i.sojex.net/FinanceQuoteServer/clientV2.action?rtp=TypeQuotes&type=2";
	public static String dongNanhangqingUrl = "http://www.dnbce.com/otc/getmarket?type=OTC";
	
	public static String getHangqingUrl() {			
		return hangqingUrl;
	}

	public static void setHangqingUrl(String hangqingUrl) {
		AppConfig.hangqingUrl = hangqingUrl;
	}
 
	public static String getDongNanhangqingUrl() {
		return dongNanhangqingUrl;
	}

	public static void setDongNanhangqingUrl(String dongNanhangqingUrl) {
		AppConfig.dongNanhangqingUrl = dongNanhangqingUrl;
	}

	/**
	 * Content type sent with both posts made by HttpUtils.
	 */
	public static final String POST_TYPE = "application/json";

	//服务端地址
	public static String HTTP_URL = "http://quotes-service.example/nxzb/ZCService/userLoginServlet";

	public static String getHTTP_URL() {
		return HTTP_URL;
	}

	public static void setHTTP_URL(String hTTP_URL) {
		HTTP_URL = hTTP_URL;
	}

	/**
	 * Holds two %d placeholders, start then limit, so it must be formatted with two integers
	 * before it is requested.
	 */
	public static String handan_interface ="http://quotes-service.example/nxzb/zhibo/handan/getHandanList?start=%d&limit=%d";

	public static String getHandan_interface() {
		return handan_interface;
	}

	public static void setHandan_interface(String handan_interface) {
		AppConfig.handan_interface = handan_interface;
	}

	/**
	 * Holds one %d placeholder for the item id, to be formatted before use.
	 */
	public static String jpcontent_interface ="http://quotes-service.example/nxzb/zhibo/jingping/queryJinPingById?id=%d";
	public static String getJpcontent_interface() {
		return jpcontent_interface;
	}

	public static void setJpcontent_interface(String jpcontent_interface) {
		AppConfig.jpcontent_interface = jpcontent_interface;
	}

	/**
	 * Like handan_interface, needs two integers, start then limit, formatted in before use.
	 */
	public static String jp_interface ="http://quotes-service.example/nxzb/zhibo/jingping/getjingpingList?start=%d&limit=%d";

	public static String getJp_interface() {
		return jp_interface;
	}

	public static void setJp_interface(String jp_interface) {
		AppConfig.jp_interface = jp_interface;
	}
	//国际新闻
	public static String international ="http://news-feed.example/webapi/news_mobile.php";

	public static String getInternational() {
		return international;
	}

	public static void setInternational(String international) {
		AppConfig.international = international;
	}

	public static String financecalendar_interface ="http://news-feed.example/webapi/calendar_api.php";

	public static String getFinancecalendar_interface() {
		return financecalendar_interface;
	}

	public static void setFinancecalendar_interface(String financecalendar_interface) {
		AppConfig.financecalendar_interface = financecalendar_interface;
	}

	public static String update_interface = "http://quotes-service.example/nxzb/zhibo/appversion/getLatestVersion?platform=0";

	public static String getUpdate_interface() {
		return update_interface;
	}

	public static void setUpdate_interface(String update_interface) {
		AppConfig.update_interface = update_interface;
	}

	//用户使用频次上传接口
	public static String tongji_interface = "http://192.168.1.130:8765/QuickWeb/zhibo/deviceInfo/newDeviceInfo";

	/**
	 * Built once at class load from the external storage directory plus ZCAssistant, ending in a
	 * separator so file names can be appended directly.
	 */
	public static final String DEFAULT_SAVE_IMAGE_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "ZCAssistant"
			+ File.separator;

	public static final String SAVE_IMAGE_PATH = "save_image_path";
	private static final String APP_CONFIG = "config";
	public static final String CONF_LOAD_IMAGE = "perf_loadimage";

	private Context mContext;
	private static AppConfig appConfig;

	/**
	 * Creates the shared instance on the first call and keeps the first context passed; contexts
	 * from later calls are ignored.
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 是否加载显示文章图片
	 */
	public static boolean isLoadImage(Context context) {
		// Defaults to true when the perf_loadimage key was never saved.
		return getSharedPreferences(context).getBoolean(CONF_LOAD_IMAGE, true);
	}

	public String get(String key) {
		Properties props = get();
		// Gives null when the key is absent, including when the file could not be read.
		return (props != null) ? props.getProperty(key) : null;
	}

	/**
	 * Loads a fresh Properties from disk on each call; any read failure, such as no file on first
	 * run, is swallowed and yields whatever was loaded, usually an empty set.
	 */
	public Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ APP_CONFIG);

			props.load(fis);
		} catch (Exception e) {
		} finally {
			// fis is still null if opening failed, and the exception close then throws is
			// swallowed as well.
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			// 把config建在自定义目录下
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			// Same path that get reads: the config file inside the config directory.
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);

			// Rewrites the whole file from p, so callers must pass the full set of entries, not
			// only the changed keys.
			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Read-modify-write: loads the current entries, overlays ps so its keys win, and stores
	 * everything back.
	 */
	public void set(Properties ps) {
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}

	public void set(String key, String value) {
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}

	/**
	 * Removes each listed key, absent ones without error, then saves; with no keys it just
	 * rewrites the file unchanged.
	 */
	public void remove(String... key) {
		Properties props = get();
		for (String k : key)
			props.remove(k);
		setProps(props);
	}
}
