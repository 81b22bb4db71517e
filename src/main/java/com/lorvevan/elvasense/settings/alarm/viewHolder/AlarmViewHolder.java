/*
 * Renders one alarm row. bind takes a non-null AlarmData and, in order, colors the row by its
 * active flag, sets the title, formats a 12-hour time with an AM/PM label, wires the checkbox and
 * wires the row click. Toggling the checkbox tells the presenter, registers or unregisters the
 * alarm through AlarmTime, then recolors the row. Tapping the row hands the alarm's name, list
 * position and active flag to presenter.setTime. All handlers use the context and presenter
 * inherited from BaseRecyclerViewHolder.
 */
package com.lorvevan.elvasense.settings.alarm.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.alarm.AlarmContract;
import com.lorvevan.elvasense.settings.alarm.AlarmTime;
import com.lorvevan.elvasense.settings.alarm.data.AlarmData;

public class AlarmViewHolder extends BaseRecyclerViewHolder<AlarmData, AlarmContract.Presenter> {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_am_pm)
    TextView tv_am_pm;
    @BindView(R.id.cb_alarm)
    CheckBox cb_alarm;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    public AlarmViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(AlarmData data, int position) {
        Asserts.checkNotNull(data, "Data Is Null");

        initView(data.isActivate());
        setTitle(data.getAlarmName());
        setTime(data.getAlarmHour(), data.getAlarmMinute());
        setSwitch(data);
        setAlarmClick(data.getAlarmName(), position, data.isActivate());
    }

    /**
     * Active rows get a dark title, blue time texts and the green circle background. Inactive rows
     * gray out all three texts and use the gray circle.
     */
    private void initView(boolean isChecked){
        if (isChecked) {
            tv_title.setTextColor(context.getResources().getColor(R.color.black_232323));
            tv_am_pm.setTextColor(context.getResources().getColor(R.color.blue_5f8dda));
            tv_time.setTextColor(context.getResources().getColor(R.color.blue_5f8dda));
            ll_time.setBackground(context.getResources().getDrawable(R.drawable.layout_circle_green_40c1bc_trans));
        }else {
            tv_title.setTextColor(context.getResources().getColor(R.color.black_bbc0c6));
            tv_am_pm.setTextColor(context.getResources().getColor(R.color.black_bbc0c6));
            tv_time.setTextColor(context.getResources().getColor(R.color.black_bbc0c6));
            ll_time.setBackground(context.getResources().getDrawable(R.drawable.layout_circle_bbc0c6_trans));
        }
    }

    private void setSwitch(AlarmData data){
        boolean isChecked = data.isActivate();
        final int alarmName = data.getAlarmName();
        int hour = data.getAlarmHour();
        int minute = data.getAlarmMinute();
        AlarmTime alarmTime = new AlarmTime(context);

        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not fire a toggle that would send a presenter update or change an alarm.
        cb_alarm.setOnCheckedChangeListener(null);
        cb_alarm.setChecked(isChecked);
        cb_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle runs in this order: updateActivation records the new state,
                // setSystemAlarm changes the scheduled alarm, and initView recolors from the
                // checkbox's current state.
                presenter.updateActivation(isChecked, alarmName);
                setSystemAlarm(data, alarmTime, isChecked);
                initView(cb_alarm.isChecked());
            }
        });
    }

    private void setSystemAlarm(AlarmData data, AlarmTime alarmTime, boolean isChecked) {
        int alarmName = data.getAlarmName();
        int hour = data.getAlarmHour();
        int minute = data.getAlarmMinute();
        // Turning off unregisters by alarm name only, while turning on also needs the hour and
        // minute the row was bound with.
        if (!isChecked)
            alarmTime.unRegisterTime(alarmName);
        else
            alarmTime.registerTime(hour, minute, alarmName);
    }

    private void setTime(int hour, int minute){
        String hourT = getHour(hour);
        String minuteT = getMinute(minute);

        tv_time.setText(hourT + " : " + minuteT);
        // Hours 0 to 11 are AM and 12 to 23 are PM, so hour 0 shows as 12 AM and hour 12 as 12 PM.
        if (hour < 12) tv_am_pm.setText(context.getResources().getString(R.string.time_am));
        else tv_am_pm.setText(context.getResources().getString(R.string.time_pm));
    }

    private String getMinute(int minute) {
        String minuteT = String.valueOf(minute);
        // Pads single digits, so minute 5 becomes "05" while 45 stays "45".
        return minuteT.length() == 1 ? "0" + minuteT : minuteT;
    }

    private String getHour(int hour) {
        // Maps the 24-hour value to 1..12, with multiples of 12 becoming 12, then pads it: 13
        // gives "01", while 0 and 12 give "12".
        String hourT = String.valueOf(hour % 12 == 0 ? 12 : hour % 12);
        return hourT.length() == 1 ? "0" + hourT : hourT;
    }

    /**
     * The slot and position are captured at bind time; the active flag is read from the switch when
     * clicked, so a row switched on since its last bind has its new time scheduled.
     */
    private void setAlarmClick(final int alarmName, final int position, final boolean isActivating){
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setTime(alarmName, position, cb_alarm.isChecked());
            }
        });
    }

    private void setTitle(int name) {
        String alarmName = PHLib.getAlarmName(name);
        // When PHLib returns null, the title text is left as it was.
        if (alarmName != null) tv_title.setText(alarmName);
    }
}
