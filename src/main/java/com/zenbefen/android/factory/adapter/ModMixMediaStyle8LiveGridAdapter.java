/*
 * Grid variant of the live channel adapter: each inherited item is a single MixMediaBean drawn as
 * a logo image. Tapping the cell opens either the interactive live screen or the live detail page,
 * depending on attrs/isInteract. Cell size uses the same formula as the two-per-row list, so both
 * layouts show logos at matching dimensions.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle8LiveGridAdapter extends DataListAdapter {

	private Context mContext;
	private String sign;
	private int width, height;
	private Map<String, String> module_data;
	private String isInteract;

	public ModMixMediaStyle8LiveGridAdapter(Context context, Map<String, String> module_data) {
		this.mContext = context;
		this.module_data = module_data;
		sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
		width = (Variable.WIDTH - Util.toDip(70)) / 2;
		// The width is half of the screen width minus 70 dip, and the height is 0.32 of the width.
		height =  (int) (width * 0.32);
		isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_header_list_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			// The cast expects the item layout's image to already carry LinearLayout params. The
			// size is applied only when the cell is inflated.
			LinearLayout.LayoutParams parame = (LinearLayout.LayoutParams) viewHolder.mixmedia_grid_item_iv
					.getLayoutParams();
			parame.width = width;
			parame.height = height;
			viewHolder.mixmedia_grid_item_iv.setLayoutParams(parame);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MixMediaBean bean = (MixMediaBean) items.get(position);
		ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), viewHolder.mixmedia_grid_item_iv,width, height);

		// The listener is replaced on every bind so that a recycled cell opens the bean it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Map<String, String> extras = new HashMap<>();
				extras.put("id", bean.getId());
				extras.put("isAudio", bean.getAudio_only());

				// isInteract is read once in the constructor, so a changed configuration needs a
				// new adapter.
				if (ConvertUtils.toBoolean(isInteract)) {
					Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), extras, null, bean.getOutlink());

				} else {
					Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"),
							"ModMixMediaStyle8LiveDetail1", extras), bean.getOutlink(), "", null);
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView mixmedia_grid_item_iv;

		ViewHolder(View v) {
			mixmedia_grid_item_iv = v.findViewById(R.id.mixmedia8_grid_item_iv);
		}

	}
}
