/*
 * Shows one province name and reports a tap on its row to the presenter as the chosen province.
 * Since bind runs for each reused row, the click listener is replaced each time and always refers
 * to the item currently shown.
 */
package com.lorvevan.elvasense.main.join.country;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.country.data.ProvinceData;

public class ProvinceViewHolder extends BaseRecyclerViewHolder<ProvinceData, JoinCountryContract.Presenter> {

    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    @BindView(R.id.tv_province)
    TextView tv_province;

    public ProvinceViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(ProvinceData data) {

        // Rejects a null item before any view is touched.
        Asserts.checkNotNull(data, "data Is Null");

        setProvince(data.getProvince());

        setDrugClick(data);
    }

    private void setDrugClick(ProvinceData data) {

        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the presenter the adapter handed over with setPresenter when the holder was
                // created.
                presenter.setProvince(data);

            }
        });
    }

    private void setProvince(String name) {
        tv_province.setText(name);
    }
}
