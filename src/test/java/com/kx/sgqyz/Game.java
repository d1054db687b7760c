package com.kx.sgqyz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as a person would, and reads what the game heard. */
public class Game {

	public static GameActivity start() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	public static boolean logged(String tag, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the game heard a notification holding text, waiting up to 5 s for pay threads. */
	public static boolean heard(String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (logged("GameActivity", text)) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
