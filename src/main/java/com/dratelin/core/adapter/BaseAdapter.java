package com.dratelin.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The base of the app's list adapters: subclasses create their rows and tell the item count; the
 * rows report clicks through {@link #onItemClicked}.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private LayoutInflater inflater;
    private Function2<? super View, ? super Integer, Unit> onItemClickListener;
    private boolean animationsDisabled;

    public abstract VH getViewHolder(ViewGroup parent, int viewType);

    public abstract int getItemsCount();

    /** The inflater of the list's context, set once the list asks for its first row. */
    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setOnItemClickListener(Function2<? super View, ? super Integer, Unit> listener) {
        onItemClickListener = listener;
    }

    /** Reports a click on a view of the row that holder shows. */
    public void onItemClicked(View view, RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.invoke(view, position);
        }
    }

    /** Turns off the list's item animations, so a refresh redraws the rows at once. */
    public void disableAnimations() {
        animationsDisabled = true;
    }

    public void bind(VH holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (animationsDisabled) {
            recyclerView.setItemAnimator(null);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        VH holder = getViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(view -> onItemClicked(view, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return getItemsCount();
    }
}
