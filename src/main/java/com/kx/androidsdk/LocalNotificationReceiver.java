package com.kx.androidsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that BaseSdk.setupNotification schedules, and shows its notification under
 * the alarm's id, with the app's name as title and notificationContent as text.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		show(context, null, intent.getIntExtra("id", 0), CommonUtil.getApplicationName(context), intent.getStringExtra("notificationContent"));
	}

	/** Shows a notification under tag and id: the alarms' under no tag, createNotification's under a tag of its own. */
	static void show(Context context, String tag, int id, String title, String text) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(tag, id, notification);
	}
}
