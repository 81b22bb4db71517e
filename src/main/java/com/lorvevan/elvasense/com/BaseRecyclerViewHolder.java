/*
 * Base list row holder that requires a non-null context and presenter and binds the row's
 * annotated views with ButterKnife when it is created. Subclasses override either bind method;
 * both do nothing by default.
 */
package com.lorvevan.elvasense.com;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;

public abstract class BaseRecyclerViewHolder<T, P> extends RecyclerView.ViewHolder {
    public Context context;
    public P presenter;

    public BaseRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        Asserts.checkNotNull(context, "Context Is Null");
        this.context = context;

        // Bind Views
        ButterKnife.bind(this, itemView);
    }

    public void bind(T item){}
    public void bind(T item, int index){}


    public void setPresenter(P presenter) {
        Asserts.checkNotNull(presenter, "Presenter Is Null");

        this.presenter = presenter;
    }
}
