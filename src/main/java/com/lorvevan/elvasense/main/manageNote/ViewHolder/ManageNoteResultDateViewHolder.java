/*
 * Fills one date row: it sets the date label and builds a nested vertical list of that date's
 * entries through HomeResultEventAdapter. The presenter comes from the base holder and is handed
 * down so that inner rows can reach it. ManageNoteResultDateAdapter creates one of these holders
 * per visible row and calls bind for each position it shows.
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
import com.lorvevan.elvasense.main.manageNote.ViewHolder.event.HomeResultEventAdapter;

/**
 * 날짜별 결과 View Holder
 */

public class ManageNoteResultDateViewHolder extends BaseRecyclerViewHolder<DateResultVO, ManageNoteContract.Presenter> {

    /**
     * Replaced on every bind, so a recycled holder never keeps the adapter of a previous date.
     */
    private HomeResultEventAdapter adapter;

    @BindView(R.id.rv_result)
    RecyclerView rv_result;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.cb_date)
    CheckBox cb_date;

    public ManageNoteResultDateViewHolder(Context context, View itemView) {
        super(context, itemView);
        // Fills the @BindView fields from itemView. It must run before bind touches tv_date or
        // rv_result.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(DateResultVO dateResultVO, int position) {
        tv_date.setText(dateResultVO.getDate());

        // The order matters: the presenter is set before rows exist, the data is supplied before
        // the first count is read, and only then is a redraw requested.
        adapter = new HomeResultEventAdapter(context);
        adapter.setPresenter(presenter);
        adapter.replaceData(dateResultVO.getHomeResultDateVOList());
        adapter.notifyAdapter();

        // A fresh vertical layout manager is created on each bind because a RecyclerView takes
        // only one layout manager at a time.
        rv_result.setLayoutManager(new LinearLayoutManager(context));
        rv_result.setAdapter(adapter);
        // Stops the inner list from scrolling by itself, so scroll gestures go to the enclosing
        // list.
        rv_result.setNestedScrollingEnabled(false);

        setCheckBox(dateResultVO);
    }

    private void setCheckBox(DateResultVO dateResultVO) {

    }


}
