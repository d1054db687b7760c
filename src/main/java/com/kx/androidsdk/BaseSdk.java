/*
 * Abstract base for per-platform SDK adapters that the host activity drives with '#'-separated
 * argument strings. createInstance must run first: it stores the activity and listener in static
 * fields shared by every instance, starts the stats service, builds a main-looper Handler and only
 * then calls the subclass hook onCreateInstance. Subclasses report results through sendMessage,
 * which tags a Bundle with its notification name and hands it to the listener on the main thread.
 * The class also schedules local notifications through AlarmManager, builds hashed and query
 * strings from parameter maps, and handles the double-press back exit.
 */
package com.kx.androidsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.kx.sgqyz.R;
import com.tencent.stat.MtaSDkException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * The lint warning is suppressed because dateToStr and strToDate build SimpleDateFormat with the
 * device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public abstract class BaseSdk {

	//platform list
	protected enum SDKPlatforms {
		/**
		 * Each constant carries a string code that getValue returns; codes need not be unique,
		 * since NOSDK and HEYSHELLSDK share the same one.
		 */
		NOSDK		 	("20"),
		FLNODESDK 		("28"),
		HEYSHELLSDK 	("20"),
		GAMESDK     	("29"),
		KUAIYONGSDK			("30"),
		YOUXIDUOSDK			("31"),
		YIJIESDK			("32"),
		MEIZUSDK			("33"),
		VIVOSDK				("34"),
		OPPOSDK				("35"),
		NINESPLAYSDK		("36"),
		BAIDUSDK			("37"),
		JINLISDK			("38"),
		GOOGLECHARGE		("10");



		private final String value;
		SDKPlatforms(String myValue) {
			this.value = myValue;
		}
		public String getValue() {
			return this.value;
		}
	}
	
	//arguments from/to activity
	public static final String NotificationKey_orderId		= "orderId";
	public static final String NotificationKey_productName	= "productName";
	public static final String NotificationKey_userId		= "userId";
	//from activity
	public static final String NotificationKey_googlecharge	= "googlecharge";
	public static final String NotificationKey_purchaseData	= "purchaseData";
	public static final String NotificationKey_dataSignature= "dataSignature";
	public static final String NotificationKey_token		= "token"; 
	
	
	/**
	 * Key under which sendMessage stores the notification name in every Bundle it delivers, so the
	 * listener can tell the notifications apart.
	 */
	public static final String NotificationTypeKey	 	= "NotificationTypeKey";
	public static final String NotificationResult	 	= "result";
	
	//support type
	private static final int GCSDKNotification			= 1001;
	//support notification name
	public static final String INITSDKNotification		= "INITSDKNotification";
	public static final String IAPNotification			= "IAPNotification";
	public static final String LoginNotification		= "LoginNotification";
	public static final String LogoutNotification		= "LogoutNotification";
	public static final String AccountSwitchNotification	= "AccountSwitchNotification";
	public static final String GoMarketNotification	= "GoMarketNotification";
	 
	/**
	 * These fields are static, so the activity and listener from the most recent createInstance
	 * call are shared by all instances; methods that dereference _context need that call to have
	 * happened first.
	 */
	protected static Activity _context					= null;
	protected static SdkNotificationListener _listener	= null;


	//用于监听消息的
	protected static Handler handler = null;
	//支持的函数名列表
	protected static final List<String> functionsName = new ArrayList<String>();
	//是否已初始化
	protected boolean isInit = false;
	
	/**
	 * Prefix placed before the concatenated values that getMD5_ASC hashes.
	 */
	private String _KEY = "YOUR_SIGN_KEY";//md5签名key
	/**
	 * Only read and written through getUseGCM and setUseGCM.
	 */
	private Boolean useGCM = false;
	
	public void createInstance(Activity root,SdkNotificationListener listener) {
		
		_context = root;
		_listener = listener;
		
		//mta初始化
		com.tencent.stat.StatConfig.setDebugEnable(false);
		//设置appkey
		com.tencent.stat.StatConfig.setAppKey("YOUR_MTA_APP_KEY");
		//初始化
		com.tencent.stat.StatConfig.initNativeCrashReport(_context, null);		
		// The install channel reported to the stats service is the package name from
		// CommonUtil.getAppID, or the literal "null" if it cannot be read.
		com.tencent.stat.StatConfig.setInstallChannel(CommonUtil.getAppID(this._context));	
		// A failure to start the stats service is caught with an empty handler, so setup still
		// goes on to create the handler and call the subclass hook.
		try {
			com.tencent.stat.StatService.startStatService(root, "AppKey", "2.0.2");
		}catch (MtaSDkException e) {
				
		}
		//上报启动事件
		Properties props = new Properties();
		com.tencent.stat.StatService.trackCustomKVEvent(this._context, "appstart", props);
		
		// Bound to the main looper, so listener callbacks run on the UI thread whichever thread
		// calls sendMessage; messages with any other what value are ignored.
		handler = new Handler(this._context.getMainLooper()) {  
		    public void handleMessage(Message msg) {    
		    	if (msg.what == GCSDKNotification) {
		    		BaseSdk._listener.handleMessage(msg.getData());
		    	}
		    	
		    }     
		}; 
		
		// Called last, so subclasses can already rely on _context, _listener and handler being
		// set.
		this.onCreateInstance();
	}
	
	/**
	 * 增加支持的函数
	 * @param name
	 */
	public void addSupportedFunction(String name) {
		
		// Checked first so the shared static list holds each name once; names registered by one
		// instance count for every instance.
		if (!this.isFunctionSupported(name)) {
			functionsName.add(name);
		}
	}
	

	/**
	 * 判断是否支持指定函数
	 * @param name 被判断的函数名
	 * @return true:支持 false:不支持
	 */
	public boolean isFunctionSupported(String name) {
		
		return functionsName.contains(name);
	}
	
	/**
	 * 由子类根据自己的添加相应的函数支持
	 */
	public abstract void onCreateInstance();
	
	
	
	public void sendMessage(String notificationType,Bundle datas) {
		Message msg = new Message();  
		msg.what = GCSDKNotification;
		// The caller's Bundle is modified in place: the notification name is written into it under
		// NotificationTypeKey before it is sent.
		datas.putString(BaseSdk.NotificationTypeKey, notificationType);
		msg.setData(datas);
		
		// Before createInstance has run, handler is null and the message is dropped without any
		// notice.
		if (handler != null) {
			handler.sendMessage(msg);
		}
		
	}
	
	/**
	 * 创建新的通知，子类中如果有需要可重写。本方法只是用于弹出新通知
	 * @param title
	 * @param message 通知消息
	 */
	//创建新的通知
	public void createNotification(String title,String message) {}	
	
	
	public abstract void initSDK(String arguments);

	//统计相关
	public abstract void sendTrackEvent(String arguments);
	
	
	//account
	public abstract void login(String arguments);
	public abstract void charge(String arguments);
	public abstract void logout(String arguments);
	public abstract void accountSwitch(String arguments);
	
	//tool bar - float window to users click for login,chargement or more
	public abstract void showToolBar();
	public abstract void hideToolBar();
	
	//user info
	public abstract String getAccountId();
	public abstract String getIsLogined();
	public abstract void reportLogin(String arguments);
	public abstract void setRoleData(String arguments);
	
	//mix data
	public abstract void share(String arguments);
	
	public abstract String getPlatform();
	
	/**
	 * Looks the name up in the app's own package; Resources.getIdentifier returns 0 when no
	 * resource of that name and type exists.
	 */
	protected int getResourceId(String name, String type) {
		return this._context.getResources().getIdentifier(name, type, this._context.getPackageName());
	}
	
	/**
	 * The base implementation always reports true; subclasses may override it.
	 */
	public Boolean getLocalNotificationSwitch() {
		return true;
	}
	
	public abstract String getChargePlatform();
	
	/**
	 * Values are appended in ascending key order after the _KEY prefix, with no separators and
	 * without the keys themselves. For example {b=2, a=1} hashes the prefix followed by "12", so
	 * insertion order into the map does not change the result.
	 */
	public String getMD5_ASC(HashMap<String, String> param)
	{
		//按key升序拼接后生成签名串
		SortedSet<String> keys = new TreeSet<String>(param.keySet());
		String s = _KEY;
		for(String k : keys) {
			s += param.get(k);
		}
		String r = CommonMD5Util.getMD5(s);
		return r;
	}
	
	/**
	 * Parameter order follows HashMap iteration, and values are appended as given. Each pair ends
	 * with '&' and the last character is trimmed: {a=1} gives "?a=1&" then "?a=1", while an empty
	 * map trims the lone '?' and gives an empty string.
	 */
	public String paramBuilder(HashMap<String, String> params) {
		String s = "?";
		for(String k : params.keySet()) {
			s += k + "=" + params.get(k)+"&";
		}
		
		s = s.substring(0, s.length()-1);
		return s;
	}
	
	 /**
	  * True only if some running process has exactly the package name and foreground importance;
	  * returns false when the process list is unavailable.
	  */
	 public boolean isAppOnForeground() {
		    // Returns a list of application processes that are running on the device		 
		    ActivityManager activityManager = (ActivityManager) this._context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		    String packageName = this._context.getApplicationContext().getPackageName();

		    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		    if (appProcesses == null)
		        return false;

		    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		        if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		            return true;
		        }
		    }
		    return false;
		}

	//从meta-data中读取参数
	public String getMetadata(String parm_key) {

		// The argument is itself a '#'-separated pair list, and only its "name" value is used as
		// the meta-data key, falling back to the literal "name". For example "name#channel" reads
		// meta-data "channel"; absent meta-data yields "null".
		Bundle bundle = CommonUtil.strings2Bundle(parm_key);
		return CommonUtil.getMetaData(_context, CommonUtil.getValueWithDefaultValue(bundle, "name", "name"));
	}
	
	
	public Date getNow() {
		Date date = new Date();
		
		return date;
	}
	
	/**
	 * Produces the colon-separated date form that strToDate expects before the time part.
	 */
	public String dateToStr(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy:MM:dd");
		return formatter.format(date);
	}
	
	/**
	 * Parses in the device's default time zone. On a parse failure the stack trace is printed and
	 * null is returned, so getNextDay needs a well-formed "HH:mm:ss" time.
	 */
	public Date strToDate(String strDate,String strTime) {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy:MM:dd HH:mm:ss");
		Date strtodate = null;
		try {
			strtodate = formatter.parse(strDate.concat(" ").concat(strTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strtodate;
	}
	
	/**
	 * Result is in seconds since the epoch: the parsed date-time plus day_delay whole days, so
	 * day_delay "1" adds 86400. A non-numeric day_delay throws NumberFormatException.
	 */
	public long getNextDay(String strDate,String strTime,String day_delay) {
		long now = this.strToDate(strDate,strTime).getTime() / 1000;
		return now + Integer.parseInt(day_delay) * 24 * 60 * 60;
	}
	
	/**
	 * 是否使用GCM
	 * 
	 * @return Boolean
	 */
	public Boolean getUseGCM() {
		return this.useGCM;
	}
	public void setUseGCM(Boolean usegcm) {
		this.useGCM = usegcm;
	}
	
	private static final String PN_TYPE_TIME_REPEAT = "time_repeat";
	
	private static final String PN_TYPE_TIME_DELAY = "time_delay";
	
	/**
	 * Maps each notificationKey to a small integer used as the PendingIntent request code; being
	 * static, ids stay stable across instances for the life of the process.
	 */
	private static Map<String, Integer> notificationIds = new HashMap<String, Integer>();
	
	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void goMarket(String arguments) {
		
	}
	
	public void setupNotification(String arguments) {
		// Arguments are '#'-separated pairs such as
		// "notificationKey#k1#notificationType#time_delay#time#60"; any missing field defaults to
		// "0".
		Bundle bundle = CommonUtil.strings2Bundle(arguments);
		
		
		String nid 										= CommonUtil.getValueWithDefaultValue(bundle, "notificationKey","0");
		String notificationType 						= CommonUtil.getValueWithDefaultValue(bundle, "notificationType","0");
		String notificationContent 						= CommonUtil.getValueWithDefaultValue(bundle, "notificationContent","0");
		String secondDelay			 					= CommonUtil.getValueWithDefaultValue(bundle, "time","0");
		String dayDelay			 					= CommonUtil.getValueWithDefaultValue(bundle, "day_delay","0");
		
		Log.e("local notification notificationKey",nid);
		Log.e("local notification notificationType",notificationType);
		Log.e("local notification notificationContent",notificationContent);
		Log.e("local notification time",secondDelay);
		Log.e("local notification day_delay",dayDelay);
		
		int id = 0;
		
		if (notificationIds.containsKey(nid)) {
			id = notificationIds.get(nid);
		}
		else {
			// A new key gets the current map size as its id: the first key gets 0, the second 1,
			// and so on. Reusing a key reuses its id, so scheduling it again replaces the earlier
			// alarm.
			id = notificationIds.size();
			notificationIds.put(nid, id);
		}
		
		
		Log.d("local notification id","" + id);
		
		Intent intent = new Intent();
		
		intent.putExtra("id", id);
		intent.putExtra("notificationContent", notificationContent);
		intent.setAction("com.kx.sgqyz");
		// FLAG_CANCEL_CURRENT, together with the cancel call below, removes any alarm already
		// pending for this id before a new one is set.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this._context, id, intent,PendingIntent.FLAG_CANCEL_CURRENT);
		
		
		AlarmManager alarmManager = (AlarmManager) this._context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		
		Calendar calendar = Calendar.getInstance();
		// For time_repeat, "time" is a clock time "HH:mm:ss" today and "day_delay" adds whole
		// days; the alarm then repeats daily.
		if (notificationType.compareTo(this.PN_TYPE_TIME_REPEAT) == 0) {
			
			Date mNow = this.getNow();
			long trigtime = this.getNextDay(this.dateToStr(mNow), secondDelay, dayDelay);
			Log.d("local notification trigtime", trigtime + "");
			
			long now = SystemClock.elapsedRealtime();
			
			Log.d("local notification now", now + "");
			
			//本地时区与东八区的小时差
			int distH = TimeZone.getDefault().getRawOffset() / 1000 / 3600 - 8;
			
			// Milliseconds from now to the target, shifted by distH hours so the clock time is
			// read as UTC+8. On a UTC+8 device distH is 0, so target 20:00:00 with day_delay 0 at
			// 19:00 gives 3600000.
			long millisecond = trigtime * 1000 - mNow.getTime() + distH * 1000 * 3600;
			Log.d("local notification PN_TYPE_TIME_REPEAT millisecond", "" + millisecond);
				
			// A target already in the past schedules nothing, so an earlier time today with
			// day_delay 0 is skipped.
			if (millisecond > 0) {
				Log.d("local notification", "setAlarm" + (now + millisecond));
				
				// ELAPSED_REALTIME_WAKEUP takes a trigger on the elapsed clock, hence
				// elapsedRealtime plus the computed offset rather than a wall-clock time.
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
		                now + millisecond, 
		                AlarmManager.INTERVAL_DAY, pendingIntent);  
			}
				
		}
		else if (notificationType.compareTo(this.PN_TYPE_TIME_DELAY) == 0) {
			// For time_delay, "time" is a count of seconds from now; a non-numeric value throws
			// NumberFormatException and zero or less schedules nothing.
			int secend = Integer.parseInt(secondDelay);
			Log.d("local notification PN_TYPE_TIME_DELAY secend", "" + secend);
			
			if (secend > 0) {
				calendar.add(Calendar.SECOND, secend);
				// Fires once, on the wall clock, at the current time plus the delay.
				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent); 
			}
			
		}
		
		
	}
	
	
	/**
	 * The first press shows a toast and records the time; a second press within 2000 ms finishes
	 * the activity and ends the process. Always returns true, marking the event as handled.
	 */
	public boolean onBackPressed() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {  
			Toast.makeText(_context.getApplicationContext(), R.string.back_exit, Toast.LENGTH_SHORT).show();                                
			exitTime = System.currentTimeMillis();   
		} else {
			_context.finish();
			System.exit(0);
		}
    	return true;
	}
	
	/**
	 * Starts at 0, so the very first press always takes the toast branch.
	 */
	private long exitTime = 0;
	
	public abstract void onResume();
	public abstract void onRestart();

	public abstract void onNewIntent(Intent intent);

	public abstract void onPause();

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);
	
	public abstract void onDestroy();
	
	public abstract void onStart();
	public abstract void onStop();
	
	
	public abstract void onActivityResult(int requestCode, int resultCode,Intent data);
}
