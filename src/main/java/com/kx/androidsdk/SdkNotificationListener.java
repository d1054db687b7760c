package com.kx.androidsdk;

import android.os.Bundle;

/**
 * The game hands this in with createInstance; BaseSdk answers the game through it, on the UI
 * thread, with the bundle that sendMessage posts.
 */
public interface SdkNotificationListener {
	public void handleMessage(Bundle datas);
}
