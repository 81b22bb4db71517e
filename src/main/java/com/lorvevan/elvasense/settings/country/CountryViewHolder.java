/*
 * Fills one country row with its name and radio state. When a click leaves the radio checked, it
 * forwards that row's name and code to the presenter's checkCountry, which then re-marks the rows
 * and refreshes the adapter.
 */
package com.lorvevan.elvasense.settings.country;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.country.data.CountryData;

public class CountryViewHolder extends BaseRecyclerViewHolder<CountryData, CountryContract.Presenter> {
    @BindView(R.id.tv_country)
    TextView tv_country;

    @BindView(R.id.rb_country)
    RadioButton rb_country;

    public CountryViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(CountryData data, int position) {
        Asserts.checkNotNull(data, "data Is Null");
        setCountry(data.getCountry());
        setRadio(data);
    }

    private void setRadio(CountryData data) {
        rb_country.setChecked(data.isChecked());
        // The listener is replaced on every bind, so a recycled holder acts on the row it
        // currently shows, not on an earlier one.
        rb_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a click that leaves the button checked triggers a change.
                if (rb_country.isChecked()) {
                    presenter.checkCountry(data.getCountry(), data.getCountryCode());
                }
            }
        });

    }

    private void setCountry(String country) {
        tv_country.setText(country);
    }
}
