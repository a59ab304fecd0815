package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A paged list screen part: its adapter, its loading, failure and refresh states.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    /** Shows when the list was last refreshed; time is in milliseconds. */
    void setRefreshTime(String time);

    void updateRefreshTime();

    /** Shows the list; loaded true also ends the refresh or load-more in progress. */
    void showData(boolean loaded);

    void setPullLoadEnable(boolean enable);

    /** Shows the failure view (tap to retry) when there is nothing to show. */
    void showFailure();

    View getHeaderView();

    View getCardView();
}
