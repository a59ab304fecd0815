/*
 * Shows a live-channel screen: a node list is fetched first, then the first node's items fill a
 * grid in a list header and the second node's items fill the list below. onCreateView builds the
 * view once and calls getChannelNode, which starts both loads. A refresh from the list callback
 * goes back through getChannelNode, so the header and the list reload together. Each load first
 * shows any copy cached in fdb under its request URL, then replaces it with the network result and
 * saves that. nodeBeanList is the shared state that every load indexes into.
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
import com.zenbefen.android.factory.adapter.ModMixMediaStyle8LiveAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle8LiveGridAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ChannelNodeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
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

public class ModMixMediaStyle8LiveFragment extends BaseFragment implements DataLoadListener{


	private ListViewLayout listViewLayout;

	private LinearLayout mixmedia8_list_header_baselayout;
	private TextView mixmedia8_list_header_mark;
	private TextView mixmedia8_list_header_name;
	private NoScrollGridView mixmedia8_list_header_grid;
	/**
	 * Channel nodes from the last node request: index 0 feeds the header grid and index 1 feeds
	 * the list. The parse result replaces this list and may be null, so each reader checks it
	 * before indexing.
	 */
	private ArrayList<ChannelNodeBean> nodeBeanList = new ArrayList<ChannelNodeBean>();
	private ModMixMediaStyle8LiveGridAdapter headerAdapter;

	private LinearLayout  mixmeida8_mixmedia_list_header_mark2_layout;
	private TextView mixmedia8_list_header_mark2;
	private TextView mixmedia8_list_header_name2;

	public ModMixMediaStyle8LiveFragment() {
	}

	public ModMixMediaStyle8LiveFragment(String sign) {
		this.sign = sign;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The view is built and the first load started only once. Later calls return the same
		// view, detached from its old parent so the container can add it again; Android refuses to
		// add a view that already has a parent.
		if (mContentView == null) {
			mContentView = mLayoutInflater.inflate(R.layout.mixmedia8_default_listview_layout, null);
			// initView must run after the inflate above, because it looks up the list layout
			// inside mContentView.
			initView();
			getChannelNode();
		}
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	private void getChannelNode(){
		String url = ConfigureUtils.getUrl(api_data, "channel_node");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				if(!ValidateHelper.isValidData(mContext, result)){
					listViewLayout.showFailure();
					return ;
				}
				nodeBeanList = ModMixMediaStyle8Util.getChannelNode(result);
				// Any node starts the header load; without a second node the list load only ends
				// the loading.
				if(nodeBeanList != null && nodeBeanList.size() > 0){
					getVideoData();
					// issFirst true makes this refresh take the list branch of onLoadMore; with
					// false it would call getChannelNode again and repeat without end.
					onLoadMore(listViewLayout, true,true);
				}else{
					// With no nodes, both header sections are hidden and the list leaves its
					// loading state.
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
	 * Fills the header grid from the first node: cached data is shown at once, then the network
	 * result overwrites it. A blank node id skips the header, leaving its visibility as it was.
	 */
	private void getVideoData() {
		String node_id = nodeBeanList.get(0).getId();
		if(Util.isEmpty(node_id)){
			return;
		}
		final String url = ConfigureUtils.getUrl(api_data, "channel") + "&node_id=" + node_id;

		// The cache key is the full request URL, so each node id has its own entry.
		DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
		if(dbListBean != null){
			ArrayList<MixMediaBean> beans = ModMixMediaStyle8Util.getLiveData(dbListBean.getData());
			if(beans!= null && beans.size() > 0){
				Util.setVisibility(mixmedia8_list_header_baselayout, View.VISIBLE);
				mixmedia8_list_header_name.setText(nodeBeanList.get(0).getName());
				headerAdapter.clearData();
				headerAdapter.appendData(beans);
			}else{
				Util.setVisibility(mixmedia8_list_header_baselayout, View.GONE);
			}
		}

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				if(!ValidateHelper.isValidData(mContext, result)){
					// An invalid reply keeps whatever the cache already showed.
					return ;
				}
				Util.save(fdb, DBListBean.class, result, url);
				ArrayList<MixMediaBean> beans = ModMixMediaStyle8Util.getLiveData(result);
				if(beans!= null && beans.size() > 0){
					Util.setVisibility(mixmedia8_list_header_baselayout, View.VISIBLE);
					mixmedia8_list_header_name.setText(nodeBeanList.get(0).getName());
					headerAdapter.clearData();
					headerAdapter.appendData(beans);
				}else{
					Util.setVisibility(mixmedia8_list_header_baselayout, View.GONE);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// A failed request hides the header even if cached items were just shown.
				Util.setVisibility(mixmedia8_list_header_baselayout, View.GONE);
			}
		});

	}



	private void initView() {

		View headerView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_header_layout, null);
		mixmedia8_list_header_baselayout = headerView.findViewById(R.id.mixmedia8_list_header_baselayout);
		mixmedia8_list_header_mark = headerView.findViewById(R.id.mixmedia8_list_header_mark);
		mixmedia8_list_header_name = headerView.findViewById(R.id.mixmedia8_list_header_name);
		mixmedia8_list_header_grid = headerView.findViewById(R.id.mixmedia8_list_header_grid);

		mixmeida8_mixmedia_list_header_mark2_layout = headerView.findViewById(R.id.mixmeida8_mixmedia_list_header_mark2_layout);
		mixmedia8_list_header_mark2 = headerView.findViewById(R.id.mixmedia8_list_header_mark2);
		mixmedia8_list_header_name2 = headerView.findViewById(R.id.mixmedia8_list_header_name2);

		// The configured button colour, or the given default when the attribute is absent, fills a
		// rounded drawable that backs both mark labels.
		int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor","#0079cc");
		GradientDrawable gd_name = new GradientDrawable();//创建drawable
		gd_name.setColor(button_color);
		int radius = Util.toDip(2);
		// The eight values are an x and a y radius for each of the four corners, all 2 dp here.
		gd_name.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
		mixmedia8_list_header_mark.setBackgroundDrawable(gd_name);

		// Both marks share the same drawable instance, so a later change to gd_name shows on both.
		mixmedia8_list_header_mark2.setBackgroundDrawable(gd_name);
		int actualHeight = 0;
		// When tabar_navi is not true, the menu height (menuActualHeight, else menuHeight, else 0)
		// goes through toDip into the list's init; otherwise 0 is passed.
		if(!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
			int menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
			actualHeight = menuHeight;
		}

		listViewLayout = mContentView.findViewById(R.id.mixmedia8_listview_ll);
		listViewLayout.getListView().init(0, Util.toDip(actualHeight));
		listViewLayout.setHeaderView(headerView);
		headerAdapter = new ModMixMediaStyle8LiveGridAdapter(mContext,module_data);
		mixmedia8_list_header_grid.setAdapter(headerAdapter);

		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		listViewLayout.getmRequestLayout().setVisibility(View.VISIBLE);
		listViewLayout.getListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		listViewLayout.setAdapter(new ModMixMediaStyle8LiveAdapter(mContext,module_data));
		listViewLayout.setListLoadCall(this);
		// Paging stays off here, and onLoadMore turns it off again after each successful load.
		listViewLayout.setPullLoadEnable(false);
		listViewLayout.firstLoad();
	}
	

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		onLoadMore(xListLayout,isRefresh,false);
	}

	/**
	 * Loads the list from the second node. It runs only when isRefresh is false or issFirst is
	 * true; any other call starts over from getChannelNode.
	 */
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh,boolean issFirst) {
		if(!isRefresh || issFirst){
			String node_id = "";
			if(nodeBeanList != null && nodeBeanList.size() > 1){
				node_id = nodeBeanList.get(1).getId();
			}
			// Fewer than two nodes, or a blank id, ends the loading with nothing to fetch.
			if(Util.isEmpty(node_id)){
				xListLayout.showData(true);
				return;
			}

			final DataListAdapter adapter = xListLayout.getAdapter();
			final String url = ConfigureUtils.getUrl(api_data, "channel") + "&node_id=" + node_id ;

			// Cached rows are shown only when a refresh finds the list empty, so rows already on
			// screen are not replaced by older data.
			if (isRefresh && xListLayout.getAdapter().isEmpty()) {
				DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
				if(dbListBean != null){
					ArrayList<MixMediaBean> beans = ModMixMediaStyle8Util.getLiveData(dbListBean.getData());
					adapter.clearData();
					xListLayout.setRefreshTime(dbListBean.getSave_time());
					// The beans go through splitList with 2 to build the sublists that the adapter
					// takes as rows; the raw cast drops the generic type.
					adapter.appendData((ArrayList) Util.splitList(beans,2));
					xListLayout.showData(false);
				}
			}


			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String result) {
					try{
						if(!ValidateHelper.isValidData(mActivity, result)){
							// Only a refresh hides the second header mark. The return still runs
							// the finally block, so the list leaves its loading state.
							if(isRefresh){
								Util.setVisibility(mixmeida8_mixmedia_list_header_mark2_layout, View.GONE);
							}
							return;
						}
						Util.setVisibility(mixmeida8_mixmedia_list_header_mark2_layout, View.VISIBLE);
						mixmedia8_list_header_name2.setText(nodeBeanList.get(1).getName());
						if(isRefresh){
							// Only refresh results are written to the cache.
							Util.save(fdb, DBListBean.class, result, url);
						}
						ArrayList<MixMediaBean> beans = ModMixMediaStyle8Util.getLiveData(result);
						if(beans.size() == 0){
							// The no-more-data toast appears only on a load-more; an empty refresh
							// leaves the old rows in place.
							if(!isRefresh){
								CustomToast.showToast(mContext, Util.getString(R.string.no_more_data),0);
							}
						}else{
							if (isRefresh) {
								adapter.clearData();
								xListLayout.updateRefreshTime();
							}
							ArrayList<List<MixMediaBean>> gridBeans = (ArrayList) Util.splitList(beans, 2);
							adapter.appendData(gridBeans);
						}

						xListLayout.setPullLoadEnable(false);
					}catch (Exception e) {
						// parse errors are ignored; the list is shown in finally
					}finally{
						xListLayout.showData(true);
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					xListLayout.showFailure();
					// The connection toast is shown only when Util.isConnected() returns true.
					if (Util.isConnected()) {
						showToast(R.string.error_connection, 100);
					}
				}
			});
		}else {
			getChannelNode();
		}

	}
}
