/*
 * Shows a two-part video listing driven by a list of channel nodes fetched from the "column"
 * endpoint. The first node fills a header grid and the second node fills the main list below it.
 * getChannelNode runs on first view creation and on pull-to-refresh; on success it calls
 * getVideoData for the header, then onLoadMore with the first-load flag for the list. Both loaders
 * can first show a cached sub_column response stored in fdb under the request URL, then replace it
 * with the network result and save that. initView must run before any request, because every
 * callback writes into the header widgets and listViewLayout it creates.
 */
package com.zenbefen.android.factory;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle8VodAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle8VodGridAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ChannelNodeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ModMixMediaStyle8Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class ModMixMediaStyle8VodFragment extends BaseFragment implements DataLoadListener {
    private ListViewLayout listViewLayout;
    private NoScrollGridView mixmedia8_list_header_grid;
    private LinearLayout mixmedia8_list_header_baselayout;
    private TextView mixmedia8_list_header_mark;
    private TextView mixmedia8_list_header_name;
    private ModMixMediaStyle8VodGridAdapter headerAdapter;

    private TextView mixmedia8_list_header_mark2;
    private TextView mixmedia8_list_header_name2;
    private LinearLayout mixmeida8_mixmedia_list_header_mark2_layout;

    /**
     * Replaced, not appended to, by each parsed "column" response. Index 0 feeds the header grid
     * and index 1 feeds the main list, so a single node leaves the main list empty.
     */
    private ArrayList<ChannelNodeBean> nodeBeanList = new ArrayList<>();

    public ModMixMediaStyle8VodFragment() {
    }

    public ModMixMediaStyle8VodFragment(String sign) {
        this.sign = sign;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is built and loading starts only the first time. Later calls reuse the
        // same view without fetching again.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.mixmedia8_default_listview_layout, null);
            initView();
            getChannelNode();
        }
        // A reused view can still be attached to the container from an earlier call, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup group = (ViewGroup) mContentView.getParent();
        if (group != null) {
            group.removeView(mContentView);
        }
        return mContentView;
    }

    private void getChannelNode() {
        String url = ConfigureUtils.getUrl(api_data, "column");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid body is treated like a network error: the list shows its failure
                // state and neither node loader runs.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    listViewLayout.showFailure();
                    return;
                }
                nodeBeanList = ModMixMediaStyle8Util.getChannelNode(response);
                if(nodeBeanList!=null&&nodeBeanList.size()>0){
                    getVideoData();
                    // Passing isRefresh and issFirst both true sends onLoadMore to its loading
                    // branch instead of back into getChannelNode, which would loop.
                    onLoadMore(listViewLayout, true, true);
                }else{
                    // With no nodes both header sections are hidden and showData(true) ends the
                    // loading state on an empty list.
                    Util.setVisibility(mixmedia8_list_header_baselayout, View.GONE);
                    Util.setVisibility(mixmeida8_mixmedia_list_header_mark2_layout, View.GONE);
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listViewLayout.showFailure();
            }
        });
    }

    /**
     * Fills only the header grid from the first node. The cache hit and the later response write
     * the same widgets, so cached items appear at once and the response replaces them.
     */
    private void getVideoData() {
        String fid = nodeBeanList.get(0).getId();
        if (!Util.isEmpty(fid)) {
            // For a node id of "12" the URL is the sub_column URL plus "&fid=12". The same string
            // is the cache key used by find and save.
            final String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&fid=" + fid;
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<VodBean> newItems = MixMediaJsonParse.getVodList(dbListBean.getData());
                if (newItems != null && newItems.size() > 0) {
                    Util.setVisibility(mixmedia8_list_header_baselayout, View.VISIBLE);
                    mixmedia8_list_header_name.setText(nodeBeanList.get(0).getName());
                    headerAdapter.clearData();
                    headerAdapter.appendData(newItems);
                } else {
                    Util.setVisibility(mixmedia8_list_header_baselayout, View.GONE);
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // An invalid response returns without touching the header, so cached items or
                    // the hidden state stay. No error listener is passed, so a failed request also
                    // changes nothing.
                    if (!ValidateHelper.isValidData(mContext, response)) {
                        return;
                    }
                    Util.save(fdb, DBListBean.class, response, url);
                    ArrayList<VodBean> newItems = MixMediaJsonParse.getVodList(response);
                    if (newItems != null && newItems.size() > 0) {
                        Util.setVisibility(mixmedia8_list_header_baselayout, View.VISIBLE);
                        mixmedia8_list_header_name.setText(nodeBeanList.get(0).getName());
                        headerAdapter.clearData();
                        headerAdapter.appendData(newItems);
                    } else {
                        Util.setVisibility(mixmedia8_list_header_baselayout, View.GONE);
                    }
                }
            }, null);
        }
    }

    private void initView() {
        // The header is inflated on its own and attached through setHeaderView, so it scrolls with
        // the list rows.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_header_layout, null);
        mixmedia8_list_header_baselayout = headerView.findViewById(R.id.mixmedia8_list_header_baselayout);
        mixmedia8_list_header_mark = headerView.findViewById(R.id.mixmedia8_list_header_mark);
        mixmedia8_list_header_name = headerView.findViewById(R.id.mixmedia8_list_header_name);
        mixmedia8_list_header_grid = headerView.findViewById(R.id.mixmedia8_list_header_grid);
        mixmeida8_mixmedia_list_header_mark2_layout = headerView.findViewById(R.id.mixmeida8_mixmedia_list_header_mark2_layout);
        mixmedia8_list_header_mark2 = headerView.findViewById(R.id.mixmedia8_list_header_mark2);
        mixmedia8_list_header_name2 = headerView.findViewById(R.id.mixmedia8_list_header_name2);

        // One rounded drawable, filled with the configured button color (default #0079cc), is
        // shared by both section marks.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#0079cc");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(button_color);
        int i = Util.toDip(2);
        // Eight values set an x and a y radius for each of the four corners, all equal to 2 dp.
        gradientDrawable.setCornerRadii(new float[]{i, i, i, i, i, i, i, i});
        mixmedia8_list_header_mark.setBackgroundDrawable(gradientDrawable);
        mixmedia8_list_header_mark2.setBackgroundDrawable(gradientDrawable);
        int menuHight = 0;
        // If tabar_navi is false, menuHight takes menuActualHeight and falls back to menuHeight,
        // then 0. If it is true, the value stays 0. Example: with menuHeight 50 and no
        // menuActualHeight, Util.toDip(50) is passed to init.
        if ((!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0")))) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        listViewLayout = mContentView.findViewById(R.id.mixmedia8_listview_ll);
        listViewLayout.getListView().init(0, Util.toDip(menuHight));
        listViewLayout.setHeaderView(headerView);

        headerAdapter = new ModMixMediaStyle8VodGridAdapter(mContext, module_data);
        mixmedia8_list_header_grid.setAdapter(headerAdapter);


        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.getmRequestLayout().setVisibility(View.VISIBLE);
        // The list takes focus before its rows' children, so focusable child views inside the rows
        // can't take it.
        listViewLayout.getListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listViewLayout.setAdapter(new ModMixMediaStyle8VodAdapter(mContext, module_data));
        listViewLayout.setListLoadCall(this);
        // Pull-up loading stays off, so only refreshes call onLoadMore. Every response below turns
        // it off again.
        listViewLayout.setPullLoadEnable(false);
        listViewLayout.firstLoad();
    }


    /**
     * A refresh that is not the first one fetches the nodes again, and that fetch calls back in
     * with issFirst true. Every other call loads the second node's list.
     */
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh, final boolean issFirst) {
        if (isRefresh && !issFirst) {
            getChannelNode();
        } else {
            String fid = "";
            // With fewer than two nodes fid stays empty: nothing is loaded and the loading ends.
            if(nodeBeanList!=null&&nodeBeanList.size()>1){
                fid = nodeBeanList.get(1).getId();
            }
            if (!Util.isEmpty(fid)) {
                final DataListAdapter dataListAdapter = xListLayout.getAdapter();
                final String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&fid=" + fid;
                // The cache is shown only when a refresh finds the adapter empty, so rows already
                // on screen are not replaced by the older cached copy.
                if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                    DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                    if (dbListBean != null) {
                        ArrayList<VodBean> newItems = MixMediaJsonParse.getVodList(dbListBean.getData());
                        dataListAdapter.clearData();
                        xListLayout.setRefreshTime(dbListBean.getSave_time());
                        // Each adapter entry is a List made by Util.splitList from the parsed
                        // items with a size argument of 2.
                        dataListAdapter.appendData((ArrayList<List>) Util.splitList(newItems, 2));
                        xListLayout.showData(false);
                    }
                }
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // An invalid body hides the second section title only on refresh. A
                            // valid one shows it with the second node's name.
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                if (isRefresh) {
                                    Util.setVisibility(mixmeida8_mixmedia_list_header_mark2_layout, View.GONE);
                                }
                                return;
                            } else {
                                Util.setVisibility(mixmeida8_mixmedia_list_header_mark2_layout, View.VISIBLE);
                                mixmedia8_list_header_name2.setText(nodeBeanList.get(1).getName());
                            }
                            // Only refresh responses are saved, so the cache holds what the latest
                            // refresh returned.
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            ArrayList<VodBean> newItems = MixMediaJsonParse.getVodList(response);

                            if (newItems.size() == 0) {  //没有最新的数据，则提示
                                // An empty result shows the no-more-data toast only when loading
                                // more. An empty refresh keeps the current rows.
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            } else { //否则，则加载
                                if (isRefresh) {
                                    dataListAdapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                ArrayList<List> list = (ArrayList<List>) Util.splitList(newItems, 2);
                                dataListAdapter.appendData(list);
                            }

                            xListLayout.setPullLoadEnable(false);
                        } catch (Exception e) {

                        } finally {
                            // Runs on every path, including the early return and any exception
                            // swallowed by the empty catch, so the loading state always ends.
                            xListLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        xListLayout.showFailure();
                        // A failed request always shows the failure state. The connection-error
                        // toast appears only when a network connection exists.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                    }
                });
            } else {
                // Without a second node id there is nothing to request, so loading just ends.
                xListLayout.showData(true);
            }
        }
    }


    @Override
    public void onLoadMore(final DataListView xListLayout, boolean isRefresh) {
        // Calls from the list layout pass issFirst false, so a pull-to-refresh there fetches the
        // channel nodes again.
        onLoadMore(xListLayout, isRefresh, false);
    }
}
