/*
 * Receives broadcasts and does nothing with them, because onReceive has an empty body.
 */
package com.ning.freeclick.Receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
