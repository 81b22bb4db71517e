/*
 * Supplies CountryData rows to the country RecyclerView. The presenter fills it through
 * replaceData and then refreshes it through notifyAdapter. Every row is a CountryViewHolder
 * inflated from country_holder and given the presenter.
 */
package com.lorvevan.elvasense.settings.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.country.data.CountryData;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements BaseAdapter.Model<List<CountryData>>, BaseAdapter.View<CountryContract.Presenter> {
    private List<CountryData> countryNameList;
    private CountryContract.Presenter presenter;

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_holder, parent, false);
        // viewType is ignored, so every row uses the same holder and layout.
        BaseRecyclerViewHolder viewHolder = new CountryViewHolder(parent.getContext(), v);
        // The presenter is read when the holder is created, so setPresenter must run before the
        // list creates rows.
        viewHolder.setPresenter(presenter);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.bind(countryNameList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Before any data arrives the list is null and the adapter reports zero rows.
        if(countryNameList != null) return countryNameList.size();
        return 0;
    }

    @Override
    public void replaceData(List<CountryData> data) {
        // Stores the caller's list without notifying, so notifyAdapter is needed to show it.
        countryNameList = data;
    }

    @Override
    public void setPresenter(CountryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

}
