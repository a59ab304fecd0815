/*
 * Layers a progress spinner and a centred no-data text over a vertical RecyclerView in a frame.
 * Next pages are requested through loadMore, either by tapping the footer row or by a scroll that
 * settles with the last row in view. The loading flag lets only one request run until showData
 * ends it. setPullLoadEnable attaches or removes the footer row through the adapter, so it needs
 * setAdapter first.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A vertical RecyclerView with its loading and empty views. While load-more is on, the adapter
 * shows a footer row; tapping it, or scrolling to it, asks the listener for the next page.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private final RecyclerView recyclerView;
    private final View loadingView;
    private final TextView emptyView;
    private final TextView footerView;
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener loadListener;
    private boolean pullLoadEnable;
    /**
     * True from a load-more request until showData, so scrolling and tapping cannot send the same
     * page request twice.
     */
    private boolean loading;

    public RecyclerViewLayout(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setText(R.string.no_data);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        // RecyclerView.LayoutParams are set ahead, so the footer fills the width once the adapter
        // hands it to the list.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The cast holds because the constructor installs a LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Fires when scrolling stops with the final row visible. With 10 items and the
                // footer, the count is 11, and a last visible position of 10 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // Does nothing while load-more is off, while a request is running, or when no listener is
        // set. false asks for the next page, not the first.
        if (pullLoadEnable && !loading && loadListener != null) {
            loading = true;
            footerView.setText(R.string.xlistview_loading);
            loadListener.onLoadMore(this, false);
        }
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        loadListener = listener;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setText(R.string.xlistview_footer_hint_normal);
        if (adapter != null) {
            // With no adapter yet, the footer is not attached, and a later setAdapter does not
            // attach it.
            adapter.setFooterView(enable ? footerView : null);
        }
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /** Ends loading; loaded false (a failed page) shows the empty view if there are no rows. */
    public void showData(boolean loaded) {
        // Clearing the flag allows the next load-more request, and the footer goes back to its
        // idle text.
        loading = false;
        loadingView.setVisibility(GONE);
        footerView.setText(R.string.xlistview_footer_hint_normal);
        boolean empty = adapter == null || adapter.getAdapterItemCount() == 0;
        if (!empty) {
            emptyView.setVisibility(GONE);
        } else if (!loaded) {
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void showEmpty() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }
}
