/*
 * Shows a list of drugs in a RecyclerView, one row per entry, and each row reports taps to the
 * presenter. The owner calls setPresenter, then replaceData with the list, then notifyAdapter to
 * redraw. Holders take the presenter when they are created, so it has to be set before the list
 * first lays out.
 */
package com.lorvevan.elvasense.main.addEvent.medicine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.addEvent.data.vo.DrugData;

import java.util.List;

public class DrugAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements BaseAdapter.Model<List<DrugData>>, BaseAdapter.View<AddEventContract.Presenter> {

    private List<DrugData> drugList;
    private AddEventContract.Presenter presenter;

    public DrugAdapter() {

    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drug_holder, parent, false);
        BaseRecyclerViewHolder<DrugData, AddEventContract.Presenter> holder = new DrugViewHolder(parent.getContext(), v);
        holder.setPresenter(presenter);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.bind(drugList.get(position));
    }

    @Override
    public int getItemCount() {
        // A list that was never supplied gives an empty view instead of a null dereference.
        if(drugList != null) {
            return drugList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void replaceData(List<DrugData> data) {
        // Keeps the caller's list reference; nothing is redrawn until notifyAdapter runs.
        this.drugList = data;
    }

    @Override
    public void setPresenter(AddEventContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }
}
