/*
 * Binds the four image views of the home-screen widget layout to four broadcast PendingIntents on
 * each update. The same RemoteViews are then pushed to every widget id passed in.
 */
package com.ning.freeclick.Receive;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ning.freeclick.R;

public class AppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Intent wxIntent = new Intent("com.ning.freeclick_wx_zxing");//扫码
        // Each PendingIntent gets its own action and request code (100 to 103), so the four stay
        // distinct. FLAG_UPDATE_CURRENT reuses a matching one instead of creating a duplicate.
        PendingIntent wxPendingIntent = PendingIntent.getBroadcast(context, 100, wxIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent zfbIntent = new Intent("com.ning.freeclick_zfb_zxing");//扫码
        PendingIntent zfbPendingIntent = PendingIntent.getBroadcast(context, 101, zfbIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent zfbIntentShou = new Intent("com.ning.freeclick_zfb_shou");//收款
        PendingIntent zfbPendingIntentShou = PendingIntent.getBroadcast(context, 102, zfbIntentShou, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent zfbIntentFu = new Intent("com.ning.freeclick_zfb_fu");//付款
        PendingIntent zfbPendingIntentFu = PendingIntent.getBroadcast(context, 103, zfbIntentFu, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);
        remoteViews.setOnClickPendingIntent(R.id.id_img01, wxPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.id_img02, zfbPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.id_img03, zfbPendingIntentShou);
        remoteViews.setOnClickPendingIntent(R.id.id_img04, zfbPendingIntentFu);
        // One call applies the views to every id in appWidgetIds.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
