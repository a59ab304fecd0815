package com.zenbefen.android.factory.interfaces;

/**
 * Asked for a page: isRefresh is true for the first page (first load or pull-to-refresh).
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
