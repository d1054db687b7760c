/*
 * Robolectric tests of the Google Play charge flow from start to finish. charge starts
 * PayRequestActivity, which opens the store's purchase screen, and the test answers that screen.
 * The purchase is posted to the callback URL on a local GameServer. The result then reaches the
 * game as result#order:extradata, along with the purchase data and signature.
 */
package com.welriria.androidsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.kx.sgqyz.Game;
import com.kx.sgqyz.GameActivity;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

	private GameServer server;
	private GameActivity game;

	@Before
	public void setUp() throws Exception {
		server = new GameServer(0);
		game = Game.start();
		init(server.getBaseUrl() + "googlecallback");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void init(String callbackUrl) {
		// Both URLs go in one "#" list; calling init again repoints the callback.
		game.getSdk().initSDK("base_url#" + server.getBaseUrl() + "#callback_url#" + callbackUrl);
	}

	private PayRequestActivity charge(String orderId, String sku) {
		game.getSdk().charge("userId#u1#roleId#r1#serverId#s1#orderId#" + orderId + "#productId#" + sku + "#price#1.99#extradata#x1");
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PayRequestActivity.class, intent).setup().get();
	}

	/** Answers the store's purchase screen as the store would. */
	private void answer(PayRequestActivity pay, int resultCode, String purchaseData) throws Exception {
		// Waits for PayRequestActivity to open the store screen, then returns the purchase data
		// and signature under the extra names the store uses.
		Intent store = Game.await(() -> shadowOf(pay).getNextStartedActivityForResult()).intent;
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", purchaseData).putExtra("INAPP_DATA_SIGNATURE", "sig1");
		shadowOf(pay).receiveResult(store, resultCode, data);
	}

	private static String purchase(String sku, String orderId) {
		// orderId is a JSON fragment with its comma, or empty; purchase("gem1",
		// "\"orderId\":\"GPA.1\",") gives
		// {"orderId":"GPA.1","productId":"gem1","purchaseState":0,"developerPayload":"o1#s1#r1"}.
		return "{" + orderId + "\"productId\":\"" + sku + "\",\"purchaseState\":0,\"developerPayload\":\"o1#s1#r1\"}";
	}

	@Test
	public void paidPurchaseIsPostedConsumedAndReported() throws Exception {
		PayRequestActivity pay = charge("o1", "gem1");
		answer(pay, Activity.RESULT_OK, purchase("gem1", "\"orderId\":\"GPA.1\","));
		assertTrue(Game.heard("result#o1:x1"));
		assertTrue(Game.heard("dataSignature#sig1"));
		assertTrue(Game.heard("purchaseData#{\"orderId\":\"GPA.1\""));
		assertTrue(pay.isFinishing());
		// A paid purchase finishes the pay screen and shows the success toast.
		assertEquals("Prompt: Payment succeeded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelledPurchaseFails() throws Exception {
		answer(charge("o1", "gem2"), Activity.RESULT_CANCELED, null);
		assertTrue(Game.heard("result#fail:x1"));
	}

	@Test
	public void refusingServerFails() throws Exception {
		// With no orderId in the purchase the server refuses it, so the game hears a failure.
		answer(charge("o1", "gem3"), Activity.RESULT_OK, purchase("gem3", ""));
		assertTrue(Game.heard("result#fail:x1"));
	}

	@Test
	public void backKeyFails() throws Exception {
		PayRequestActivity pay = charge("o1", "gem4");
		// Backing out of the pay screen reports a failure.
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Game.heard("result#fail:x1"));
	}

	@Test
	public void ownedPurchaseIsPostedAgain() throws Exception {
		// The first post finds no server, so the paid purchase stays owned.
		init("http://127.0.0.1:1/googlecallback");
		answer(charge("o1", "gem5"), Activity.RESULT_OK, purchase("gem5", "\"orderId\":\"GPA.5\","));
		// Until the post succeeds, the game hears no IAP result.
		assertFalse(Game.logged("GameActivity", "IAPNotification"));
		init(server.getBaseUrl() + "googlecallback");
		// A new charge for the same product posts the owned purchase under the new order o2 and
		// never opens the store.
		PayRequestActivity again = charge("o2", "gem5");
		assertTrue(Game.heard("result#o2:x1"));
		assertNull(shadowOf(again).getNextStartedActivityForResult());
	}
}
