/*
 * RecyclerView adapter for the note's event list. Each row's resultType picks a view type through
 * HomeResultEventViewHolderFactory, which also supplies the layout and the holder class.
 * replaceData must run before the RecyclerView asks for the item count. setPresenter must run
 * before holders are created, since each new holder gets the presenter held at that moment.
 * replaceData does not refresh the list; notifyAdapter has to follow it.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.manageNote.ManageNoteContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

import java.util.List;

public class HomeResultEventAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements BaseAdapter.Model<List<ManageNoteResultDateVO>>, BaseAdapter.View<ManageNoteContract.Presenter> {
    /**
     * Held by reference, not copied, so later changes to the caller's list show after the next
     * refresh.
     */
    private List<ManageNoteResultDateVO> homeResultDateVOList;
    private ManageNoteContract.Presenter presenter;
    private Context context;

    public HomeResultEventAdapter(Context context){
        Asserts.checkNotNull(context, "Context Is Null");
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return homeResultDateVOList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element falls back to view type 0.
        if(homeResultDateVOList != null && homeResultDateVOList.get(position) != null){
            return HomeResultEventViewHolderFactory.getViewType(homeResultDateVOList.get(position).getResultType());
        }
        return 0;
    }

    @Override
    public void setPresenter(ManageNoteContract.Presenter presenter) {
        Asserts.checkNotNull(presenter, "Presenter Is Null");
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = HomeResultEventViewHolderFactory.getLayoutId(viewType);

        BaseRecyclerViewHolder viewHolder = HomeResultEventViewHolderFactory.getViewHolder(viewType,
                LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), parent.getContext());

        // Holders are reused across positions, so the presenter is attached once here rather than
        // in onBindViewHolder.
        viewHolder.setPresenter(presenter);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // bind refills every view of the reused holder from the element at this position.
        holder.bind(homeResultDateVOList.get(position));
    }

    @Override
    public void replaceData(List<ManageNoteResultDateVO> data) {
        Asserts.checkNotNull(data, "Data Is Null");
        // No notify call happens here; the rows change only after notifyAdapter.
        homeResultDateVOList = data;
    }
}
