/*
 * Handles RongCloud push notifications. Arrival returns true and does nothing else. A tap opens
 * the app's launch activity and clears every notification the app has posted.
 */
package com.fu.ylo.common.tools;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class YloReceiverRonNtf extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // The launch intent is the app's main entry activity for its own package.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes all of this app's notifications, not only the one that was tapped.
        manager.cancelAll();

        return true;
    }
}
