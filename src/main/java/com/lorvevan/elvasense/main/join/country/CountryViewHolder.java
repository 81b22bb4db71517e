/*
 * Binds one CountryData to a row: it shows the country name, and a tap on the row passes that same
 * data object to the presenter's setCountry.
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
import com.lorvevan.elvasense.settings.country.data.CountryData;

public class CountryViewHolder extends BaseRecyclerViewHolder<CountryData, JoinCountryContract.Presenter> {

    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    public CountryViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(CountryData data) {
        // A null item fails here before any view is touched.
        Asserts.checkNotNull(data, "data Is Null");
        setCountry(data.getCountry());
        setDrugClick(data);
    }

    /**
     * Each bind replaces the row's listener, so a recycled row reports only its current item.
     */
    private void setDrugClick(final CountryData data) {
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setCountry(data);
            }
        });
    }

    private void setCountry(String data) {
        tv_country.setText(data);
    }
}
