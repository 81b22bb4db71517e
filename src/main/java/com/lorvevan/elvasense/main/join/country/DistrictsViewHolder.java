/*
 * Binds one district name to a row: the text is shown, and a tap on the row sends that name to the
 * presenter's setDistricts.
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

public class DistrictsViewHolder extends BaseRecyclerViewHolder<String, JoinCountryContract.Presenter> {

    @BindView(R.id.tv_districts)
    TextView tv_districts;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    public DistrictsViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(String data) {
        // A null name is rejected before the text is set.
        Asserts.checkNotNull(data, "data Is Null");
        setDistricts(data);
        setDrugClick(data);
    }

    /**
     * Rebinding replaces the listener, so a recycled row always reports the name it now shows.
     */
    private void setDrugClick(final String data) {
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setDistricts(data);
            }
        });
    }

    private void setDistricts(String data) {
        tv_districts.setText(data);
    }

}
