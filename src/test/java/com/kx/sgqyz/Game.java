package com.kx.sgqyz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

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

	/** Whether the game heard a notification holding text. */
	public static boolean heard(String text) throws Exception {
		return await(() -> logged("GameActivity", text) ? text : null) != null;
	}

	/** Runs the main looper until check gives non-null, waiting up to 5 s for background threads. */
	public static <T> T await(Callable<T> check) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = check.call();
			if (result != null) {
				return result;
			}
			Thread.sleep(50);
		}
		return null;
	}
}
