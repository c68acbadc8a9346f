// Stand-in for the unavailable library com.xiaoyi.noticlibrary: the foreground-service notification.
package com.xiaoyi.noticlibrary.SDK;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NoticSDK {

    private static final String CHANNEL_ID = "front_service";
    private static final NoticSDK ourInstance = new NoticSDK();

    public static NoticSDK getInstance() {
        return ourInstance;
    }

    private NoticSDK() {
    }

    /** 建立常驻通知，并让 service 成为前台服务 */
    public void setFrontNoticByShow(Context context, int id, String title, String text, int smallIcon, PendingIntent pendingIntent, Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "前台服务", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        service.startForeground(id, notification);
    }
}
