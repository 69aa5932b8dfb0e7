package com.dratelin.core.adapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a {@link BaseAdapter}; it shows the item at the position it is bound to.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public abstract void bind(int position);
}
