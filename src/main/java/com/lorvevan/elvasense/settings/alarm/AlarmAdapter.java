/*
 * Feeds the presenter's alarm list to the RecyclerView. The presenter stores data through
 * replaceData, then asks for a redraw through notifyAdapter or notifyItem. Each row's layout and
 * holder come from ViewHolderFactory by view type, and each holder receives the adapter's
 * presenter when it is created.
 */
package com.lorvevan.elvasense.settings.alarm;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.alarm.data.AlarmData;
import com.lorvevan.elvasense.settings.alarm.viewHolder.ViewHolderFactory;

import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements BaseAdapter.Model<List<AlarmData>>
        , BaseAdapter.AlarmView<AlarmContract.Presenter>{

    private List<AlarmData> alarmDataList;

    private AlarmContract.Presenter presenter;

    /**
     * Created together with the adapter, so it posts to the looper of the constructing thread;
     * AlarmActivity builds the adapter on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int viewId = ViewHolderFactory.getViewId(viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewId, parent, false);

        BaseRecyclerViewHolder baseRecyclerViewHolder = ViewHolderFactory.getViewHolder(viewType, view, parent.getContext());
        // The presenter is read at creation time, so setPresenter must be called before the first
        // holder is made, or that holder keeps a null presenter.
        baseRecyclerViewHolder.setPresenter(presenter);

        return baseRecyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.bind(alarmDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first replaceData, shows as an empty list.
        if(alarmDataList != null) return alarmDataList.size();

        return 0;
    }

    @Override
    public void replaceData(List<AlarmData> alarmDataList) {
        // Keeps the caller's list itself; changes to it appear on screen only after a notify call.
        this.alarmDataList = alarmDataList;
    }

    @Override
    public void setPresenter(AlarmContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        // Posted rather than called directly, so the presenter may call this from any thread; the
        // refresh runs later on the handler's thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };

        handler.post(runnable);
    }

    @Override
    public void notifyItem(int position) {
        // Unlike notifyAdapter, this runs at once on the caller's thread.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // first row uses the header layout, the rest the regular one
        if(position == 0) return 0;
        else return 1;
    }
}
