/*
 * Builds its ListViewLayout once and returns that same view every time onCreateView runs, so the
 * list and its loaded pages outlive view recreation. The layout calls onLoadMore for the first
 * load, a refresh or the next page. Each response is parsed into NewsBean items and appended to
 * the adapter, while loaded tracks the offset for the following request.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ItemViewCallBack;
import com.zenbefen.android.factory.adapter.MixListStyle5Adapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MixListUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;

/**
 * The news list of the module modmixliststyle5: the slider, the recommended card and the news
 * two to a row, paged by offset and count over the module's "news" api.
 */
public class ModMixListStyle5Fragment extends BaseFragment implements DataLoadListener, ItemViewCallBack {
    private ListViewLayout listViewLayout;
    /** Items received so far: the next page's offset. */
    private int loaded;

    public ModMixListStyle5Fragment() {
    }

    public ModMixListStyle5Fragment(String sign) {
        this.sign = sign;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; later calls reuse the list that is already filled.
        if (listViewLayout == null) {
            listViewLayout = new ListViewLayout(mContext);
            listViewLayout.getListView().init(0, Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
            listViewLayout.setHeaderView(CompUtil.getSliderImage(mContext, module_data));
            listViewLayout.setCardHeaderView(new CompModuleBase(mContext));
            MixListStyle5Adapter adapter = new MixListStyle5Adapter(mContext, this, fdb);
            adapter.setModuleData(sign, module_data);
            adapter.setShouldShowSlideTitle(ConfigureUtils.getMultiValue(module_data, "attrs/showSlideTitle", "0"));
            listViewLayout.setAdapter(adapter);
            listViewLayout.setListLoadCall(this);
            // The load callback is set before firstLoad, so a load started there has this fragment
            // to call.
            listViewLayout.firstLoad();
        }
        // A view can have only one parent, so the kept layout is removed from its old container
        // before it is returned to be added again.
        if (listViewLayout.getParent() != null) {
            ((ViewGroup) listViewLayout.getParent()).removeView(listViewLayout);
        }
        return listViewLayout;
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // A refresh asks from offset 0; otherwise the offset is the number of items received so
        // far. After two full pages, the third request asks offset 2 × DEFAULT_COUNT.
        String url = ConfigureUtils.getUrl(api_data, "news") + "&offset=" + (isRefresh ? 0 : loaded) + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<NewsBean> items = MixListUtil.getNewsList(response);
                // the adapter cuts the slides and card items out of items, so the page's size is kept first
                int pageSize = items.size();
                // On refresh, the counter and the old rows are cleared before the new page is
                // appended, so the refreshed page becomes the first.
                if (isRefresh) {
                    loaded = 0;
                    listView.getAdapter().clearData();
                    listView.updateRefreshTime();
                }
                // Counting pageSize rather than the adapter's row count keeps the offset in step
                // with the server's list.
                loaded += pageSize;
                listView.getAdapter().appendData(items);
                // A short page marks the end. For example, 7 items returned when DEFAULT_COUNT
                // were asked turns loading more off; a full page leaves it on.
                listView.setPullLoadEnable(pageSize >= Variable.DEFAULT_COUNT);
                listView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request leaves loaded unchanged, so the next try asks for the same
                // offset.
                listView.showFailure();
            }
        });
    }
}
