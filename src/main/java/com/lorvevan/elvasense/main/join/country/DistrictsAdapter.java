/*
 * Shows a list of district names in a RecyclerView, with one join_districts_holder row per string,
 * in the same way as the country list. Data set through replaceData appears only after
 * notifyAdapter. Each row holder gets the presenter, so a tap reports the chosen district.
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

import java.util.List;

public class DistrictsAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements BaseAdapter.Model<List<String>>, BaseAdapter.View<JoinCountryContract.Presenter> {
    private List<String> districtsDataList;
    private JoinCountryContract.Presenter presenter;

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.join_districts_holder, parent, false);
        BaseRecyclerViewHolder holder = new DistrictsViewHolder(parent.getContext(), view);
        // Holders keep the presenter present when they are created, so it must be set before any
        // rows are built.
        holder.setPresenter(presenter);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        holder.bind(districtsDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // There are zero rows while the list is null, which keeps onBindViewHolder from reading
        // it.
        return districtsDataList != null ? districtsDataList.size() : 0;
    }

    @Override
    public void setPresenter(JoinCountryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public void replaceData(List<String> data) {
        // Stores the reference only; call notifyAdapter to redraw.
        this.districtsDataList = data;
    }
}
