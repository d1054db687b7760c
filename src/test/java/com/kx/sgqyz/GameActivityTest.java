/*
 * Checks that starting GameActivity builds the Google Play bridge: charge is supported, the
 * platform value is "10", and an appstart event is tracked at launch.
 */
package com.kx.sgqyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void startCreatesTheBridge() {
		GameActivity activity = Game.start();
		assertTrue(activity.getSdk().isFunctionSupported("charge"));
		assertEquals("10", activity.getSdk().getPlatform());
		assertTrue(Game.logged("MTA stand-in", "trackCustomKVEvent appstart"));
	}
}
