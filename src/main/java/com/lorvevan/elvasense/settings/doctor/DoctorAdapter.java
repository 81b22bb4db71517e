/*
 * Shows the doctor list the presenter supplies through replaceData and redraws it when
 * notifyAdapter is called. Each row is a DoctorViewHolder inflated from doctor_holder and handed
 * the presenter held when the row is created.
 */
package com.lorvevan.elvasense.settings.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.doctor.data.DoctorInfo;
import com.lorvevan.elvasense.settings.doctor.viewHolder.DoctorViewHolder;

import java.util.List;

/**
 * Rows of the doctor list, each a DoctorViewHolder from doctor_holder holding the presenter.
 */
public class DoctorAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements BaseAdapter.Model<List<DoctorInfo>>, BaseAdapter.View<DoctorContract.Presenter> {
    /**
     * Null until the first replaceData; getItemCount reports 0 meanwhile, so no row is bound.
     */
    private List<DoctorInfo> doctorList;
    /**
     * Copied into every holder at creation, so it must be set before the first rows are made.
     */
    private DoctorContract.Presenter presenter;

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_holder, parent, false);
        BaseRecyclerViewHolder viewHolder = new DoctorViewHolder(parent.getContext(), v);
        viewHolder.setPresenter(presenter);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Each holder gets its item and its position on every bind, including when a recycled
        // holder is reused.
        holder.bind(doctorList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return doctorList != null ? doctorList.size() : 0;
    }

    @Override
    public void replaceData(List<DoctorInfo> data) {
        // Keeps the given list itself, not a copy; the screen changes only after notifyAdapter.
        doctorList = data;
    }

    @Override
    public void setPresenter(DoctorContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        // Redraws every row, since replaceData gives no detail of what changed.
        notifyDataSetChanged();
    }
}
