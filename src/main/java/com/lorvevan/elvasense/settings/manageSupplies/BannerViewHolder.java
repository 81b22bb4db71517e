/*
 * Fills one banner row: Glide loads the image URL into the row's image view, and the click handler
 * is set from the page link. A tap on a row that has a link sends that link to the presenter's
 * loadPage.
 */
package com.lorvevan.elvasense.settings.manageSupplies;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.com.EventData;

public class BannerViewHolder extends BaseRecyclerViewHolder<EventData, ManageSuppliesContract.Presenter>{

    @BindView(R.id.iv_banner)
    ImageView iv_banner;

    public BannerViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(EventData data, int position) {
        // A null EventData fails here, before the image load starts.
        Asserts.checkNotNull(data, "data Is Null");
        setImgUrl(data.getImgUrl());

        setClick(data);
    }

    private void setImgUrl(String url){
        // The Glide request is tied to the holder's context, and a new load replaces the earlier
        // one into the same view.
        Glide.with(context).load(url).into(iv_banner);
    }

    private void setClick(EventData data){
        final String pageLink = data.getPageLink();
        // Rows with no link get no listener, so a recycled holder drops the one set for
        // an earlier row.
        if(pageLink!=null && !pageLink.equals("")){
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadPage(pageLink);
                }
            });
        } else {
            iv_banner.setOnClickListener(null);
        }
    }
}
