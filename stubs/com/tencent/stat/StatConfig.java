/*
 * Stand-in for Tencent MTA statistics, which no package registry here serves: it logs what it is
 * given and sends nothing anywhere.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatConfig {

	static final String TAG = "MTA stand-in";

	public static void setDebugEnable(boolean enable) {
		Log.i(TAG, "setDebugEnable " + enable);
	}

	public static void setAppKey(String key) {
		Log.i(TAG, "setAppKey " + key);
	}

	public static void initNativeCrashReport(Context context, String path) {
		Log.i(TAG, "initNativeCrashReport " + path);
	}

	public static void setInstallChannel(String channel) {
		Log.i(TAG, "setInstallChannel " + channel);
	}
}
