/*
 * Stand-in for Tencent MTA statistics, which no package registry here serves: it logs what it is
 * given and sends nothing anywhere.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

	public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
		if (context == null) {
			throw new MtaSDkException("no context");
		}
		Log.i(StatConfig.TAG, "startStatService " + appKey + " " + sdkVersion);
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties props) {
		Log.i(StatConfig.TAG, "trackCustomKVEvent " + eventId + " " + props);
	}
}
