/*
 * Base holder for RecyclerView rows: it checks the context, binds annotated views with
 * ButterKnife, and keeps a presenter for subclasses.
 */
package com.lorvevan.libsmartcare.util;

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
        // Fails fast on a null context before it is stored for subclasses.
        Asserts.checkNotNull(context, "Context Is Null");
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Both bind overloads are empty; subclasses override whichever one their adapter calls.
     */
    public void bind(T model) {
    }

    public void bind(T model, int position) {
    }

    public void setPresenter(P presenter) {
        Asserts.checkNotNull(presenter, "Presenter Is Null");
        this.presenter = presenter;
    }
}
