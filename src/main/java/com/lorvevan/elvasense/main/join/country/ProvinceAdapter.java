/*
 * RecyclerView adapter that lists provinces. Each row is a ProvinceViewHolder inflated from
 * join_province_holder and given the presenter, so tapping a row reports that province to the
 * presenter. replaceData only swaps the list reference, so notifyAdapter must follow to redraw. A
 * null list shows no rows.
 */
package com.lorvevan.elvasense.main.join.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.country.data.ProvinceData;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements BaseAdapter.Model<List<ProvinceData>>, BaseAdapter.View<JoinCountryContract.Presenter> {

    private JoinCountryContract.Presenter presenter;

    private List<ProvinceData> provinceDataList;

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.join_province_holder, parent, false);

        // The presenter is passed in when the holder is created, so setPresenter must come before
        // the first rows are made; holders made earlier keep the old value.
        BaseRecyclerViewHolder<ProvinceData, JoinCountryContract.Presenter> baseRecyclerViewHolder = new ProvinceViewHolder(parent.getContext(), view);

        baseRecyclerViewHolder.setPresenter(presenter);

        return baseRecyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.bind(provinceDataList.get(position));
    }

    @Override
    public int getItemCount() {

        if (provinceDataList != null) {
            return provinceDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void setPresenter(JoinCountryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public void replaceData(List<ProvinceData> provinceDataList) {
        // Keeps the caller's list object itself, so later changes made to it show up on the next
        // bind or refresh.
        this.provinceDataList = provinceDataList;
    }
}
