/*
 * Stand-in for the Umeng push SDK, which can't be had here: the handler apps subclass to receive messages.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** Custom messages are the app's to handle; the SDK does nothing with them by default. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The default notification shown for msg. */
    @SuppressWarnings("deprecation")
    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build();
    }
}
