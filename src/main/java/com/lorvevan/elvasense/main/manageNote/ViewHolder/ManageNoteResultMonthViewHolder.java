/*
 * Fills one month row with its label and a nested list of date rows. The date rows are built by
 * ManageNoteResultDateAdapter, and each of them nests its own event list, giving three levels:
 * month, then date, then event. The presenter is passed down every level.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.manageNote.ManageNoteContract;

/**
 * 월별 결과 View Holder
 */

public class ManageNoteResultMonthViewHolder extends BaseRecyclerViewHolder<MonthResultVO, ManageNoteContract.Presenter> {

    /**
     * Recreated on every bind, so a recycled month row shows only the current month's dates.
     */
    private ManageNoteResultDateAdapter adapter;

    @BindView(R.id.rv_month)
    RecyclerView rv_month;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.cb_month)
    CheckBox cb_month;

    public ManageNoteResultMonthViewHolder(Context context, View itemView) {
        super(context, itemView);
        // Fills tv_month, rv_month and cb_month before any bind reads them.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(MonthResultVO monthResultVO, int position) {
        tv_month.setText(monthResultVO.getMonth());

        // setPresenter must come before the rows are created, because the date adapter hands the
        // presenter to each holder at creation. replaceData must come before layout, because the
        // item count reads the list.
        adapter = new ManageNoteResultDateAdapter(context);
        adapter.setPresenter(presenter);
        // The month's list is passed by reference. A null list is rejected by replaceData's check.
        adapter.replaceData(monthResultVO.getDateResultVO());
        adapter.notifyAdapter();

        rv_month.setLayoutManager(new LinearLayoutManager(context));
        rv_month.setAdapter(adapter);
        // Disables independent scrolling of the inner list so the outer list receives the
        // gestures.
        rv_month.setNestedScrollingEnabled(false);

        setCheckBox(monthResultVO);
    }

    private void setCheckBox(MonthResultVO monthResultVO) {

    }
}
