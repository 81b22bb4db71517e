/*
 * Fills one link row from a LinkData entry with its image resource, its name text, and a click
 * handler on the whole row that passes the entry's URL string to the presenter. The presenter
 * forwards it to the activity. The three view fields are assigned by id from the row layout by
 * LinkListViewHolder_ViewBinding.
 */
package com.lorvevan.elvasense.settings.settingMain;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.settings.settingMain.data.LinkData;

public class LinkListViewHolder extends BaseRecyclerViewHolder<LinkData, SettingMainContract.Presenter> {

    @BindView(R.id.im_linkimage)
    ImageView im_linkimage;
    @BindView(R.id.tv_linkname)
    TextView tv_linkname;

    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    public LinkListViewHolder(Context context, View itemView) {
        super(context, itemView);

    }

    @Override
    public void bind(LinkData data) {

        // A null entry is rejected here, before any view is touched.
        Asserts.checkNotNull(data,"data Is Null");

        im_linkimage.setImageResource(data.getImage());

        setlinkData(data.getName());

        setLinkClick(data.getUrl());


    }

    private void setLinkClick(String data) {
        // A new listener replaces the earlier one, so a recycled row opens only the URL of the
        // entry it was last bound to.
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setLink(data);
            }
        });
    }


    private void setlinkData(String name) {
        tv_linkname.setText(name);

    }
}
