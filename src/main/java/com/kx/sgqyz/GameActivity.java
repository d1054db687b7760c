package com.kx.sgqyz;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.kx.androidsdk.BaseSdk;
import com.kx.androidsdk.CommonUtil;
import com.kx.androidsdk.GoogleChargeSdk;
import com.kx.androidsdk.SdkNotificationListener;

/**
 * The app's start. It creates the platform bridge and stands in for the game engine, which is not
 * here: the engine's calls reach the bridge through getSdk, and the listener logs each
 * notification that the bridge sends the game.
 */
public class GameActivity extends Activity {

	private static final String TAG = "GameActivity";

	private final BaseSdk sdk = new GoogleChargeSdk();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk.createInstance(this, new SdkNotificationListener() {
			public void handleMessage(Bundle datas) {
				Log.i(TAG, CommonUtil.bundle2strings(datas));
			}
		});
	}

	public BaseSdk getSdk() {
		return sdk;
	}

	@Override
	public void onBackPressed() {
		sdk.onBackPressed();
	}
}
