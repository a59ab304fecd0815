/*
 * Extends ListView with a pull-down header and a load-more footer that both report to one
 * listener. Touch moves grow a header TextView that starts at height 0. On release the header
 * either stays at the refresh height and calls onRefresh, or collapses, and stopRefresh collapses
 * it later. The footer is attached only while pull-load is enabled, and it calls onLoadMore when
 * tapped or when scrolling stops on the last row. The mPullRefreshing and mPullLoading flags keep
 * each callback from firing again before the matching stop call.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * A list with pull-to-refresh (drag the top down past 60dp and let go) and a load-more footer
 * (tap it, or scroll to it).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * Raw screen Y of the previous touch event, used to measure each move; it is reset to -1 when
     * a gesture ends.
     */
    private float mLastY = -1;
    private String mRefreshTime = "";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hint sits in a wrapping box: a list measures a header row of height 0 as unbounded.
        LinearLayout header = new LinearLayout(context);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // The height of 0 hides the hint until a pull; setHeaderHeight later edits this same
        // LayoutParams object in place.
        header.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so the header row does not take item clicks.
        addHeaderView(header, null, false);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    /** Space kept clear above and below the rows, e.g. for a bottom tab bar. */
    public void init(int paddingTop, int paddingBottom) {
        setPadding(0, paddingTop, 0, paddingBottom);
        setClipToPadding(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The footer is added only while the list has no footer at all, so enabling twice does not
        // add it twice. Disabling also clears a load in progress, so a later enable can start a
        // new one.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(mFooterView, null, false);
        } else if (!enable) {
            mPullLoading = false;
            removeFooterView(mFooterView);
        }
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setRefreshTime(String time) {
        mRefreshTime = DataConvertUtil.formatTime(time, "MM-dd HH:mm");
        updateHeader();
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
    }

    private void startLoadMore() {
        // The flag keeps a second tap or scroll stop from calling onLoadMore again before
        // stopLoadMore or a disable.
        if (mEnablePullLoad && !mPullLoading && mListener != null) {
            mPullLoading = true;
            mFooterView.setText(R.string.xlistview_loading);
            mListener.onLoadMore();
        }
    }

    private int refreshHeight() {
        return Util.toDip(60);
    }

    /**
     * Heights below 0 are clamped, since an upward drag can push the computed height negative.
     */
    private void setHeaderHeight(int height) {
        mHeaderView.getLayoutParams().height = Math.max(height, 0);
        mHeaderView.requestLayout();
        updateHeader();
    }

    /**
     * Shows the loading text while refreshing, the ready hint once the header reaches
     * refreshHeight, and the pull hint below that.
     */
    private void updateHeader() {
        int hint = mPullRefreshing ? R.string.xlistview_loading : mHeaderView.getLayoutParams().height >= refreshHeight()
                ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal;
        String text = getContext().getString(hint);
        if (!Util.isEmpty(mRefreshTime)) {
            text += "\n" + getContext().getString(R.string.xlistview_header_last_time, mRefreshTime);
        }
        mHeaderView.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event rather than from the down point, so each move
                // adds only its own step.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderView.getLayoutParams().height;
                // The header opens only when the first row is at the top and the finger moves
                // down. Once it is open it follows upward moves too, so the user can push it shut.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    // Dividing by 1.8 resists the drag: a 90 px move grows the header by 50 px.
                    // Returning true skips the list's own scrolling for this move.
                    setHeaderHeight(height + (int) (deltaY / 1.8f));
                    return true;
                }
                break;
            default:
                mLastY = -1;
                // Any action other than DOWN and MOVE ends the gesture. A release at or past
                // refreshHeight pins the header at exactly that height and calls onRefresh once; a
                // shorter one snaps it back to 0.
                if (!mPullRefreshing && mEnablePullRefresh && mHeaderView.getLayoutParams().height >= refreshHeight()) {
                    mPullRefreshing = true;
                    setHeaderHeight(refreshHeight());
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer rows, so this fires when scrolling stops with the
        // footer in view. The footer count check keeps it quiet while load-more is disabled.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1 && getFooterViewsCount() > 0) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
