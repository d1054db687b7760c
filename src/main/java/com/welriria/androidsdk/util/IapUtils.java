/*
 * Holds pay-side state as statics: the game server's base URL, which initSDK overwrites, the store
 * key and one product list.
 */
package com.welriria.androidsdk.util;

import com.welriria.androidsdk.pay.ProductBean;

import java.util.ArrayList;

public class IapUtils {

	//游戏服务器地址，由initSDK设置
	public static String BASE_URL = "";

	//Google Play 公钥
	public static final String base64EncodedPublicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

	private static final ArrayList<ProductBean> productBeanList = new ArrayList<ProductBean>();

	/**
	 * Hands out the live list rather than a copy, so a change made by one caller is seen by all.
	 */
	public static ArrayList<ProductBean> getProductBeanList() {
		return productBeanList;
	}
}
