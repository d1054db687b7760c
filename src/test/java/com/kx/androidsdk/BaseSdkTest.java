/*
 * Robolectric tests of the bridge's shared BaseSdk behaviour, each run on a freshly started
 * GameActivity and the bridge it built. What the game hears is read back from the lines its
 * listener logs, so Game.heard matches text from bundle2strings, where each notification entry
 * shows as key#value.
 */
package com.kx.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.kx.sgqyz.Game;
import com.kx.sgqyz.GameActivity;
import com.welriria.androidsdk.util.IapUtils;
import com.welriria.androidsdk.util.OpenUDID_manager;
import com.welriria.androidsdk.util.ViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkTest {

	private GameActivity game;
	private BaseSdk sdk;

	@Before
	public void setUp() {
		game = Game.start();
		sdk = game.getSdk();
	}

	@Test
	public void initSdkSetsUpThePaySideAndTellsTheGame() throws Exception {
		// "#" alternates keys and values, so neither URL may itself contain "#".
		sdk.initSDK("base_url#http://127.0.0.1:8080/#callback_url#http://127.0.0.1:8080/cb");
		assertTrue(Game.heard("NotificationTypeKey#INITSDKNotification"));
		assertEquals("http://127.0.0.1:8080/", IapUtils.BASE_URL);
		assertEquals("http://127.0.0.1:8080/cb", ViewUtil.googlecallbackurl);
		// initSDK syncs the OpenUDID, so an id exists afterwards.
		assertTrue(OpenUDID_manager.isInitialized());
	}

	@Test
	public void trackEventReachesStatistics() {
		sdk.sendTrackEvent("eventId#levelup#level#3");
		// eventId leaves the properties, so only level=3 goes with the event.
		assertTrue(Game.logged("MTA stand-in", "trackCustomKVEvent levelup {level=3}"));
	}

	@Test
	public void supportedFunctionsHaveNoDuplicates() {
		// charge is already registered at creation, so adding it again still leaves one entry.
		sdk.addSupportedFunction("charge");
		assertEquals(1, Collections.frequency(BaseSdk.functionsName, "charge"));
		assertFalse(sdk.isFunctionSupported("login"));
	}

	@Test
	public void goMarketOpensThisAppsStorePage() throws Exception {
		sdk.goMarket("");
		assertEquals("market://details?id=com.kx.sgqyz", shadowOf(game).getNextStartedActivity().getDataString());
		assertTrue(Game.heard("GoMarketNotification"));
	}

	@Test
	public void signAndQuery() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("b", "2");
		params.put("a", "1");
		assertEquals("6afaea79fd855b45f06ac6177365d140", sdk.getMD5_ASC(params));
		params.remove("b");
		// With only "a" left the query string is "?a=1"; an empty map gives "" with no "?".
		assertEquals("?a=1", sdk.paramBuilder(params));
		assertEquals("", sdk.paramBuilder(new HashMap<String, String>()));
	}

	@Test
	public void metaData() {
		Bundle meta = new Bundle();
		meta.putString("channel", "play");
		meta.putInt("level", 100);
		meta.putString("renrengameskit_gameid", "gameid_42");
		// Plants metadata in the package info that CommonUtil reads.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo("com.kx.sgqyz").applicationInfo.metaData = meta;
		assertEquals("play", sdk.getMetadata("name#channel"));
		// A missing name comes back as the text "null", and the int below as the text "100".
		assertEquals("null", sdk.getMetadata("name#missing"));
		assertEquals("100", CommonUtil.getMetaData(game, "level"));
		assertEquals("42", CommonUtil.getGameID(game));
		meta.putString("renrengameskit_gameid", "42");
		assertEquals("null", CommonUtil.getGameID(game));
	}

	@Test
	public void firstBackPressOnlyWarns() {
		game.onBackPressed();
		// The first back press only warns: the activity stays up and in the foreground.
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
		assertTrue(sdk.isAppOnForeground());
	}

	@Test
	public void dates() {
		// A date string turns into a Date and back unchanged; getNextDay returns seconds, hence
		// the division by 1000, one day on from the given date and time.
		assertEquals("2026:12:17", sdk.dateToStr(sdk.strToDate("2026:12:17", "20:00:00")));
		assertEquals(sdk.strToDate("2026:12:18", "20:00:00").getTime() / 1000, sdk.getNextDay("2026:12:17", "20:00:00", "1"));
		// A time like "8pm" does not parse, so strToDate gives null rather than throwing.
		assertNull(sdk.strToDate("2026:12:17", "8pm"));
	}
}
