/*
 * Robolectric tests of the web pay flow against a local GameServer. initSDK points base_url at the
 * server. payView asks the server and, on an ok answer, starts DirectPayActivity. Its WebView
 * loads the pay page and reports back through a JavaScript interface named payment.
 */
package com.welriria.androidsdk.direct.pay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.kx.sgqyz.Game;
import com.kx.sgqyz.GameActivity;
import com.kx.sgqyz.R;
import com.welriria.androidsdk.util.ViewUtil;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DirectPayTest {

	private GameServer server;
	private GameActivity game;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port.
		server = new GameServer(0);
		game = Game.start();
		game.getSdk().initSDK("base_url#" + server.getBaseUrl());
		// Set directly, as charge would; results are built from them, so order o1 with extradata
		// x1 gives "o1:x1".
		ViewUtil.orderid = "o1";
		ViewUtil.pay_extradata = "x1";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void payView() {
		new DirectPayUtils(game, "google", "42").payView("u1", "r1", "s1", "42", "google", "role 1");
	}

	private DirectPayActivity openPayPage() throws Exception {
		payView();
		// payView works off the main thread, so the test polls for the started intent.
		Intent intent = Game.await(() -> shadowOf(game).getNextStartedActivity());
		// The intent is only recorded, so the activity is built from it here.
		return Robolectric.buildActivity(DirectPayActivity.class, intent).setup().get();
	}

	private static ShadowWebView webView(DirectPayActivity pay) {
		return shadowOf((WebView) pay.findViewById(R.id.webview));
	}

	@Test
	public void payViewLoadsThePayPage() throws Exception {
		assertTrue(webView(openPayPage()).getLastLoadedUrl().startsWith(server.getBaseUrl() + "pay.html?"));
	}

	@Test
	public void pageReportsPayResult() throws Exception {
		DirectPayActivity.WebViewPaymentListener page = (DirectPayActivity.WebViewPaymentListener) webView(openPayPage()).getJavascriptInterface("payment");
		page.payResult("success", "o1");
		assertTrue(Game.heard("result#o1:x1"));
		// A result for another order id is reported as a failure.
		page.payResult("success", "o2");
		assertTrue(Game.heard("result#fail:x1"));
	}

	@Test
	public void closeButtonReportsOk() throws Exception {
		DirectPayActivity pay = openPayPage();
		pay.findViewById(R.id.direct_close_imagevew).performClick();
		assertTrue(Game.heard("result#ok"));
		// Closing reports "ok" and finishes the page.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void answerOtherThanOkStartsNothing() throws Exception {
		// The other/ path makes the server answer {"result":"fail"}, after which no pay page
		// opens.
		game.getSdk().initSDK("base_url#" + server.getBaseUrl() + "other/");
		payView();
		Game.await(() -> Game.logged("DirectPayUtils", "result = {\"result\":\"fail\"}") ? true : null);
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
