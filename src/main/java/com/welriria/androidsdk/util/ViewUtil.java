package com.welriria.androidsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.kx.androidsdk.BaseSdk;

/**
 * The pay side's shared state, set up by the platform bridge's initSDK and charge, and the way
 * its results reach the game.
 */
public class ViewUtil {

	public static Context mContext;
	public static String mGameid;
	public static SharedPreferences sp;
	public static String orderid;
	public static String sku;
	public static String pay_extradata;
	public static String googlecallbackurl;
	public static String dataSignature;
	public static String purchaseData;
	public static String mF;
	//把支付结果转给游戏的平台桥
	public static BaseSdk mSdk;

	/**
	 * Google Play 支付结果，"orderId:extradata" 或 "fail:extradata"
	 */
	public static void notifybillingResult(String result) {
		notifyGame(result, purchaseData, dataSignature);
	}

	/**
	 * 网页支付结果
	 */
	public static void notifyDirectbillingResult(String result) {
		notifyGame(result, null, null);
	}

	private static void notifyGame(String result, String data, String signature) {
		Bundle datas = new Bundle();
		datas.putString(BaseSdk.NotificationResult, result);
		if (orderid != null) {
			datas.putString(BaseSdk.NotificationKey_orderId, orderid);
		}
		if (data != null) {
			datas.putString(BaseSdk.NotificationKey_purchaseData, data);
		}
		if (signature != null) {
			datas.putString(BaseSdk.NotificationKey_dataSignature, signature);
		}
		mSdk.sendMessage(BaseSdk.IAPNotification, datas);
	}
}
