/*
 * Robolectric tests of CommonUtil's device, app, network and string helpers, each run against a
 * started GameActivity whose system services are shadowed. Device ids are set through the shadows
 * first, so each expected value can be rebuilt from known parts: the MAC and IMEI feed the
 * MD5-based ids. Each connect call replaces the active network before getConnectInfo reads it.
 */
package com.kx.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.kx.sgqyz.Game;
import com.kx.sgqyz.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	/**
	 * JUnit makes a new test instance for each test, so each test starts its own activity.
	 */
	private final GameActivity game = Game.start();

	private void connect(int type, int subtype) {
		// Builds a connected network of the given type and subtype and makes it the active one.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void deviceAndAppInformation() {
		assertEquals("com.kx.sgqyz", CommonUtil.getAppID(game));
		assertEquals("sgqyz", CommonUtil.getApplicationName(game));
		assertEquals("1.0", CommonUtil.getAppVersion(game));
		// Without READ_PHONE_STATE the IMEI is empty; once the permission is granted, the shadow's
		// device id comes through.
		assertEquals("", CommonUtil.getIMEI(game));
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("356938035643809", CommonUtil.getIMEI(game));

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("AA:BB:CC:DD:EE:0F");
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The MAC comes back lowercased, while the ids below hash it in capitals, as the wifi
		// manager gives it.
		assertEquals("aa:bb:cc:dd:ee:0f", CommonUtil.getMac(game));
		assertEquals(CommonMD5Util.getMD5("AA:BB:CC:DD:EE:0F"), CommonUtil.getDeviceID(game));
		// The UUID hashes the serial, IMEI and MAC joined by underscores.
		assertEquals(CommonMD5Util.getMD5(CommonUtil.getSerialNumber() + "_356938035643809_AA:BB:CC:DD:EE:0F"), CommonUtil.getUUID(game));

		assertEquals(Build.MODEL, CommonUtil.getDeviceType());
		assertEquals(Build.VERSION.RELEASE, CommonUtil.getDeviceVersion());
		// Checks three fixed values in one string: SDK version, app type and jailbreak flag.
		assertEquals("1.1.6 android false", CommonUtil.getSDKVersion() + " " + CommonUtil.getAppType() + " " + CommonUtil.isJailBroken());
	}

	@Test
	public void connectionType() {
		connect(ConnectivityManager.TYPE_WIFI, 0);
		assertEquals("wifi", CommonUtil.getConnectInfo(game));
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
		// HSPA maps to "3G" and EDGE to "2G".
		assertEquals("3G", CommonUtil.getConnectInfo(game));
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("2G", CommonUtil.getConnectInfo(game));
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("2G", CommonUtil.getConnectInfo(game));
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network the answer is the text "null", not a null reference.
		assertEquals("null", CommonUtil.getConnectInfo(game));
	}

	@Test
	public void hashListConversions() {
		// Pairs are read left to right: the second "a" overwrites 1 with 3, and the lone trailing
		// "c" has no value and is dropped.
		Bundle bundle = CommonUtil.strings2Bundle("a#1#b#2#a#3#c");
		assertEquals("3", bundle.getString("a"));
		assertEquals("2", bundle.getString("b"));
		assertFalse(bundle.containsKey("c"));
		// A string with no "#" yields no pairs.
		assertTrue(CommonUtil.strings2Bundle("ab").isEmpty());
		Properties props = CommonUtil.strings2Propties("a#1#b#2#c");
		// Properties are split the same way, so "c" is dropped and two entries remain; null input
		// gives an empty set.
		assertEquals(2, props.size());
		assertEquals("1", props.get("a"));
		assertTrue(CommonUtil.strings2Propties(null).isEmpty());

		Bundle one = new Bundle();
		// An empty bundle prints as "", and a bundle with one pair as "a#1".
		assertEquals("", CommonUtil.bundle2strings(one));
		one.putString("a", "1");
		assertEquals("a#1", CommonUtil.bundle2strings(one));
		one.putInt("n", 5);
		// The default's type picks the getter: an int default reads ints, and a String default
		// reads strings.
		assertEquals(5, CommonUtil.getValueWithDefaultValue(one, "n", 7));
		assertEquals(7, CommonUtil.getValueWithDefaultValue(one, "m", 7));
		assertEquals("1", CommonUtil.getValueWithDefaultValue(one, "a", "d"));
		assertEquals("d", CommonUtil.getValueWithDefaultValue(one, "z", "d"));
		// Here "n" exists but holds an int, so the String read gives null instead of the default.
		assertNull(CommonUtil.getValueWithDefaultValue(one, "n", "d"));
	}

	@Test
	public void otherApps() {
		assertTrue(CommonUtil.isAppInstalled(game, "com.kx.sgqyz"));
		assertFalse(CommonUtil.isAppInstalled(game, "com.example.missing"));
		// An app that isn't installed starts nothing; this app's own package starts its launcher
		// activity, GameActivity.
		CommonUtil.launchApp(game, "com.example.missing");
		assertNull(shadowOf(game).getNextStartedActivity());
		CommonUtil.launchApp(game, "com.kx.sgqyz");
		assertEquals(GameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateAppShowsItsDialog() {
		CommonUtil.updateApp(game, "Update", "A new version is out", "Update now", "http://127.0.0.1/app");
		// Runs the main looper so any work updateApp posted is done before the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("A new version is out", shadowOf(dialog).getMessage());
		// The title, message and button text come from the arguments; the URL is not checked here.
		assertEquals("Update now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}
}
