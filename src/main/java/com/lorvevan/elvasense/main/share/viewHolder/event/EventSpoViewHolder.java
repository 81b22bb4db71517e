/*
 * Fills a list row from a ManageNoteResultDateVO holding a spo reading. bind checks the VO, then
 * sets the checkbox, the time, the value from getSpo and the memo, and finally adjusts the row
 * margins from the checkbox visibility set earlier in the same call. Toggling the checkbox stores
 * the new state in the VO and then calls the presenter's checkAll, so the presenter sees the
 * change through that shared object. The constructor opens the "ELVASENSE" shared preferences in
 * private mode and keeps them in pref.
 */
package com.lorvevan.elvasense.main.share.viewHolder.event;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.share.ShareContract;

public class EventSpoViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ShareContract.Presenter> {
    //Field
    @BindView(R.id.ly_event)
    LinearLayout ly_event;
    @BindView(R.id.cb_event)
    CheckBox cb_event;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_spo)
    TextView tv_spo;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;


    private SharedPreferences pref;

    public EventSpoViewHolder(Context context, View itemView) {
        super(context, itemView);
        pref = context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
    }

    @Override
    public void bind(final ManageNoteResultDateVO data){

        // A null VO is rejected here, before any of the setters below read from it.
        Asserts.checkNotNull(data, "Data is null");

        setCheckBox(data);
        setTime(data);
        setValue(data);
        setMemo(data);
        setClick(data);
        moveCheckBoxLayout();
    }

    private void setClick(ManageNoteResultDateVO data) {
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setValue(ManageNoteResultDateVO data) {
        // Negative readings leave tv_spo untouched; zero and above are shown with one decimal in
        // the default locale, so 97.46 becomes "97.5".
        if(data.getSpo() >= 0.0f) {

            float value = data.getSpo();

            tv_spo.setText(String.format("%.1f", value).toString());
        }
    }

    private void setMemo(ManageNoteResultDateVO data) {
        // A null memo is replaced by an empty string so that a recycled row does not keep the
        // previous entry's memo.
        if(data.getMemo() != null) {
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    private void setTime(ManageNoteResultDateVO data) {
        // With a null time, both the text and the AM/PM label keep their prior state; otherwise
        // the label is hidden.
        if(data.getTime() != null) {
            tv_time.setText(data.getTime());
            tv_time.setTextColor(context.getResources().getColor(R.color.black_bcbfc6));
            tv_time_am_pm.setVisibility(View.GONE);
        }
    }

    private void setCheckBox(final ManageNoteResultDateVO data) {
        cb_event.setVisibility(View.VISIBLE);
        // The listener left from a recycled binding is cleared before the state is set, so it is
        // not notified.
        cb_event.setOnCheckedChangeListener(null);
        cb_event.setChecked(data.isChecked());
        cb_event.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The VO is updated first so that checkAll sees the new state.
                data.setChecked(isChecked);
                presenter.checkAll();
            }
        });
    }

    private void moveCheckBoxLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ly_event.getLayoutParams();

        // The dimension is truncated to whole pixels; the same value serves as both top and bottom
        // margin.
        int topMargin  = (int) context.getResources().getDimension(R.dimen.event_margin_top_bottom);

        // Because bind calls setCheckBox first, this reads the visibility set during the same
        // bind.
        if(cb_event.getVisibility() == View.VISIBLE) {
            int margin = (int) context.getResources().getDimension(R.dimen.show_checkbox_event_margin);
            params.setMarginStart(margin);
            params.setMargins(margin, topMargin, 0, topMargin);
        }
        else {
            int margin = (int) context.getResources().getDimension(R.dimen.no_checkbox_event_margin);
            params.setMarginStart(margin);
            params.setMargins(margin, topMargin, 0, topMargin);
        }

        // Setting the params again requests a layout pass so the new margins are applied.
        ly_event.setLayoutParams(params);
    }
}
