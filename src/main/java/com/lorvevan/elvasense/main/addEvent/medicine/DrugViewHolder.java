/*
 * Shows one drug row: bind puts the drug's name on screen and hooks a click on the row container.
 * Tapping the row passes that drug to the presenter and then asks the presenter to show the drug
 * info view.
 */
package com.lorvevan.elvasense.main.addEvent.medicine;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.addEvent.data.vo.DrugData;

public class DrugViewHolder extends BaseRecyclerViewHolder<DrugData, AddEventContract.Presenter> {

    @BindView(R.id.tv_drug)
    TextView tv_drug;

    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    public DrugViewHolder(Context context, View v) {
        super(context, v);
    }

    @Override
    public void bind(DrugData drugData) {
        // Fails on a null item, so the adapter's list must hold no null entries.
        Asserts.checkNotNull(drugData, "data Is Null");

        setDrug(drugData.getName());
        setDrugClick(drugData);
    }

    private void setDrugClick(final DrugData drugData) {
        // The listener is replaced on every bind, so a recycled holder always reports the item it
        // currently shows.
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setDrug(drugData);
                presenter.setDrugInfoView();
            }
        });
    }

    private void setDrug(String drug) {
        tv_drug.setText(drug);
    }


}
