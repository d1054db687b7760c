/*
 * Gathers device and app details and builds request signatures as static helpers. getDevicemac
 * picks one device identifier by trying the phone identifier, then the Wi-Fi MAC, then
 * OpenUDID_manager, and stores it under the sgqyz_uuid key in ViewUtil.sp, so later calls return
 * the stored value; getDeviceudid hashes that value. Each getSign overload joins the current
 * timestamp in seconds, its arguments and KEY, then passes the result to MD5.encryption. Because
 * of the timestamp, the same arguments signed in different seconds give different input strings.
 */
package com.welriria.androidsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;

import java.util.Random;

public class ConstantUtil {
    
    /**
     * Set by getDevicemac on first use and shared by all later calls; it stays null until
     * READ_PHONE_STATE has been granted during a call.
     */
    public static TelephonyManager mTelephonyManager;
    
    public static final String DEVICEIDFA = "-1";
    
    public static final String KEY = "YOUR_SIGN_KEY";
    
    /**
     * Appended only by the four-argument getSign.
     */
    public static final String DEVICE="android";
    
   /** 返回设备标识（IMEI、MAC 地址或 OpenUDID），首次获取后缓存 */
	public static String getDevicemac(Context ctx) {
			// Any stored value, even an empty string, ends the lookup here, so the sources below
			// are probed only until a result has been saved.
			String deviceId = ViewUtil.sp.getString("sgqyz_uuid", null);
    			
			if (deviceId != null) {
				System.out.println(deviceId);
			} else {
			   // The phone identifier is tried only when READ_PHONE_STATE is granted; otherwise
			   // deviceId stays null and the MAC address is tried next.
			   if(PermissionChecker.checkSelfPermission(ctx, android.Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED ){
				 if (null == mTelephonyManager)
					mTelephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
				 if(null !=mTelephonyManager) {
				    deviceId= mTelephonyManager.getDeviceId();
				 }
			   }
			   
			   if(null == deviceId) {
				   deviceId= getMacAddress(ctx);
			   }
			   
			   // OpenUDID is used only if its manager reports it is initialized; it is skipped,
			   // not waited for.
			   if(null == deviceId && OpenUDID_manager.isInitialized()){
					deviceId=OpenUDID_manager.getOpenUDID();
				}
			   
			   // When every source failed, an empty string is stored, so callers get "" instead of
			   // null and the device is not probed again while that value remains.
			   if(null == deviceId ) {
			    	deviceId = "";
			    }
				
			    // commit writes synchronously, so the value is saved before this method returns.
			    ViewUtil.sp.edit().putString("sgqyz_uuid", deviceId).commit();
		}

		return deviceId;
	}
	
	/** 返回MAC地址 */
	public static String getMacAddress(Context mContext) {
		// A null WifiInfo also gives null, which lets getDevicemac move on to OpenUDID.
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		// Without the right to read it, Android gives every device this same placeholder.
		return "02:00:00:00:00:00".equals(mac) ? null : mac;
	}
	
   //设备版本
   public static String getDeviceversion() {
		// A null or empty release string is reported as "0".
		return  Build.VERSION.RELEASE != null && !"".equals(Build.VERSION.RELEASE) ?  Build.VERSION.RELEASE : "0";
   }
	//设备类型
   public static String getDevicetype() {
		// A null or empty model name is reported as "0".
		return  Build.MODEL != null && !"".equals(Build.MODEL) ?  Build.MODEL : "0";
   }
   
	/**
	 * Reads the calling app's own package and returns its versionName, or "0" when that is null or
	 * empty.
	 */
	public static String getSdktitle(Context ctx) {
		 
		PackageInfo packageInfo  = null;
		try {
			packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null !=packageInfo.versionName &&! packageInfo.versionName.equals("") ? packageInfo.versionName : "0";
	}
	
	/**
	 * Returns the calling app's versionCode as a decimal string; for example, 12 becomes "12".
	 */
	public static String getSdkversion(Context ctx) {
		PackageInfo packageInfo  = null;
		try {
			packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return String.valueOf(packageInfo.versionCode);//包版本
    }
	
	public static String getRandomString(){  
        // Math.random()*14 truncates to 0..13, so the length is 5 to 18 characters, each drawn
        // from the 39-symbol alphabet below.
        int maxLength=5+(int)(Math.random()*14);  
        Random random = new Random();  
        String str = "abcdefghijklmnopqrstuvwxyz0123456789_-.";  
        StringBuffer sb = new StringBuffer();  
        for (int i = 0; i < maxLength; i++) {  
            sb.append(str.charAt(random.nextInt(str.length())));  
        }  
        return sb.toString();  
    }
	
    /**
     * Hashes whatever getDevicemac returns, including the empty string it stores when no
     * identifier was found.
     */
    public static String getDeviceudid(Context ctx){
    	  String encryption = MD5.encryption(getDevicemac(ctx));
    	  return encryption; 
    }
    
    public static String getTimestamp() {
        // Integer division drops the milliseconds; for example, 1234567 ms becomes "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
	}
    
  //加密方式
  	public static String getSign(String d,String ver) {
  		
  	   StringBuilder sbuilder = new StringBuilder();
  	   // Order is timestamp, d, ver, KEY; for example, timestamp "1000", d "a" and ver "2" give
  	   // "1000a2" followed by KEY.
  	   sbuilder.append(getTimestamp()).append(d).append(ver).append(KEY);
  		
  	   String str = sbuilder.toString();
  	   
  	   String encryption = MD5.encryption(str);
  	   
  	   return  encryption;
  	
  }
    
  //加密方式
	public static String getSign(String d,String ver,String type) {
		
	   StringBuilder sbuilder = new StringBuilder();
	   // Like the two-argument form, but ViewUtil.mF and then type are placed between ver and KEY.
	   sbuilder.append(getTimestamp()).append(d).append(ver).append(ViewUtil.mF).append(type).append(KEY);
		
	   String str = sbuilder.toString();
	   
	   String encryption = MD5.encryption(str);
	   
	   return  encryption;
	
	}
    
	//加密方式
	public static String getSign(String d,String ver,String type, String order) {
		
	   StringBuilder sbuilder = new StringBuilder();
	   // Here type, order and the DEVICE constant come after ver and before KEY; ViewUtil.mF is
	   // not used.
	   sbuilder.append(getTimestamp()).append(d).append(ver).append(type).append(order).append(DEVICE).append(KEY);
		
	   String str = sbuilder.toString();
	   
	   String encryption = MD5.encryption(str);
	   
	   return  encryption;
	
	}

}
