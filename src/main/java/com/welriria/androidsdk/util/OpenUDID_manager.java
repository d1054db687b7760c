package com.welriria.androidsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Keeps the app's OpenUDID in the preferences that OpenUDID_service serves to other apps.
 */
public class OpenUDID_manager {

	public final static String PREFS_NAME = "openudid_prefsss";
	public final static String PREF_KEY = "openudidss";

	private static String OpenUDID = null;

	/**
	 * Loads the app's OpenUDID, creating and storing a random one the first time.
	 */
	public static void sync(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		OpenUDID = preferences.getString(PREF_KEY, null);
		if (OpenUDID == null) {
			OpenUDID = new BigInteger(64, new SecureRandom()).toString(16);
			preferences.edit().putString(PREF_KEY, OpenUDID).commit();
		}
	}

	public static String getOpenUDID() {
		return OpenUDID;
	}

	public static boolean isInitialized() {
		return OpenUDID != null;
	}
}
