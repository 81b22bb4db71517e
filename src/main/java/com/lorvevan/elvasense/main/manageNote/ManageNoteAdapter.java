/*
 * Feeds a RecyclerView of monthly results. It holds a list of MonthResultVO, inflates one month
 * layout per row, and gives each row its item and the presenter. Callers change the list through
 * replaceData or addData and then refresh rows through notifyAdapter or notifyRangeInsertAdapter,
 * since neither data method notifies on its own.
 */
package com.lorvevan.elvasense.main.manageNote;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultMonthViewHolder;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.MonthResultVO;

import java.util.ArrayList;
import java.util.List;

public class ManageNoteAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
    implements BaseAdapter.ManageNoteModel<List<MonthResultVO>>, BaseAdapter.ManageNoteView<ManageNoteContract.Presenter> {
  private Context context;
  private Handler handler;
  private List<MonthResultVO> monthResultVOList;
  private ManageNoteContract.Presenter presenter;

  public ManageNoteAdapter(@NonNull Context context) {
    Asserts.checkNotNull(context, "Context Is Null");
    this.context = context;
    // The no-argument Handler binds to the Looper of the constructing thread, so notifyAdapter
    // posts its refresh onto that thread.
    this.handler = new Handler();
    monthResultVOList = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    // Returns 0 for a null list.
    if (monthResultVOList != null) {
      return monthResultVOList.size();
    }
    return 0;
  }

  @Override
  public void setPresenter(@NonNull ManageNoteContract.Presenter presenter) {
    Asserts.checkNotNull(presenter, "Presenter Is Null");
    this.presenter = presenter;
  }

  @Override
  public void notifyAdapter() {
    Runnable runnable = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };
        handler.post(runnable);
  }

  @Override
  public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
    // Every row uses the same month layout whatever the view type, and the presenter is copied
    // into each holder at creation. setPresenter must therefore come before the first layout, or
    // those holders keep null.
    View view = LayoutInflater.from(context).inflate(R.layout.view_home_result_month, viewGroup, false);
    BaseRecyclerViewHolder<MonthResultVO, ManageNoteContract.Presenter> holder = new ManageNoteResultMonthViewHolder(context, view);
    holder.setPresenter(presenter);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull BaseRecyclerViewHolder viewHolder, int position) {
    viewHolder.bind(monthResultVOList.get(position), position);
  }

  @Override
  public void replaceData(@NonNull List<MonthResultVO> monthResultVOList) {
    Asserts.checkNotNull(monthResultVOList, "HomeDataArrayList Is Null");
    // Keeps the caller's list itself and does not refresh; later addData calls append to that same
    // list object.
    this.monthResultVOList = monthResultVOList;
  }

  @Override
  public void addData(@NonNull List<MonthResultVO> newMonthResultVOList) {
    // Appends without notifying; pair it with notifyRangeInsertAdapter using the old size as
    // positionStart, e.g. 12 months plus 6 new gives (12, 6).
    monthResultVOList.addAll(newMonthResultVOList);
  }

  @Override
  public void notifyRangeInsertAdapter(int positionStart, int itemCount) {
    // Unlike notifyAdapter this call is not posted through the handler, so it runs on whichever
    // thread calls it.
    notifyItemRangeInserted(positionStart, itemCount);
  }
}
