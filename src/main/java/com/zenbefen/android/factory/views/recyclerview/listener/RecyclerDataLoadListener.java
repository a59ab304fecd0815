package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Asked for a page: isRefresh is true for the first one.
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
