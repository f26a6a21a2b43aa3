/*
 * Static helpers that each wrap one Android platform call: a notification builder and a channel,
 * an sRGB color space, a MediaMuxer, a foreground-service start and an autofill setting on a view.
 * The builder is created with the same channel id that the channel itself uses. Notifications
 * built here therefore post to that channel once it has been registered with the
 * NotificationManager.
 */
package app.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorSpace;
import android.media.MediaMuxer;

import com.libyaalhadath.newsroom_live.broadcast.BroadcastForegroundService;

import java.io.FileDescriptor;
import java.io.IOException;

import android.view.View;

public abstract class BroadcastNotifications {

    public static Notification.Builder createNotificationBuilder(final BroadcastForegroundService service) {
        return new Notification.Builder((Context) service, "newsroom_live_broadcast");
    }

    public static NotificationChannel createNotificationChannel() {
        // IMPORTANCE_LOW keeps the ongoing notification visible without making a sound.
        return new NotificationChannel("newsroom_live_broadcast", "Live broadcast", NotificationManager.IMPORTANCE_LOW);
    }

    public static ColorSpace srgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static MediaMuxer createMuxer(final FileDescriptor descriptor, final int format) throws IOException {
        return new MediaMuxer(descriptor, format);
    }

    public static void ensureInitialized() {}

    public static void setChannelDescription(final NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Keeps the live broadcast running while the screen is off.");
    }

    public static void startForegroundCompat(final Context context, final Intent intent) {
        // startForegroundService needs API 26 or later, and the started service must then call
        // startForeground promptly or the system stops it.
        context.startForegroundService(intent);
    }

    public static void disableAutofill(final View view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    public static void hideBadge(final NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }
}
