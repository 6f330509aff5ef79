/*
 * Turns an alarm broadcast into a notification that uses the app name as its title and the
 * intent's message as its text, opens KaziyaCompany when tapped, and removes itself after the tap.
 */
package com.ralvitec.www.kaziyacompany2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives the alarm that KaziyaCompany.showLocalNotification sets and shows its message.
public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id falls back to 0. The same id is the PendingIntent request code and the
        // notification id, so a second alarm with the same id replaces the shown notification
        // instead of adding one.
        int notification_id = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");

        // タップでゲームを開く
        Intent open = new Intent(context, KaziyaCompany.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notification_id, open, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notification_id, notification);
    }
}
