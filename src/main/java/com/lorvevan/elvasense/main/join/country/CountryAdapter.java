/*
 * Shows a list of countries in a RecyclerView, with one join_country_holder row per CountryData. A
 * new list is swapped in through replaceData and drawn only after notifyAdapter. Each row holder
 * receives the presenter, so a tap can report the chosen country back to it.
 */
package com.lorvevan.elvasense.main.join.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.country.data.CountryData;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements BaseAdapter.Model<List<CountryData>>, BaseAdapter.View<JoinCountryContract.Presenter> {
    private List<CountryData> countryDataList;
    private JoinCountryContract.Presenter presenter;

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.join_country_holder, parent, false);
        BaseRecyclerViewHolder holder = new CountryViewHolder(parent.getContext(), view);
        // Each holder takes the presenter held at the moment it is created, so setPresenter must
        // be called before the list is shown.
        holder.setPresenter(presenter);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        holder.bind(countryDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is not called before data arrives.
        return countryDataList != null ? countryDataList.size() : 0;
    }

    @Override
    public void replaceData(List<CountryData> data) {
        // Only the reference is stored and nothing is redrawn, so the caller must follow with
        // notifyAdapter.
        countryDataList = data;
    }

    @Override
    public void setPresenter(JoinCountryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

}
