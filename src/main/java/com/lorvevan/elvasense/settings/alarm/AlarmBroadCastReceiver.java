/*
 * Handles two kinds of broadcast. An intent with no action is an alarm set by AlarmTime: it builds
 * a text such as "PM 01 : 05 name subtext" and shows it through OreoNotificationManager on API 26
 * and up, or through NotificationManager below that. It then wakes the screen and schedules the
 * same alarm for the next day. A BOOT_COMPLETED intent re-registers every alarm row that is
 * switched on in the local database, since system alarms do not survive a reboot.
 */
package com.lorvevan.elvasense.settings.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.OreoNotificationManager;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.Intro.LoadingActivity;

public class AlarmBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("alarmTest", "onReceive : " + intent.getAction());

        if(context != null) PHLib.setContext(context);

        if(intent.getAction() == null) {
            String title = context.getResources().getString(R.string.alarm_noti_title);
            int alarmHour = intent.getIntExtra("alarm_hour",0);
            String hour = getHour(alarmHour);
            String minute = getMinute(intent.getIntExtra("alarm_minute", 0));
            String subText = context.getResources().getString(R.string.alarm_noti_sub);
            // Hours arrive as 0 to 23: 0 to 11 gives AM and 12 to 23 gives PM; for example 13 / 12
            // = 1 gives PM.
            String amOrPm = (alarmHour / 12) >= 1 ? "PM ": "AM ";
            String contentText = amOrPm + hour+" : " + minute
                    + " " + PHLib.getAlarmName(intent.getIntExtra("alarmName", 0)) + " " +subText;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                OreoNotificationManager.sendNotification(context, 0, "notice", title, contentText);
            }else{
                NotificationManager managerCompat = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Tapping the notification opens LoadingActivity; request code 0 with
                // FLAG_UPDATE_CURRENT reuses one PendingIntent for every alarm.
                PendingIntent mainIntent = PendingIntent.getActivity(context, 0, new Intent(context, LoadingActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                builder.setSmallIcon(R.drawable.noti_launcher).
                        setContentTitle(title).
                        setContentText(contentText).
                        setStyle( new NotificationCompat.BigTextStyle().bigText(contentText)).
                        setDefaults(NotificationCompat.DEFAULT_VIBRATE).
                        setAutoCancel(true).setContentIntent(mainIntent);

                // With id 0, a new alarm notification replaces an earlier one that is still shown
                // instead of stacking.
                managerCompat.notify(0, builder.build());
            }

            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the lock is
            // released right after, so 3000 ms acts only as a timeout.
            PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "str");
            mWakeLock.acquire(3000);
            mWakeLock.release();

            Log.i("alarmTest","onReceive 1 : ");
            // From API 23 AlarmTime sets a one-shot exact alarm, so registering again here makes
            // it fire again. The firing time is normally already past, so registerTime moves it to
            // the same time tomorrow. Below API 23 the repeating alarm is replaced with an
            // identical one.
            if(intent.hasExtra("alarm_hour") && intent.hasExtra("alarm_minute")){
                int hourValue = intent.getIntExtra("alarm_hour",0);
                int minuteValue = intent.getIntExtra("alarm_minute", 0);

                Log.i("alarmTest","onReceive 1 hour : " + hourValue + " / minute : " + minuteValue);

                int alarmName = intent.getIntExtra("alarmName", 0);
                AlarmTime ppgAlarmTime = new AlarmTime(context);
                ppgAlarmTime.registerTime(hourValue, minuteValue, alarmName);
            }
        }else if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
            setAlarm(context);
        }
    }

    private String getMinute(int minute){
        String stringMinute = "" + minute;

        // Pads one digit to two, e.g. 5 becomes "05"; values 10 to 59 stay as they are.
        if(stringMinute.length() == 1){
            stringMinute = "0" + stringMinute;
        }

        return stringMinute;
    }

    private String getHour(int hour){
        // Maps 0 to 23 onto a 12-hour clock, with 0 and 12 both shown as 12: 0 gives "12", 9 gives
        // "09", 13 gives "01".
        String stringHour = "" + (hour % 12 != 0 ? hour % 12 : 12);

        if(stringHour.length() == 1) stringHour = "0" + stringHour;

        return stringHour;
    }

    private void setAlarm(Context context){

        SmartDBHelper smartDBHelper = new SmartDBHelper(context);
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        // Rows store alarm_yn as "Y" when on; only those are rescheduled.
        String query = "SELECT alarm_event, alarm_hour, alarm_minute, alarm_yn FROM alarm";
        Cursor cursor = db.rawQuery(query, null);

        // Column indexes follow the SELECT order: event, hour, minute, flag.
        while(cursor.moveToNext()){
            int alarmName = cursor.getInt(0);
            int hour = cursor.getInt(1);
            int minute = cursor.getInt(2);
            String isActivating = cursor.getString(3);

            if(isActivating.equals("Y")){
                AlarmTime alarmTime = new AlarmTime(context);
                // alarm_event becomes the alarm name and therefore the request code, so rows with
                // different events get separate system alarms.
                alarmTime.registerTime(hour, minute, alarmName);
            }
        }

        cursor.close();
        db.close();
    }
}
