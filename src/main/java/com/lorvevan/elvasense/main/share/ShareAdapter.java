/*
 * Shows a list of ShareData rows in a RecyclerView, inflating a ShareViewHolder from share_holder
 * for each row. The presenter is passed to a holder only when that holder is created, so
 * setPresenter must be called before rows first lay out. replaceData only swaps the list
 * reference, so notifyAdapter must follow it before the screen reflects the new data.
 */
package com.lorvevan.elvasense.main.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.share.data.ShareData;
import com.lorvevan.elvasense.main.share.viewHolder.ShareViewHolder;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
  implements BaseAdapter.Model<List<ShareData>>, BaseAdapter.View<ShareContract.Presenter> {
  private List<ShareData> shareDataList;
  private ShareContract.Presenter presenter;

  @NonNull
  @Override
  public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_holder, parent, false);
    // Holders created while presenter is still null keep that null, because the presenter is never
    // pushed to them again.
    BaseRecyclerViewHolder<ShareData, ShareContract.Presenter> viewHolder = new ShareViewHolder(parent.getContext(), view);
    viewHolder.setPresenter(presenter);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
    // The position indexes shareDataList directly. If the list shrinks without notifyAdapter, a
    // stale position can throw IndexOutOfBoundsException.
    holder.bind(shareDataList.get(position), position);
  }


  @Override
  public int getItemCount() {
    // Before the first replaceData, or after passing null, the list shows zero rows instead of
    // failing.
    if (shareDataList != null) return shareDataList.size();
    else return 0;
  }

  @Override
  public void setPresenter(ShareContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void notifyAdapter() {
    notifyDataSetChanged();
  }

  @Override
  public void replaceData(List<ShareData> list) {
    // The caller's list is kept as is, not copied. Later changes to that list appear only after
    // notifyAdapter.
    this.shareDataList = list;
  }
}
