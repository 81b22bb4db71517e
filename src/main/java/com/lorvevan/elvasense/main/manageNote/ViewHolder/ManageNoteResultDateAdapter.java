/*
 * Supplies the rows of a RecyclerView, one per DateResultVO. Each row is inflated from
 * view_home_result_date and wrapped in a ManageNoteResultDateViewHolder that receives this
 * adapter's presenter. Call setPresenter and replaceData before the list is laid out, then call
 * notifyAdapter to redraw. ManageNoteResultMonthViewHolder follows this order for each month row.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.manageNote.ManageNoteContract;

import java.util.List;

public class ManageNoteResultDateAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements BaseAdapter.Model<List<DateResultVO>>, BaseAdapter.View<ManageNoteContract.Presenter> {

    /**
     * Context
     */
    private Context context;
    /**
     * Handed to each holder in onCreateViewHolder and stays null until setPresenter runs.
     */
    private ManageNoteContract.Presenter presenter;

    /**
     * data VO
     */
    private List<DateResultVO> dateResultVOList;


    /**
     * The context is used both to inflate each row and to build each holder. A null context is
     * rejected here rather than at the first inflate.
     */
    public ManageNoteResultDateAdapter(Context context)
    {
        Asserts.checkNotNull(context, "Context Is Null");
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Reads the stored list directly, so replaceData must have supplied it before RecyclerView
        // asks for the count.
        return dateResultVOList.size();
    }

    @Override
    public void setPresenter(ManageNoteContract.Presenter presenter) {
        Asserts.checkNotNull(presenter, "Presenter Is Null");
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        // Redraws every row at once. There is no per-item change tracking, so any list change
        // needs this call.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only to resolve layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_result_date, parent, false);
        BaseRecyclerViewHolder<DateResultVO,ManageNoteContract.Presenter> holder = new ManageNoteResultDateViewHolder(context, view);
        // The holder keeps whichever presenter is current when it is created. A later setPresenter
        // call does not reach holders that already exist.
        holder.setPresenter(presenter);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) { holder.bind(dateResultVOList.get(position), position); }

    @Override
    public void replaceData(List<DateResultVO> dateResultVOList) {
        Asserts.checkNotNull(dateResultVOList, "Data Is Null");
        // Keeps the caller's list by reference, with no copy. Later edits to that list show up
        // after notifyAdapter.
        this.dateResultVOList = dateResultVOList;
    }
}
