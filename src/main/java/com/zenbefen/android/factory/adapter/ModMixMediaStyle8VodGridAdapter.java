/*
 * Shows one VodBean per cell as an image-only tile, sized like one of the two tiles in
 * ModMixMediaStyle8VodAdapter. Tapping a tile opens the bean's link URL when it has one. Otherwise
 * it opens the "ModMixMediaStyle8VodDetail1" detail screen with the bean's id and name.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class ModMixMediaStyle8VodGridAdapter extends DataListAdapter {

	private Context mContext;
	private String sign;
	private Map<String,String> module_data;
	private int width,height;

	public ModMixMediaStyle8VodGridAdapter(Context context, Map<String,String> module_data) {
		this.mContext = context;
		this.module_data = module_data;
		// Unlike the other adapters here, which default to "", sign defaults to null when the
		// module has no "uniqueid".
		this.sign = ConfigureUtils.getMultiValue(module_data,"uniqueid",null);

		// For example, with WIDTH 1080 and toDip(70) returning 210, the tile is 435 by
		// (int)(435*0.320) = 139 pixels.
		width = (Variable.WIDTH-Util.toDip(70.0F))/2;
		height = (int) (width * 0.320);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_header_list_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			// Resized only when the view is inflated, because every tile has the same size and
			// recycled views keep it. The existing params must be non-null.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mixmedia_grid_item_iv.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			viewHolder.mixmedia_grid_item_iv.setLayoutParams(layoutParams);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final VodBean bean = (VodBean) items.get(position);
		ImageLoaderUtil.loadingImgWithOutAnim(mContext,bean.getIcon(),viewHolder.mixmedia_grid_item_iv,width,height);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty link URL takes priority over the detail screen.
				if (!Util.isEmpty(bean.getLinkurl())){
					Go2Util.goTo(mContext,"",bean.getLinkurl(),"",null);
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					bundle.putString("name", bean.getName());
					Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle8VodDetail1", null, bundle);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView mixmedia_grid_item_iv;

		ViewHolder(View view) {
			mixmedia_grid_item_iv = view.findViewById(R.id.mixmedia8_grid_item_iv);
		}
	}

}
