package com.libyaalhadath.newsroom_live.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BroadcastForegroundServiceTest {
    @Test
    public void goesForegroundWithTheBroadcastChannelAndLeavesOnDestroy() {
        ServiceController<BroadcastForegroundService> controller =
                Robolectric.buildService(BroadcastForegroundService.class, new Intent()).create().startCommand(0, 1);
        BroadcastForegroundService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("newsroom_live_broadcast", notification.getChannelId());
        NotificationChannel channel = service.getSystemService(NotificationManager.class)
                .getNotificationChannel("newsroom_live_broadcast");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertFalse(channel.canShowBadge());
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
