/*
 * Schedules and cancels the system alarms that wake AlarmBroadCastReceiver. The alarm name is both
 * an intent extra and the PendingIntent request code, so each name maps to one system alarm and
 * registering it again replaces the old one.
 */
package com.lorvevan.elvasense.settings.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class AlarmTime {

    private Context context;

    public AlarmTime(Context context){
        this.context = context;
    }

    public void registerTime(int hour, int minute, int alarmName){

        Intent receiverIntent = new Intent(context, AlarmBroadCastReceiver.class);
        receiverIntent.putExtra("alarm_hour", hour);
        receiverIntent.putExtra("alarm_minute", minute);
        receiverIntent.putExtra("alarmName", alarmName);

        // FLAG_UPDATE_CURRENT writes the new hour and minute extras into an existing PendingIntent
        // with the same name; FLAG_IMMUTABLE is required when targeting API 31 and up.
        PendingIntent pending = PendingIntent.getBroadcast(context, alarmName, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager mManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Log.i("alarmTest"," / hour : " + hour + " / min : " + minute);
        Calendar mCal = Calendar.getInstance();
        mCal.set(Calendar.HOUR_OF_DAY, hour);
        mCal.set(Calendar.MINUTE, minute);
        mCal.set(Calendar.SECOND, 0);
        mCal.set(Calendar.MILLISECOND, 0);

        long now = System.currentTimeMillis();
        long AlaramTime = mCal.getTimeInMillis();

        while( now > AlaramTime ) AlaramTime += AlarmManager.INTERVAL_DAY;

        // From API 23 the alarm is exact and fires even in Doze, but only once, so the receiver
        // registers it again; older releases get a daily repeating alarm.
        if(Build.VERSION.SDK_INT >= 23){
            mManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, AlaramTime, pending);
        }else{
            mManager.setRepeating(AlarmManager.RTC_WAKEUP, AlaramTime, AlarmManager.INTERVAL_DAY, pending);
        }
    }

    public void unRegisterTime(int alarmName){
        Log.i("alarmTest", "unRegisterTime : " + alarmName);

        Intent receiverIntent = new Intent(context, AlarmBroadCastReceiver.class);
        // Extras are left out because PendingIntent matching ignores them; the same class and
        // request code find the alarm made by registerTime.
        PendingIntent pending = PendingIntent.getBroadcast(context, alarmName, receiverIntent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager mManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mManager.cancel(pending);
    }
}
