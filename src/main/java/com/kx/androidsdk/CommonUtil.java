/*
 * Static helpers that read app and device details and convert the '#'-separated argument strings
 * used across the SDK. Most getters share one pattern: they log and skip the lookup when the
 * activity is null, catch lookup failures, and turn a null or empty result into the literal string
 * "null", so they never return null. strings2Bundle and strings2Propties parse
 * "key#value#key#value" into a Bundle or Properties, bundle2strings writes the reverse form, and
 * getValueWithDefaultValue reads a field with a fallback. The remaining methods check for or
 * launch installed apps and show an update dialog.
 */
package com.kx.androidsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * @Description: 获取app相关信息的工具类
 */
@SuppressLint("DefaultLocale")
public class CommonUtil {

	/**
	 * Log tag for the install, launch and update helpers, taken from the class's full name.
	 */
	private final static String TAG = CommonUtil.class.getName();

	/**
	 * Constant false, so getGameID always applies the "gameid_" prefix check.
	 */
	private static final boolean isANE = false;
	
	/**
	 * Telephony subtype codes that solveType reports as "3G", alongside the TelephonyManager
	 * constants it also lists.
	 */
	private static final int NETWORK_TYPE_HSDPA = 8;
    private static final int NETWORK_TYPE_HSUPA = 9;
    private static final int NETWORK_TYPE_HSPA = 10;
    private static final int NETWORK_TYPE_EVDO_0 = 5;
    private static final int NETWORK_TYPE_EVDO_A = 6;
	
	/**
	 * 以包名作为appid
	 * @param activity
	 * @return
	 */
	public static String getAppID(Activity activity) {
		
		String anid = null;
		if (activity == null) {
			Log.i("com.kx.androidsdk.debug", "getAppID activity is null");
		}
		else {
			PackageManager pm = activity.getPackageManager();
			try {
				String pkname = activity.getPackageName();
				
				if (pm != null && pkname != null) {
					PackageInfo pi = pm.getPackageInfo(pkname, 0);
					if (pi != null) {
						// The package name is read back through PackageManager, so a failed lookup
						// leaves anid null and the method returns "null".
						anid = pi.packageName;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				
				CommonLogUtils.e(e);
			}
		}

		if (anid == null || anid.length() <= 0) {
			anid = "null";
		}
		
		return anid;
	}
	
	public static String getApplicationName(Context context) {
		PackageManager pm = null;
		ApplicationInfo appinfo = null;
		try {
			pm = context.getApplicationContext().getPackageManager();
			// Reads the application info of the calling context's own package; the label shown to
			// the user is taken from it below.
			appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return pm.getApplicationLabel(appinfo).toString();
	}
	
	/**
	 * 得到游戏id
	 * @param activity
	 * @return
	 */
	public static String getGameID(Activity activity) {
		
		String gameid = null;
		if (activity == null) {
			Log.i("com.kx.androidsdk.debug", "getGameID activity is null");
		}
		else {
			PackageManager pm = activity.getPackageManager();
			try {
				String pkname = activity.getPackageName();
				
				if (pm != null && pkname != null) {
					ApplicationInfo appinfo = pm.getApplicationInfo(pkname, PackageManager.GET_META_DATA);
					if (appinfo != null) {
						Bundle bundle = appinfo.metaData;
						
						String value = null;
		                if (bundle != null) {

		                	// Reads the renrengameskit_gameid meta-data entry; getString yields
		                	// null if the entry is not stored as a string.
		                	value = bundle.getString("renrengameskit_gameid");
		                	if (!isANE) {
		                		if (value != null && value.length() > 0) {
		                			String prettyname = "gameid_";
		                			// Only a value with the "gameid_" prefix counts, and the
		                			// prefix is stripped: "gameid_123" yields "123", while "123"
		                			// alone yields "null".
		                			if (value.startsWith(prettyname)) {
		                				
		                				gameid = value.substring(prettyname.length());
		                			}
		                		}
		                	}
		                
		                }
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				
				CommonLogUtils.e(e);
			}
		}

		if (gameid == null || gameid.length() <= 0) {
			gameid = "null";
		}
		return gameid;
	}
	
	/**
	 * 从meta-data中获取的相关信息
	 * @param activity
	 * @param key
	 * @return
	 */
	public static String getMetaData(Activity activity,String key) {
		String result = null;
		if (activity == null) {
			Log.i("com.kx.androidsdk.debug", " activity is null");
		}
		else {
			PackageManager pm = activity.getPackageManager();
			try {
				String pkname = activity.getPackageName();
				
				if (pm != null && pkname != null) {
					ApplicationInfo appinfo = pm.getApplicationInfo(pkname, PackageManager.GET_META_DATA);
					if (appinfo != null) {
						Bundle bundle = appinfo.metaData;
						
		                if (bundle != null) {
		                	// bundle.get with toString accepts any meta-data type, so a numeric
		                	// entry comes back as its text, for example an integer 5 as "5".
		                	Object obj = bundle.get(key);
		                	if (obj != null) {
		                		result = obj.toString();
		                	}
		                }
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				
				CommonLogUtils.e(e);
			}
		}

		if (result == null || result.length() <= 0) {
			result = "null";
		}
		return result;
	}
	
	/**
	 * 得到外部设备id
	 * @param activity
	 * @return
	 */
	public static String getIMEI(Activity activity) {
		String imei = null;
		// On Android M and later without READ_PHONE_STATE granted, an empty string is returned at
		// once, unlike the "null" fallback used for other failures.
		if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int result = PermissionChecker.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE);
			if (result != PermissionChecker.PERMISSION_GRANTED) {
				return "";
			}
		}
		if (activity == null) {
			Log.i("com.kx.androidsdk.debug", "getIMEI activity is null");
		}
		else {
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
				if (mTelephonyMgr != null) {
					imei = mTelephonyMgr.getDeviceId();
				}
			} catch (Exception e) {
				
				CommonLogUtils.e(e);
			}
		}

		if (imei == null || imei.length() <= 0) {
			imei = "null";
		}
		return imei;
	}
	
	

	
	/**
	 * 得到wi-fi mac地址
	 * @param activity
	 * @return
	 */
	public static String getMac(Activity activity) {
		String mac = null;
		if (activity == null) {
			Log.i("com.kx.androidsdk.debug", "getMac activity is null");
		}
		else {
			try {
				WifiManager wifimanaer = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				if (wifimanaer != null) {
					WifiInfo info = wifimanaer.getConnectionInfo();
					if (info != null) {
						String macreal = info.getMacAddress();
						if (macreal != null && macreal.length() > 0) {
							// Lower-cased with a fixed English locale so the result does not
							// depend on the device language.
							mac = macreal.toLowerCase(Locale.ENGLISH);
						}
					}
				}
			} catch (Exception e) {
				
				CommonLogUtils.e(e);
			}
		}


		if (mac == null || mac.length() <= 0) {
			mac = "null";
		}
		return mac;
	}
	
	
	/**
	 * 得到deviceID（mac地址的md5）
	 * @param activity
	 * @return
	 */
	public static String getDeviceID(Activity activity) {
		String deviceid = null;
		if (activity == null) {
			Log.i("com.kx.androidsdk.debug", "getUUID activity is null");
		}
		else {
			try {

				WifiManager wifimanaer = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				if (wifimanaer != null) {
					WifiInfo info = wifimanaer.getConnectionInfo();
					if (info != null) {
						// Hashes the raw MAC address as returned by WifiInfo, without the
						// lower-casing getMac applies.
						deviceid=CommonMD5Util.getMD5(info.getMacAddress());
					}
				}
			} catch (Exception e) {
				
				CommonLogUtils.e(e);
			}
		}

		if (deviceid == null || deviceid.length() <= 0) {
			deviceid = "null";
		}
		return deviceid;
	}
	
	/**
	 * 获取设备Serial Number，与厂商相关
	 * @return SerialNumber
	 */
	public static String getSerialNumber() {
		String serial = null;

		try {
			// android.os.SystemProperties is reached by reflection; since its get method is
			// static, the receiver passed to invoke is ignored. Any reflection failure is logged
			// and the result becomes "null".
			Class<?> c = Class.forName("android.os.SystemProperties");
			if (c != null) {
				Method get = c.getMethod("get", String.class);
				if (get != null) {
					serial = (String) get.invoke(c, "ro.serialno");
				}
			}
		} catch (Exception e) {
			
			CommonLogUtils.e(e);
		}

		if (serial == null || serial.length() <= 0) {
			serial = "null";
		}
		return serial;
	}
	
	/**
	 * 得到uuid（序列号、IMEI与mac地址拼接后的md5）
	 * @param activity
	 * @return
	 */
	public static String getUUID(Activity activity) {
		String uuid = null;
		if (activity == null) {
			Log.i("com.kx.androidsdk.debug", "getUUID activity is null");
		}
		else {
			try {
				String ANDROID_IPHONE_SERIAL = getSerialNumber();
				
				String ANDROID_IPHONE_IMEI = getIMEI(activity);
				
				WifiManager wifimanaer = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				if (wifimanaer != null) {
					WifiInfo info = wifimanaer.getConnectionInfo();
					if (info != null) {
						// Serial, IMEI and raw MAC are joined with '_' before hashing. Serial and
						// IMEI may already be "null" or "", so a hash is still produced without
						// them, but none is produced when the wifi service or its connection info
						// is missing.
						uuid=CommonMD5Util.getMD5(ANDROID_IPHONE_SERIAL+"_"+ANDROID_IPHONE_IMEI+"_"+info.getMacAddress());
					}
				}
			} catch (Exception e) {
				
				CommonLogUtils.e(e);
			}
		}

		if (uuid == null || uuid.length() <= 0) {
			uuid = "null";
		}
		return uuid;
	}

	/**
	 * 得到设备型号
	 * @return
	 */
	public static String getDeviceType() {
		String devicetype = Build.MODEL; 
		if (devicetype == null || devicetype.length() <= 0) {
			devicetype = "null";
		}
		return devicetype;
	}
	
	/**
	 * 得到操作系统版本
	 * @return
	 */
	public static String getDeviceVersion() {
		String osTypr = Build.VERSION.RELEASE; 
		if (osTypr == null || osTypr.length() <= 0) {
			osTypr = "null";
		}
		return osTypr;
	}
	
	/**
	 * 得到设备型号
	 * @return
	 */
	public static String getDetailDeviceType() {
		// Returns the same value as getDeviceType.
		String devicetype = getDeviceType();

		return devicetype;
	}
	
	/**
	 * 得到 链接信息，wifi 2g 3g
	 * @param activity
	 * @return
	 */
	public static String getConnectInfo(Activity activity) {
		String linkInfo = null;
		if (activity == null) {
			Log.w("com.kx.androidsdk.debug", "getConnectInfo activity is null");
		}
		else {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager != null) {
					NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

					// Only an active network that is connected counts; anything else leaves
					// linkInfo null, which becomes "null".
					if (activeNetInfo != null && activeNetInfo.isConnected()) {
						if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							linkInfo = "wifi";
						} else {
							//返回2G or 3G
							linkInfo = solveType(activeNetInfo.getSubtype());
						}
					}
				}
			}catch (Exception e) {
				
				CommonLogUtils.e(e);
			}
		}
		if (linkInfo == null || linkInfo.length() <= 0) {
			linkInfo = "null";
		}
		return linkInfo;
	}
	
	/**
	 * Any subtype not listed, including newer mobile types, falls to the default branch and keeps
	 * the initial "2G".
	 */
	private static String solveType(int networkType) {
		String result = "2G";

		switch(networkType) {

		case NETWORK_TYPE_HSDPA:
		case NETWORK_TYPE_HSUPA:
		case NETWORK_TYPE_HSPA:
		case NETWORK_TYPE_EVDO_0:
		case NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_UMTS:
			result = "3G";
			break;

		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			result = "2G";
			break;
			//case custom support 4G pls add it here		
		default:
			break;
		}
		return result;
	}

	/**
	 * 得到app版本
	 * @param activity
	 * @return
	 */
	public static String getAppVersion(Activity activity) {
		String versionname = null;
		if (activity == null) {
			Log.i("com.kx.androidsdk.debug", "getAppVersion activity is null");
		}
		else {
			PackageManager pm = activity.getPackageManager();
			try {
				String pkname = activity.getPackageName();
				
				if (pm != null && pkname != null) {
					PackageInfo pi = pm.getPackageInfo(pkname, 0);
					if (pi != null) {
						versionname = pi.versionName;
						CommonLogUtils.i("versionname:" + versionname);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				
				CommonLogUtils.e(e);
			}
		}

		if (versionname == null || versionname.length() <= 0) {
			versionname = "null";
		}
		return versionname;
	}

	/**
	 * 得到SDK版本
	 * @return
	 */
	public static String getSDKVersion() {
		// Fixed value, not read from package or build information.
		String version = "1.1.6";
		return version;
	}
	
	/**
	 * 得到app类型
	 * @return
	 */
	public static String getAppType() {
		String type = "android";
		return type;
	}

	/**
	 * 是否越狱,(安卓中一般为ROOT)
	 * @return
	 */
	public static String isJailBroken() {
		// Always returns "false"; no device check is made.
		String isJailBroken = "false";

		return isJailBroken;
	}
	
	/**
	 * Splits on '#' and pairs alternating tokens as key and value; strings of two characters or
	 * fewer give an empty bundle. For example "a#1#b#2#c" yields a=1 and b=2, the unpaired
	 * trailing "c" is dropped, and a repeated key keeps its last value.
	 */
	public static Bundle strings2Bundle(String datas) {
		Bundle bundle = new Bundle();
		
		if (datas != null && datas.length() > 2) {
			String[] arr = datas.split("#");
			
			String key = null;
			for(String s : arr) {
				
				if (key == null) {
					key = s;
				}
				else {
					bundle.putString(key, s);
					key = null;
				}
			}
			
		}
		
		
		return bundle;
	}
	
	/**
	 * Same pairing rules as strings2Bundle, but the pairs are stored in a Properties object.
	 */
	public static Properties strings2Propties(String datas) {
		Properties props = new Properties();
		
		if (datas != null && datas.length() > 2) {
			String[] arr = datas.split("#");
			
			String key = null;
			for(String s : arr) {
				
				if (key == null) {
					key = s;
				}
				else {
					props.put(key, s);
					key = null;
				}
			}
			
		}
		
		
		return props;
	}
	
	/**
	 * Each key and its value are written followed by '#', then the final '#' is removed, so a=1
	 * and b=2 give "a#1#b#2" in key-set order. A value that is not a String reads back as null and
	 * appears as the text "null".
	 */
	public static String bundle2strings(Bundle bundle) {
		String result = "";
		
		Set<String> keys = bundle.keySet();
		for(String k : keys) {
			result += k + "#" + bundle.getString(k) + "#"; 
		}
		
		if (result.length() > 0) {
			result = result.substring(0, result.length() - 1);
		}
		
		return result;
		
	}
	
	/**
	 * Returns the stored int only when the key is present; otherwise the caller's default is
	 * returned.
	 */
	public static int getValueWithDefaultValue(Bundle bundle,String key,int dv) {
		
		if (bundle.containsKey(key)) {
			dv = bundle.getInt(key);
		}
		
		return dv;
	}
	
	/**
	 * A key that is present but holds null returns null rather than the default.
	 */
	public static String getValueWithDefaultValue(Bundle bundle,String key,String dv) {
		
		if (bundle.containsKey(key)) {
			dv = bundle.getString(key);
		}
		
		return dv;
	}

	
	public static boolean isAppInstalled(Context context,String packageName) {
		boolean result = false;

		try{  
        	Log.i(TAG, "start isAppInstalled:" + packageName);

	        PackageManager pm = context.getPackageManager(); 
	        // An app counts as installed only if it has a launch intent, so an installed package
	        // without a launchable activity reports false.
	        Intent intent = pm.getLaunchIntentForPackage(packageName); 
	      
	        result = intent != null;   
        	Log.i(TAG, "isAppInstalled over:" + result);
	    }catch(Exception e){  
	    	Log.i(TAG, "error:" + e.getMessage());
	    }	
		
		
		return result;
	}
	
	public static void launchApp(Context context,String packageName) {
		
		
		try {
			Log.i(TAG, "start launchApp");
		    Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
		    
		    // Without a launch intent nothing is started and only a log line is written; any
		    // exception is also just logged.
		    if (i == null) {
		    	Log.i(TAG, "launchApp fail ,com.tencent.mm not found");
		    }
		    else {
			    context.startActivity(i);
			    Log.i(TAG, "launchApp over");
		    }
		} catch (Exception e) {
			Log.i(TAG, "error:" + e.getMessage());
		}
	
	}
	
	public static void updateApp(final Context context,final String title,final String message,final String button,final String updateUrl) {
		
		// The context must be an Activity, since the cast fails otherwise; the dialog is built and
		// shown on the UI thread through runOnUiThread.
		Activity activity = (Activity) context;

		activity.runOnUiThread(new Runnable() {
			public void run() {

				// Only a positive button is set, so that button is the dialog's only action.
				AlertDialog dialog = new AlertDialog.Builder(context)   
						.setTitle(title)   
						.setMessage(message)   
						.setPositiveButton(button,   new DialogInterface.OnClickListener()
				{   
					public void onClick(DialogInterface dialog,int which)   
					{   

						Uri myWebLink = Uri.parse(updateUrl);
						Intent myWebIntent = new Intent(android.content.Intent.ACTION_VIEW, myWebLink);
						context.startActivity(myWebIntent);
						// The process ends right after the update link is handed to a viewer, so
						// the app does not continue once the button is pressed.
						System.exit(0);
					}   
				}).create();
				dialog.show();
			}
		});
	}
}
