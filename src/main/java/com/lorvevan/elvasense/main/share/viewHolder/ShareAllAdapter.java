/*
 * Shows a list of ManageNoteResultDateVO records in a RecyclerView and uses a different row layout
 * and holder per result type. ShareAllViewHolderFactory turns each item's result type into a view
 * type, then into a layout and a holder class. The presenter set here is handed to every new
 * holder. The list is swapped in by replaceData and redrawn only when notifyAdapter is called.
 */
package com.lorvevan.elvasense.main.share.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.share.ShareContract;

import java.util.List;

public class ShareAllAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements BaseAdapter.Model<List<ManageNoteResultDateVO>>, BaseAdapter.View<ShareContract.Presenter> {
    private List<ManageNoteResultDateVO> homeResultDateVOList;
    private Context context;
    private ShareContract.Presenter presenter;

    public ShareAllAdapter(Context context) {
        Asserts.checkNotNull(context, "Context Is Null");
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // replaceData must have supplied a list before the RecyclerView first asks for the count.
        return homeResultDateVOList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or null item falls back to view type 0; for example an item with result type
        // "bp" yields 4.
        return homeResultDateVOList != null && homeResultDateVOList.get(position) != null ? ShareAllViewHolderFactory.getViewType(homeResultDateVOList.get(position).getResultType()) : 0;
    }

    @Override
    public void setPresenter(ShareContract.Presenter presenter) {
        Asserts.checkNotNull(presenter, "Presenter Is Null");
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The same view type selects both the layout and the holder, so for type 4 the pressure
        // layout is inflated into an EventBloodPressureViewHolder.
        final int layoutId = ShareAllViewHolderFactory.getLayoutId(viewType);


        BaseRecyclerViewHolder viewHolder = ShareAllViewHolderFactory.getViewHolder(viewType, LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), parent.getContext());
        // setPresenter must run before rows are created, otherwise holders receive a null
        // presenter.
        viewHolder.setPresenter(presenter);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.bind(homeResultDateVOList.get(position));
    }

    @Override
    public void replaceData(List<ManageNoteResultDateVO> homeResultDateVOList) {
        Asserts.checkNotNull(homeResultDateVOList, "Data Is Null");
        // Only the reference is kept, so later changes the caller makes to this list show up after
        // the next notifyAdapter.
        this.homeResultDateVOList = homeResultDateVOList;
    }
}
