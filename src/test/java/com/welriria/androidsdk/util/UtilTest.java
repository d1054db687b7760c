/*
 * Robolectric tests of the SDK's util helpers, each run against a freshly started game activity
 * whose SDK points at a local base URL and whose shared preferences are wiped first. They check
 * three things in ConstantUtil: its device id comes from the phone id, then the Wi-Fi MAC, then
 * the OpenUDID, and is kept once found; its signs are the MD5 of timestamp, fields and key. They
 * also check that the OpenUDID service answers over a binder, and that HttpTool's GET and POST
 * reach a local echo server and its progress dialog shows and hides.
 */
package com.welriria.androidsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.kx.sgqyz.Game;
import com.kx.sgqyz.GameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private GameActivity game;

	@Before
	public void setUp() {
		game = Game.start();
		game.getSdk().initSDK("base_url#http://127.0.0.1:8080/");
		// Clearing the preferences drops any device id kept by an earlier test, since a kept id
		// wins over the current phone id or MAC.
		ViewUtil.sp.edit().clear().commit();
	}

	/**
	 * Installs a Wi-Fi connection with the given MAC (null allowed) on the shadowed WifiManager
	 * that ConstantUtil reads.
	 */
	private void setMac(String mac) {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress(mac);
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	@Test
	public void deviceIdIsThePhoneIdAndIsKept() {
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("356938035643809");
		assertEquals("356938035643809", ConstantUtil.getDevicemac(game));
		// Changing the phone id afterwards must not change the answer: the first id is kept, and
		// the udid is the MD5 of that kept id.
		shadowOf(phone).setDeviceId("another");
		assertEquals("356938035643809", ConstantUtil.getDevicemac(game));
		assertEquals(MD5.encryption("356938035643809"), ConstantUtil.getDeviceudid(game));
	}

	@Test
	public void deviceIdFallsBackToMacThenOpenUdid() {
		setMac("aa:bb:cc:dd:ee:0f");
		assertEquals("aa:bb:cc:dd:ee:0f", ConstantUtil.getDevicemac(game));
		// Each case clears the kept id first; a null MAC and the MAC 02:00:00:00:00:00 both must
		// fall through to the OpenUDID.
		ViewUtil.sp.edit().clear().commit();
		setMac(null);
		assertEquals(OpenUDID_manager.getOpenUDID(), ConstantUtil.getDevicemac(game));
		ViewUtil.sp.edit().clear().commit();
		setMac("02:00:00:00:00:00");
		assertEquals(OpenUDID_manager.getOpenUDID(), ConstantUtil.getDevicemac(game));
	}

	/**
	 * The sign embeds the current timestamp, so the loop retries until the timestamp is the same
	 * before and after signing. For example, getSign("d1","v1") must equal MD5(timestamp + "d1v1"
	 * + "YOUR_SIGN_KEY").
	 */
	private static void assertSigned(String afterTimestamp, Supplier<String> sign) {
		String timestamp, signed;
		do {
			timestamp = ConstantUtil.getTimestamp();
			signed = sign.get();
		} while (!timestamp.equals(ConstantUtil.getTimestamp()));
		assertEquals(MD5.encryption(timestamp + afterTimestamp + "YOUR_SIGN_KEY"), signed);
	}

	@Test
	public void signsAndAppVersion() {
		assertSigned("d1v1", () -> ConstantUtil.getSign("d1", "v1"));
		// ViewUtil.mF enters the three-argument sign between v1 and t1, giving "d1v1f1t1"; the
		// four-argument sign instead ends in a fixed "android".
		ViewUtil.mF = "f1";
		assertSigned("d1v1f1t1", () -> ConstantUtil.getSign("d1", "v1", "t1"));
		assertSigned("d1v1t1o1android", () -> ConstantUtil.getSign("d1", "v1", "t1", "o1"));
		assertTrue(ConstantUtil.getRandomString().matches("[a-z0-9_.-]{5,18}"));
		assertEquals("1.0", ConstantUtil.getSdktitle(game));
		assertEquals("1", ConstantUtil.getSdkversion(game));
	}

	@Test
	public void openUdidServiceServesTheAppsId() throws Exception {
		// Transaction 0 on the binder got with the OpenUDID action must write back the int it was
		// sent, then the app's OpenUDID.
		IBinder binder = Robolectric.setupService(OpenUDID_service.class).onBind(new Intent("org.OpenUDID.GETUDID"));
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInt(7);
		// Writing leaves the parcel position at the end, so each parcel is rewound before it is
		// read.
		data.setDataPosition(0);
		binder.transact(0, data, reply, 0);
		reply.setDataPosition(0);
		assertEquals(7, reply.readInt());
		assertEquals(OpenUDID_manager.getOpenUDID(), reply.readString());
	}

	@Test
	public void httpGetAndPost() throws Exception {
		// Port 0 picks a free port; the server echoes method, raw query and body so the test sees
		// how HttpTool encoded the parameters.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", exchange -> {
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		echo.start();
		String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/sdk.login.php";
		List<NameValuePair> params = Arrays.asList(new NameValuePair("a", "1"), new NameValuePair("b", "x y"));
		// System.out is captured to check that HttpTool prints no encoded parameters; restoring it
		// in finally keeps later output even if an assertion fails.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// GET puts the form-encoded parameters in the query (space as +) with an empty body;
			// POST sends them as the body, leaving the query null.
			assertEquals("GET a=1&b=x+y ", HttpTool.getRequestInfo(url, params, HttpTool.GET));
			assertEquals("POST null a=1&b=x+y", HttpTool.getRequestInfo(url, params, HttpTool.POST));
		} finally {
			System.setOut(console);
		}
		assertFalse(printed.toString().contains("x+y"));
		// Once the server is stopped, the same GET must throw IOException rather than return.
		echo.stop(0);
		try {
			HttpTool.getRequestInfo(url, params, HttpTool.GET);
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void progressDialog() {
		// dismissProgressDialog takes no argument yet must hide this dialog, so HttpTool holds the
		// dialog it shows.
		HttpTool.showProgressDialog(game);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		HttpTool.dismissProgressDialog();
		assertFalse(dialog.isShowing());
	}
}
