/*
 * Turns a push broadcast from the market app into a notification whose tap forwards it back.
 * onReceive accepts the intent only when it names this app as host, the market package as the app,
 * and carries the push action. It then shows a notification whose tap sends a broadcast to the
 * market package with the host, app and extra values.
 */
package com.mimeno.sdk.module.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class PushReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ((context == null) || (intent == null)) {
            return;
        }
        try {
            String hostPackageName = intent.getStringExtra("hostpackagename");
            String appPackageName = intent.getStringExtra("apppackagename");
            String packageName = context.getPackageName();
            String action = intent.getAction();
            String title = intent.getStringExtra("mimeno_push_title");
            intent.getLongExtra("mimeno_push_datetime", -1L);
            int pushExtra = intent.getIntExtra("mimeno_push_extra", -1);
            String message = intent.getStringExtra("mimeno_push_msg");
            // All three checks must pass, or the intent is ignored silently. Exceptions thrown
            // below are ignored silently too.
            if ((!TextUtils.isEmpty(packageName)) && (packageName.equals(hostPackageName))
                    && ("com.mimeno.app.market".equals(appPackageName))
                    && ("com.mimeno.app.market.ACTION_PUSH_TO_APKL".equals(action))) {
                int icon = context.getApplicationInfo().icon;
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(
                        context);
                builder.setContentTitle(title).setContentText(message);
                Intent clickIntent = new Intent(
                        "com.mimeno.app.market.ACTION_PUSH_TO_APP");
                clickIntent.setPackage(appPackageName);
                clickIntent.putExtra("hostpackagename", hostPackageName);
                clickIntent.putExtra("apppackagename", appPackageName);
                clickIntent.putExtra("mimeno_push_extra", pushExtra);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent, and each new push replaces its extras. So tapping an older
                // notification sends the newest extra.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent).setSmallIcon(icon);
                Notification notification = builder.getNotification();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                // The current time, truncated to an int, serves as the notification id, so
                // successive pushes normally appear as separate notifications rather than
                // replacing one another. Auto-cancel removes each notification when it is tapped.
                notificationManager.notify((int) System
                        .currentTimeMillis(), notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
