package com.dratelin.core.adapter;

/**
 * An adapter over a list that loads page by page: it keeps the page to load next and whether a
 * page is loading.
 */
public abstract class BasePagingAdapter<VH extends BaseViewHolder> extends BaseAdapter<VH> {

    public static final int FIRST_PAGE = 1;

    private int currentPage = FIRST_PAGE;
    private boolean loading;

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts again from the first page. */
    public void resetPaging() {
        currentPage = FIRST_PAGE;
        loading = false;
    }

    /** The page asked for has arrived. */
    public void finishLoading() {
        loading = false;
    }
}
