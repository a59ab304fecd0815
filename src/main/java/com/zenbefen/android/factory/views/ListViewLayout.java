/*
 * Wraps a pull-to-refresh list with a centred progress spinner and a full-size failure text,
 * stacked above it in a frame. Loads run through one DataLoadListener.onLoadMore call. Its boolean
 * is true for the first page (firstLoad, pull-to-refresh and failure retry) and false for the next
 * one. The listener then reports back through showData or showFailure, which hide the spinner and
 * settle the list's refresh and load-more states. Up to two header rows, the main header and the
 * card, sit above the adapter's rows and shift its positions.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * An XListView with its loading view and its failure view (tap to retry), asking its
 * DataLoadListener for pages: the first page on firstLoad and pull-to-refresh, the next on
 * load-more.
 */
public class ListViewLayout extends FrameLayout implements DataListView, XListView.IXListViewListener {
    private final XListView mListView;
    private final View mRequestLayout;
    private final TextView mFailureView;
    private DataListAdapter mAdapter;
    private DataLoadListener mLoadListener;
    private View mHeaderView;
    private View mCardView;

    public ListViewLayout(Context context) {
        this(context, null);
    }

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new XListView(context);
        mListView.setXListViewListener(this);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRequestLayout = new ProgressBar(context);
        mRequestLayout.setVisibility(GONE);
        addView(mRequestLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFailureView = new TextView(context);
        mFailureView.setGravity(Gravity.CENTER);
        mFailureView.setText(R.string.load_failure_retry);
        mFailureView.setVisibility(GONE);
        // Tapping the failure text starts over from the first page: it hides itself and shows the
        // spinner.
        mFailureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad();
            }
        });
        // Added last and sized to the whole frame, so when visible it covers the list and takes
        // the taps.
        addView(mFailureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public XListView getListView() {
        return mListView;
    }

    public View getmRequestLayout() {
        return mRequestLayout;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        mListView.addHeaderView(headerView);
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    /** A second header, below the first, for the recommended card. */
    public void setCardHeaderView(View cardView) {
        mCardView = cardView;
        mListView.addHeaderView(cardView);
    }

    @Override
    public View getCardView() {
        return mCardView;
    }

    public void removeCardHeaderView() {
        if (mCardView != null) {
            // The null check makes a second call a no-op. Clearing the field lets getCardView
            // report that no card is shown.
            mListView.removeHeaderView(mCardView);
            mCardView = null;
        }
    }

    public void setAdapter(DataListAdapter adapter) {
        mAdapter = adapter;
        // Gives the adapter a reference to this layout as its DataListView before the list starts
        // using it.
        adapter.setListView(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return mAdapter;
    }

    public void setListLoadCall(DataLoadListener listener) {
        mLoadListener = listener;
    }

    /** Loads the first page, showing the loading view meanwhile. */
    public void firstLoad() {
        mFailureView.setVisibility(GONE);
        mRequestLayout.setVisibility(VISIBLE);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (mLoadListener != null) {
            // true asks for the first page; onLoadMore below passes false for the next page.
            mLoadListener.onLoadMore(this, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (mLoadListener != null) {
            mLoadListener.onLoadMore(this, false);
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    @Override
    public void setRefreshTime(String time) {
        mListView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        // The time shown is the current epoch milliseconds as a decimal string.
        setRefreshTime(System.currentTimeMillis() + "");
    }

    @Override
    public void showData(boolean loaded) {
        mRequestLayout.setVisibility(GONE);
        mFailureView.setVisibility(GONE);
        // With loaded false, the spinner and failure text are hidden but the list's refresh and
        // load-more states keep running.
        if (loaded) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
    }

    @Override
    public void showFailure() {
        mRequestLayout.setVisibility(GONE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The failure text shows only when there are no rows to keep on screen. A failed later
        // page leaves the loaded rows in place.
        if (mAdapter == null || mAdapter.isEmpty()) {
            mFailureView.setVisibility(VISIBLE);
        }
    }

    /** Scrolls to the adapter's row at position. */
    public void setSelection(int position) {
        // Adds the header rows in front: with both the header and the card set, adapter row 0 is
        // list position 2.
        mListView.setSelection(position + mListView.getHeaderViewsCount());
    }
}
