// Stand-in for ConvenientBanner's Holder (com.bigkoo:convenientbanner 2.1.x, not served): the view
// holder of one banner page; initView runs once in the constructor, updateUI for each page shown.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
