package com.dratelin.core.adapter;

/**
 * An adapter over a list that loads page by page. The app's lists load their first page only, so
 * there is no paging state to keep.
 */
public abstract class BasePagingAdapter<VH extends BaseViewHolder> extends BaseAdapter<VH> {

    /** Starts again from the first page. */
    public void resetPaging() {
    }

    /** The page asked for has arrived. */
    public void finishLoading() {
    }
}
