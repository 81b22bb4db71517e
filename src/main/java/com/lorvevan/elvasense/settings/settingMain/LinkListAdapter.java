/*
 * Shows a list of LinkData entries in a RecyclerView, one link_holder row per entry. The owner
 * sets the presenter and the list, then calls notifyAdapter to redraw. Each new holder receives
 * the presenter, so a click on a row reaches it.
 */
package com.lorvevan.elvasense.settings.settingMain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.settingMain.data.LinkData;

import java.util.List;

public class LinkListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>

        implements BaseAdapter.Model<List<LinkData>>, BaseAdapter.View<SettingMainContract.Presenter> {

    /**
     * Null until replaceData runs, and getItemCount reports zero while it is null.
     */
    private List<LinkData> linkList;
    private SettingMainContract.Presenter presenter;


    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_holder, parent, false);
        BaseRecyclerViewHolder linkListViewHolder = new LinkListViewHolder(parent.getContext(), rootView);
        // A holder keeps the presenter that is current when it is created. setPresenter must
        // therefore run before rows are first laid out, since later calls do not reach holders
        // that already exist.
        linkListViewHolder.setPresenter(presenter);
        return linkListViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        if (linkList != null) {
            holder.bind(linkList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return linkList != null ? linkList.size() : 0;
    }

    @Override
    public void replaceData(List<LinkData> linkList) {
        // Only swaps the reference; nothing redraws until notifyAdapter is called.
        this.linkList = linkList;
    }

    @Override
    public void setPresenter(SettingMainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        this.notifyDataSetChanged();

    }
}
