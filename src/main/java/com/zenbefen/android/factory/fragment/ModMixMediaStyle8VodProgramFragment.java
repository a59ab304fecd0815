/*
 * Shows one column's VOD programs as a paged list and tells a registered LoadVideoHandlerListener
 * which item to play. onCreateView builds the view tree once and reuses it afterwards. initViews
 * starts the first load by calling onLoadMore with isRefresh true, and later pulls pass false.
 * Each refresh response chooses the selected item and passes it to the listener. Item clicks
 * update nowPosition and notify the same listener.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle8VodProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.Map;

public class ModMixMediaStyle8VodProgramFragment extends BaseFragment implements RecyclerDataLoadListener {
    protected ViewGroup mContentView;
    private RecyclerViewLayout xRefreshRecycleView;
    private ModMixMediaStyle8VodProgramAdapter adapter;
    /**
     * channel_id is sent as column_id in every list request.
     */
    private String channel_id = "", channel_name = "";
    /**
     * Index of the selected item, set by clicks and reused when an audio list is refreshed after
     * its first load.
     */
    private int nowPosition = 0;
    /**
     * When isAudio is set, the first refresh selects item 0 and clears isFirst, and later
     * refreshes keep nowPosition; non-audio refreshes always select 0.
     */
    private boolean isFirst = false, isAudio = false;

    /**
     * Receives the selected bean and its position, from either a click or a refresh; the bean is
     * null when an audio refresh finds nowPosition past the end of the new list.
     */
    public interface LoadVideoHandlerListener {
        void setLoadVideoHandlerListener(VodBean bean, int position);
    }

    private LoadVideoHandlerListener loadVideoHandlerListener;

    /**
     * The refresh path calls this listener without a null check, so it must be set before the
     * first non-empty response arrives.
     */
    public void setLoadVideoHandlerListener(LoadVideoHandlerListener loadVideoHandlerListener) {
        this.loadVideoHandlerListener = loadVideoHandlerListener;
    }

    public ModMixMediaStyle8VodProgramFragment() {
    }

    /**
     * module_data is the inherited BaseFragment field and is later passed to the adapter.
     */
    public ModMixMediaStyle8VodProgramFragment(Map<String, String> module_data, String channel_name, String channel_id, int nowPosition, boolean isFirst, boolean isAudio) {
        this.module_data = module_data;
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.nowPosition = nowPosition;
        this.isFirst = isFirst;
        this.isAudio = isAudio;
    }

    public ModMixMediaStyle8VodProgramAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are built only once, so the adapter, its data and the selection survive when
        // the fragment's view is recreated.
        if(mContentView==null){
            initViews();
            setListener();
        }
        // A reused view may still be attached to its previous container and must be detached
        // before it is returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }


    private void initViews() {
        mContentView = new RelativeLayout(mContext);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mContentView.setBackgroundColor(Color.WHITE);
        adapter = new ModMixMediaStyle8VodProgramAdapter(mContext, module_data);
        // Seeds the adapter with an empty list before any data arrives.
        adapter.appendData(new ArrayList<VodBean>());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Paging stays off until a full first page comes back; the loading state is shown while
        // the refresh request runs.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.showLoading();
        onLoadMore(xRefreshRecycleView, true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setListener() {
        adapter.setOnItemClickListener(new ModMixMediaStyle8VodProgramAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(VodBean bean, int pos) {
                // Only a non-null bean changes the highlight, updates nowPosition and notifies the
                // listener.
                if (bean != null) {
                    adapter.setSelected(pos);
                    nowPosition = pos;
                    if (loadVideoHandlerListener != null) {
                        loadVideoHandlerListener.setLoadVideoHandlerListener(bean, pos);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh requests from offset 0, while loading more starts after the rows already
        // shown; with 20 rows in the adapter, the next request uses offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "vod") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT +
                "&column_id=" + channel_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // A response that fails validation shows the failure state and stops further
                // paging.
                if (!ValidateHelper.isValidData(mActivity, json, false)) {
                    xRefreshRecycleView.showData(false);
                    xRefreshRecycleView.setPullLoadEnable(false);
                    return;
                }
                ArrayList<VodBean> beans = MixMediaJsonParse.getVodList(json);
                if (beans != null && beans.size() > 0) {
                    // A refresh replaces the old rows, while loading more only appends.
                    if (isRefresh) {
                        adapter.clearData();
                        if (isAudio) {
                            if (isFirst) {
                                adapter.setSelected(0);
                                isFirst = false;
                                VodBean bean = beans.get(0);
                                loadVideoHandlerListener.setLoadVideoHandlerListener(bean, 0);
                            } else {
                                // Keep the previously selected item on later refreshes
                                adapter.setSelected(nowPosition);
                                VodBean bean = null;
                                // Bounds check: if nowPosition is 5 but only 3 items come back,
                                // the listener gets a null bean with position 5.
                                if (nowPosition < beans.size()) {
                                    bean = beans.get(nowPosition);
                                }
                                loadVideoHandlerListener.setLoadVideoHandlerListener(bean, nowPosition);
                            }
                        } else {
                            adapter.setSelected(0);
                            VodBean bean = beans.get(0);
                            loadVideoHandlerListener.setLoadVideoHandlerListener(bean, 0);
                        }
                    }
                    adapter.appendData(beans);
                    // Only a full page turns paging on; if DEFAULT_COUNT were 20 and 12 items
                    // arrived, no further load would be offered.
                    xRefreshRecycleView.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                } else {
                    // An empty refresh shows the empty state, and an empty load-more only shows a
                    // toast.
                    if (isRefresh) {
                        adapter.clearData();
                        xRefreshRecycleView.showEmpty();
                    } else {
                        showToast(Util.getString(mContext, R.string.no_more_data));
                    }
                    xRefreshRecycleView.setPullLoadEnable(false);
                }
                // Reached for both non-empty and empty results, but not for invalid ones.
                xRefreshRecycleView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // A request error shows the failure state and leaves the paging flag as it was.
                xRefreshRecycleView.showData(false);
            }
        });
    }

}
