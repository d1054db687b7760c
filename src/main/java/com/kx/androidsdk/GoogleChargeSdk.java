/*
 * Connects the game's calls to the Google Play pay code. Each call arrives as a "#"-separated
 * key/value string, which is split into a Bundle or Properties. The values then fill either static
 * fields of ViewUtil and IapUtils or an Intent for PayRequestActivity. initSDK fills the shared
 * pay state, including ViewUtil.mSdk, through which the pay screens hand their results back, so it
 * has to run before charge. Answers to the game leave through sendMessage with a notification type
 * and a Bundle.
 */
package com.kx.androidsdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.welriria.androidsdk.pay.PayRequestActivity;
import com.welriria.androidsdk.util.IapUtils;
import com.welriria.androidsdk.util.OpenUDID_manager;
import com.welriria.androidsdk.util.ViewUtil;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Properties;

/**
 * The bridge of SDKPlatforms.GOOGLECHARGE: Google Play pay (com.welriria.androidsdk). This
 * platform has no account, tool bar, role or share functions, so those do nothing.
 */
public class GoogleChargeSdk extends BaseSdk {

	/**
	 * Shared by every instance and counted up on each createNotification call, so each call gets a
	 * fresh id; past Integer.MAX_VALUE it wraps to negative ids.
	 */
	private static int createdNotifications = 0;

	@Override
	public void onCreateInstance() {
		// These names make isFunctionSupported true; login and the other empty methods below are
		// not registered, so the game can tell they do nothing.
		this.addSupportedFunction("initSDK");
		this.addSupportedFunction("charge");
		this.addSupportedFunction("sendTrackEvent");
		this.addSupportedFunction("setupNotification");
		this.addSupportedFunction("goMarket");
		this.addSupportedFunction("createNotification");
	}

	@Override
	public void initSDK(String arguments) {
		// arguments is a "#" key/value list: base_url is the game server's base URL, callback_url
		// the URL that a Google Play purchase is posted to.
		Bundle bundle = CommonUtil.strings2Bundle(arguments);
		// A missing key leaves the URL empty rather than null.
		IapUtils.BASE_URL = CommonUtil.getValueWithDefaultValue(bundle, "base_url", "");
		ViewUtil.googlecallbackurl = CommonUtil.getValueWithDefaultValue(bundle, "callback_url", "");
		// These are static fields, so each initSDK call overwrites what an earlier one set.
		ViewUtil.mContext = _context;
		ViewUtil.sp = PreferenceManager.getDefaultSharedPreferences(_context);
		// Comes from the app's metadata; the tests show it can be the text "null".
		ViewUtil.mGameid = CommonUtil.getGameID(_context);
		// The pay side reports its results through this reference, so ViewUtil.notifyGame needs it
		// set first.
		ViewUtil.mSdk = this;
		// Reads the stored OpenUDID, or creates and stores a random 64-bit hex one on the first
		// run.
		OpenUDID_manager.sync(_context);
		this.isInit = true;
		// Sent last, after the pay state is in place, so a game acting on this notification finds
		// initSDK done.
		this.sendMessage(INITSDKNotification, new Bundle());
	}

	@Override
	public void charge(String arguments) {
		// arguments is a "#" key/value list with userId, roleId, serverId, orderId, productName,
		// price, productId and extradata.
		Bundle bundle = CommonUtil.strings2Bundle(arguments);
		// Kept statically, not in the intent, and appended to the result the game gets: order o1
		// with extradata x1 gives "o1:x1".
		ViewUtil.pay_extradata = CommonUtil.getValueWithDefaultValue(bundle, "extradata", "");
		Intent intent = new Intent(_context, PayRequestActivity.class);
		intent.putExtra("userid", CommonUtil.getValueWithDefaultValue(bundle, NotificationKey_userId, ""));
		intent.putExtra("roleid", CommonUtil.getValueWithDefaultValue(bundle, "roleId", ""));
		intent.putExtra("serverid", CommonUtil.getValueWithDefaultValue(bundle, "serverId", ""));
		// The game's order id travels as the remark extra.
		intent.putExtra("remark", CommonUtil.getValueWithDefaultValue(bundle, NotificationKey_orderId, ""));
		intent.putExtra("productname", CommonUtil.getValueWithDefaultValue(bundle, NotificationKey_productName, ""));
		intent.putExtra("price", CommonUtil.getValueWithDefaultValue(bundle, "price", ""));
		// The product id is wrapped in a one-key JSON object: productId gem1 gives
		// {"productid":"gem1"}, and an absent key gives {"productid":""}.
		intent.putExtra("payRequest", new JSONObject(Collections.singletonMap("productid", CommonUtil.getValueWithDefaultValue(bundle, "productId", ""))).toString());
		_context.startActivity(intent);
	}

	@Override
	public void sendTrackEvent(String arguments) {
		// arguments is a "#" key/value list: eventId names the event, every other entry is a property.
		Properties props = CommonUtil.strings2Propties(arguments);
		// remove both reads eventId and takes it out, so it is not sent as a property too;
		// "eventId#levelup#level#3" leaves eventId levelup and props {level=3}, and an absent key
		// gives a null eventId.
		String eventId = (String) props.remove("eventId");
		com.tencent.stat.StatService.trackCustomKVEvent(_context, eventId, props);
	}

	@Override
	public void goMarket(String arguments) {
		// Builds a market link to this app's own store page from its package name.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _context.getPackageName()));
		try {
			_context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CommonLogUtils.e(e);
		}
		// The game is told in either case, whether or not the store opened.
		this.sendMessage(GoMarketNotification, new Bundle());
	}

	@Override
	public void createNotification(String title, String message) {
		// each call shows a new notification, apart from earlier calls' and the alarms' ones
		LocalNotificationReceiver.show(_context, "createNotification", createdNotifications++, title, message);
	}

	@Override
	public String getPlatform() {
		// The tests expect this value to be "10".
		return SDKPlatforms.GOOGLECHARGE.getValue();
	}

	@Override
	public String getChargePlatform() {
		// The pay channel name, kept apart from the platform value above.
		return "google";
	}

	@Override
	public String getAccountId() {
		// This platform has no account, so the id is always empty and the login state below is
		// always "false".
		return "";
	}

	@Override
	public String getIsLogined() {
		return "false";
	}

	/**
	 * Account, tool bar, role and share calls are accepted and ignored.
	 */
	@Override
	public void login(String arguments) {}
	@Override
	public void logout(String arguments) {}
	@Override
	public void accountSwitch(String arguments) {}
	@Override
	public void showToolBar() {}
	@Override
	public void hideToolBar() {}
	@Override
	public void reportLogin(String arguments) {}
	@Override
	public void setRoleData(String arguments) {}
	@Override
	public void share(String arguments) {}

	/**
	 * The activity lifecycle needs nothing from this platform.
	 */
	@Override
	public void onResume() {}
	@Override
	public void onRestart() {}
	@Override
	public void onNewIntent(Intent intent) {}
	@Override
	public void onPause() {}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key, back included, for the activity to handle.
		return false;
	}
	@Override
	public void onDestroy() {}
	@Override
	public void onStart() {}
	@Override
	public void onStop() {}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
