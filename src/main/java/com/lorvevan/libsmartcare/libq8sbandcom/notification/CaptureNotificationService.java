package com.lorvevan.libsmartcare.libq8sbandcom.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;

/**
 * The notification listener the wristband's app alerts rely on; the user grants it notification
 * access from the system settings, which NotificationConfigActivity opens when it is not granted.
 */
public class CaptureNotificationService extends NotificationListenerService {

    /**
     * Whether this listener is among those the user allowed (Settings.Secure
     * "enabled_notification_listeners", a ':'-separated list of component names).
     */
    public static boolean isEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(listeners)) {
            return false;
        }
        ComponentName self = new ComponentName(context, CaptureNotificationService.class);
        for (String name : listeners.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static void openNotificationAccess(Context context) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
