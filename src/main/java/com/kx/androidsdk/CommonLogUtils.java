/*
 * Writes exceptions with their stack trace, and info messages, to the Android log under one fixed
 * tag.
 */
package com.kx.androidsdk;

import android.util.Log;

/**
 * @Description: 日志工具类
 */
public class CommonLogUtils {

	private final static String TAG = "com.kx.androidsdk.debug";

	public static void e(Exception e) {
		Log.e(TAG, e.toString(), e);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
