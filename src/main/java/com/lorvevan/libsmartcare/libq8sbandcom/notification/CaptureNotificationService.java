package com.lorvevan.libsmartcare.libq8sbandcom.notification;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandCom;

import java.util.HashMap;
import java.util.Map;

/**
 * The notification listener the wristband's app alerts rely on; the user grants it notification
 * access from the system settings, which NotificationConfigActivity opens when it is not granted.
 * A posted notification of an app whose NotificationConfig flag is on goes to the band with that
 * flag as its type, as "title: text", or as the text alone when it has no title.
 */
public class CaptureNotificationService extends NotificationListenerService {

    /**
     * The apps' packages by their NotificationConfig flag, as NotificationConfigActivity numbers
     * them (0, calls, come from no notification).
     */
    private static final Map<String, Integer> APP_FLAGS = new HashMap<>();

    static {
        APP_FLAGS.put("com.android.mms", 1);
        APP_FLAGS.put("com.google.android.apps.messaging", 1);
        APP_FLAGS.put("com.samsung.android.messaging", 1);
        APP_FLAGS.put("com.tencent.mobileqq", 2);
        APP_FLAGS.put("com.tencent.mm", 3);
        APP_FLAGS.put("com.facebook.katana", 4);
        APP_FLAGS.put("com.twitter.android", 5);
        APP_FLAGS.put("com.linkedin.android", 6);
        APP_FLAGS.put("com.instagram.android", 7);
        APP_FLAGS.put("com.pinterest", 8);
        APP_FLAGS.put("com.whatsapp", 9);
        APP_FLAGS.put("jp.naver.line.android", 10);
        APP_FLAGS.put("com.facebook.orca", 11);
        APP_FLAGS.put("com.kakao.talk", 16);
        APP_FLAGS.put("com.skype.raider", 17);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Integer flag = APP_FLAGS.get(sbn.getPackageName());
        IDevicePerformer performer = WristbandApplication.getDevicePerformer();
        if (flag == null || performer == null || !Q8sBandCom.getNotificationConfig().isFlagEnable(flag)) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        WristbandNotification notification = new WristbandNotification();
        notification.setType(flag.byteValue());
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (text == null) {
            text = "";
        }
        notification.setContent((TextUtils.isEmpty(title) ? "" : title + (TextUtils.isEmpty(text) ? "" : ": ")) + text);
        performer.cmd_sendWristbandNotification(notification);
    }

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
