/*
 * Shows the header row of the alarm list. It is a single checkbox that mirrors an AlarmData's
 * active flag. When the user toggles it, the holder asks the presenter to update every alarm at
 * once, using an AlarmTime built from the holder's context.
 */
package com.lorvevan.elvasense.settings.alarm.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.alarm.AlarmContract;
import com.lorvevan.elvasense.settings.alarm.AlarmTime;
import com.lorvevan.elvasense.settings.alarm.data.AlarmData;

public class AlarmViewHeaderHolder extends BaseRecyclerViewHolder<AlarmData, AlarmContract.Presenter> {
    @BindView(R.id.cb_alarm)
    CheckBox cb_alarm;
    public AlarmViewHeaderHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(AlarmData data, int position) {
        Asserts.checkNotNull(data, "Data Is Null");

        setSwitch(data.isActivate());

    }

    private void setSwitch(boolean isChecked){
        cb_alarm.setOnCheckedChangeListener(null);
        cb_alarm.setChecked(isChecked);
        // Each toggle builds a new AlarmTime and passes it with the new state to
        // presenter.updateAll, so the header switches all alarms rather than a single one.
        cb_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AlarmTime alarmTime = new AlarmTime(context);
                presenter.updateAll(isChecked, alarmTime);
            }
        });
    }
}
