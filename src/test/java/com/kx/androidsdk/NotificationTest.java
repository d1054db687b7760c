/*
 * Robolectric tests of local notifications. setupNotification schedules alarms on the shadowed
 * AlarmManager, and firing one sends its PendingIntent to LocalNotificationReceiver. The
 * notifications shown are read from the shadowed NotificationManager. Each setup string is a "#"
 * list naming a key, a type, the text and the time.
 */
package com.kx.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.kx.sgqyz.Game;
import com.kx.sgqyz.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private GameActivity game;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		game = Game.start();
		// The shadow records each alarm, so tests can read its type, time and interval.
		alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void delayedAlarmShowsItsNotification() throws Exception {
		long now = System.currentTimeMillis();
		game.getSdk().setupNotification("notificationKey#gift#notificationType#time_delay#notificationContent#Your gift is ready#time#60");
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
		// time_delay counts seconds from now on the wall clock: 60 gives now plus 60000 ms, with 5
		// s allowed for the run.
		assertEquals(now + 60000, scheduled.get(0).getTriggerAtMs(), 5000);

		// Sends the alarm's intent as a firing alarm would; idling the main looper delivers it to
		// the receiver.
		scheduled.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Your gift is ready", shadowOf(shown.get(0)).getContentText());
		// The receiver titles every alarm notification with the app name, here sgqyz.
		assertEquals("sgqyz", shadowOf(shown.get(0)).getContentTitle());
	}

	@Test
	public void repeatingAlarmFiresDailyAtUtc8Time() {
		game.getSdk().setupNotification("notificationKey#daily#notificationType#time_repeat#notificationContent#Daily#time#20:00:00#day_delay#1");
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 20);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.add(Calendar.DATE, 1);
		// Whole hours between the device's standard zone and UTC+8, since the repeating time is
		// read in UTC+8: at UTC+0 distH is -8, so the alarm comes at 12:00 UTC, which is 20:00 at
		// UTC+8. getRawOffset ignores daylight saving, and integer division drops half hours, so
		// UTC+5:30 gives 5 and a distH of -3.
		long distH = TimeZone.getDefault().getRawOffset() / 3600000 - 8;
		// Turns the wall-clock target into elapsed-realtime time by adding its distance from now
		// to the current elapsed time.
		long expected = SystemClock.elapsedRealtime() + at.getTimeInMillis() - System.currentTimeMillis() + distH * 3600000;
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The alarm repeats each day after its first firing.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(expected, alarm.getTriggerAtMs(), 5000);
	}

	@Test
	public void sameKeyReplacesItsAlarmAndOtherTypeOnlyCancels() {
		BaseSdk sdk = game.getSdk();
		sdk.setupNotification("notificationKey#back#notificationType#time_delay#time#60");
		sdk.setupNotification("notificationKey#back#notificationType#time_delay#time#120");
		// The second setup under the key back replaces the first, so one alarm remains.
		assertEquals(1, alarms.getScheduledAlarms().size());
		sdk.setupNotification("notificationKey#back#notificationType#none");
		// The type none cancels the key's alarm and schedules nothing.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void createNotificationShowsEachBesideAnAlarms() throws Exception {
		BaseSdk sdk = game.getSdk();
		assertTrue(sdk.isFunctionSupported("createNotification"));
		sdk.setupNotification("notificationKey#gift#notificationType#time_delay#notificationContent#Your gift is ready#time#60");
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		sdk.createNotification("Guild war", "Your guild war starts in 10 minutes");
		sdk.createNotification("Mail", "You have 3 new letters");
		List<Notification> shown = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// createNotification uses its own tag and a rising counter, so both of its notifications
		// stand beside the alarm's instead of replacing it.
		assertEquals(3, shown.size());
		List<String> texts = new ArrayList<>();
		for (Notification n : shown) {
			texts.add(shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
		}
		// The order of the shadow's list is not relied on, only that all three texts are there.
		assertTrue(texts.containsAll(Arrays.asList("sgqyz: Your gift is ready", "Guild war: Your guild war starts in 10 minutes", "Mail: You have 3 new letters")));
	}
}
