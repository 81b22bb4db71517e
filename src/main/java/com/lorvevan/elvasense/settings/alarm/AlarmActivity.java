/*
 * Shows the user's alarms in a list and turns them into system alarms. init reads the saved user
 * email and token from the "ELVASENSE" preferences. It then wires one AlarmAdapter to an
 * AlarmPresenterImp as both its model and its view, and asks the presenter for the alarms. The
 * presenter calls back through AlarmContract.ActivityView: saveAlarm schedules one alarm through
 * AlarmTime, deleteAlarm cancels request codes 1 to 9, and showSetTimeDialog lets the user pick a
 * time that is passed to the presenter's updateTime. Each scheduling step builds a new AlarmTime
 * on the application context.
 */
package com.lorvevan.elvasense.settings.alarm;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.main.data.AlarmEvent;
import com.lorvevan.elvasense.settings.alarm.data.AlarmData;
import com.lorvevan.elvasense.settings.alarm.data.AlarmRepositoryImp;

public class AlarmActivity extends AppCompatActivity implements AlarmContract.ActivityView {

    /**
     * Filled in by ButterKnife.bind in onCreate, so it is null until that call returns.
     */
    @BindView(R.id.rv_alarm) RecyclerView rv_alarm;

    private AlarmAdapter alarmAdapter;
    private AlarmContract.Presenter presenter;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // Must run after setContentView, because the binding looks up rv_alarm, rel_back and
        // iv_init in the inflated layout and fails if any of them is missing.
        ButterKnife.bind(this);

        init();
    }

    private void init(){

        prefs = getSharedPreferences("ELVASENSE", MODE_PRIVATE);

        alarmAdapter = new AlarmAdapter();

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        rv_alarm.setLayoutManager(manager);
        rv_alarm.setAdapter(alarmAdapter);

        presenter = new AlarmPresenterImp(new AlarmRepositoryImp());

        presenter.setAdapterModel(alarmAdapter);
        presenter.setAdapterView(alarmAdapter);
        presenter.setActivityView(this);

        // Without saved values, the user falls back to "anonymous" and the token to an empty
        // string.
        String userId = prefs.getString("userEmail", "anonymous");
        String token = prefs.getString("token", "");

        presenter.setUserId(userId);
        presenter.setAccessToken(token);
        // The adapter is attached before it has data: getItemCount returns 0 until the presenter
        // supplies a list, so no holder is created before this line gives the adapter the
        // presenter that it hands to each holder.
        alarmAdapter.setPresenter(presenter);

        SmartDBHelper smartDBHelper = new SmartDBHelper(this);

        presenter.setSmartDBHelper(smartDBHelper);
        // Runs last so the presenter already holds the adapter, this view, the ids and the
        // database helper when it loads the alarms.
        presenter.getAlarm(getAlarmEvent(), new AlarmTime(getApplicationContext()));
    }

    @OnClick(R.id.rel_back)
    void clickBack(){
        onBackPressed();
    }

    @OnClick(R.id.iv_init)
    void clickInit(){
        // Passes the same event and a new AlarmTime to initAlarm; how the alarms change is left to
        // the presenter.
        presenter.initAlarm(getAlarmEvent(), new AlarmTime(getApplicationContext()));
    }

    @Override
    public void deleteAlarm() {

        // Cancels request codes 1 through 9. AlarmTime uses the alarm name as the request code,
        // and PendingIntent matching ignores extras, so this extra-less intent matches an alarm
        // registered under the same name.
        for(int i = 1; i <= 9; i++) {
            Intent receiverIntent = new Intent(getApplicationContext(), AlarmBroadCastReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), i, receiverIntent, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager mManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mManager.cancel(pending);
        }
    }

    private AlarmEvent getAlarmEvent(){
        String userEmail = prefs.getString("userEmail", "anonymous");
        // Only the email varies; the eight numbers are passed unchanged on every call.
        return new AlarmEvent(userEmail, 2, 3, 4, 5, 6, 7, 8, 9);
    }

    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), this, prefs);
    }




    @Override
    public void saveAlarm(AlarmData alarmData) {

        // The alarm name is reused as the request code, so saving an alarm that is already
        // scheduled replaces its earlier time instead of adding a second alarm.
        setSystemAlarm(alarmData, new AlarmTime(getApplicationContext()));
    }

    private void setSystemAlarm(AlarmData alarmData, AlarmTime alarmTime){
        int alarmName = alarmData.getAlarmName();
        int alarmHour = alarmData.getAlarmHour();
        int minute = alarmData.getAlarmMinute();

        alarmTime.registerTime(alarmHour, minute, alarmName);
    }


    @Override
    public void showSetTimeDialog(int alarmName, int position, boolean isActivating) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is handed to DialogView.getDefaultDialog rather
        // than attached to this activity's layout.
        final View view = inflater.inflate(R.layout.alarm_setting_view, null);

        final Dialog dialog = DialogView.getDefaultDialog(this, view);

        TimePicker tp_alarm = view.findViewById(R.id.tp_alarm);

        setOk(dialog, view, tp_alarm, alarmName, position, isActivating);

        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void setOk(final Dialog dialog, View view, final TimePicker tp_alarm,final int alarmName, final int position, final boolean isActivating){
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is read only when OK is tapped, so the hour (0 to 23) and minute are
                // the ones shown at confirmation.
                int hour = getHour(tp_alarm);
                int min = getMinute(tp_alarm);

                updateView(hour, min, alarmName, position, isActivating);
                dialog.dismiss();
            }
        });
    }

    private void updateView(int hour, int min, int alarmName, int position, boolean isActivating) {
        AlarmTime alarmTime = new AlarmTime(getApplicationContext());
        presenter.updateTime(hour, min, alarmName, position, alarmTime, isActivating);
    }

    private int getMinute(TimePicker tp_alarm){
        // TimePicker.getMinute and getHour exist from API 23; older releases offer only
        // getCurrentMinute and getCurrentHour, which return the same values.
        if(Build.VERSION.SDK_INT >= 23){
            return tp_alarm.getMinute();
        }else{
            return tp_alarm.getCurrentMinute();
        }
    }

    private int getHour(TimePicker tp_alarm){
        if(Build.VERSION.SDK_INT >= 23){
            return tp_alarm.getHour();
        }else{
            return tp_alarm.getCurrentHour();
        }
    }

    @Override
    public void showFailView(String error) {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(getApplicationContext(), error, duration);
        toast.show();
    }
}
