/*
 * Each start builds the notification channel and an ongoing notification, then promotes the
 * service to the foreground. On Android 10 and later it declares camera and microphone use. The
 * service is not restarted if the system kills it, cannot be bound, and removes its notification
 * when destroyed.
 */
package com.libyaalhadath.newsroom_live.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import app.broadcast.BroadcastNotifications;

/** Keeps the app in the foreground, with its notification, while the broadcast is live. */
public class BroadcastForegroundService extends Service {
    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel is made and registered on every start; registering a channel with an
        // existing id does not create a second one.
        NotificationChannel channel = BroadcastNotifications.createNotificationChannel();
        BroadcastNotifications.setChannelDescription(channel);
        BroadcastNotifications.hideBadge(channel);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
        Notification notification = BroadcastNotifications.createNotificationBuilder(this)
                .setContentTitle("Live broadcast")
                .setContentText("On air")
                .setSmallIcon(android.R.drawable.presence_video_online)
                .setOngoing(true)
                .build();
        // The three-argument startForeground with a service type exists only from Android 10 (Q);
        // older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // START_NOT_STICKY: after the system kills the process, the service is not started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The notification is removed along with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means clients cannot bind to this service.
        return null;
    }
}
