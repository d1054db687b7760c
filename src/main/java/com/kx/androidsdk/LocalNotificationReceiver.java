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
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(CommonUtil.getApplicationName(context))
				.setContentText(intent.getStringExtra("notificationContent"))
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(intent.getIntExtra("id", 0), notification);
	}
}
