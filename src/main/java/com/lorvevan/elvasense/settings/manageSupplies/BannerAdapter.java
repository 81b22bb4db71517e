/*
 * RecyclerView adapter for banner rows built from a list of EventData. Each created holder
 * receives the presenter stored here, so setPresenter must be called before the first holder is
 * created. replaceData only swaps the list reference, and the presenter then calls notifyAdapter
 * so the rows redraw from the new list.
 */
package com.lorvevan.elvasense.settings.manageSupplies;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.com.EventData;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements BaseAdapter.Model<List<EventData>>, BaseAdapter.View<ManageSuppliesContract.Presenter>{

    private ManageSuppliesContract.Presenter presenter;

    private List<EventData> eventDataList;

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_holder, parent, false);
        BaseRecyclerViewHolder viewHolder = new BannerViewHolder(parent.getContext(), view);
        // Holders get whatever presenter is stored at creation time; a presenter set later does
        // not reach holders that already exist.
        viewHolder.setPresenter(presenter);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Assumes the position is within the list that getItemCount reported.
        holder.bind(eventDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Before any data has been supplied the list is null, and the adapter reports zero rows.
        return (eventDataList != null) ? eventDataList.size() : 0;
    }

    @Override
    public void replaceData(List<EventData> data) {
        // Only the reference is stored, so later changes to the caller's list show up at the next
        // redraw.
        eventDataList = data;
    }

    @Override
    public void setPresenter(ManageSuppliesContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }
}
