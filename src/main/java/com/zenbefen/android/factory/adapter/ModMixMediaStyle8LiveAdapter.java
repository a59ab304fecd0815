/*
 * Shows live channels as logo images, two per row, each opening that channel's live page. Width
 * and height are computed once in the constructor from the screen width and applied to both image
 * views when a row is inflated. Each inherited item is a list of one or two MixMediaBeans: getView
 * binds the first through init01 and the second through init02. goLiveDetail then chooses between
 * the interactive live screen and the detail page according to attrs/isInteract.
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
import java.util.List;
import java.util.Map;

public class ModMixMediaStyle8LiveAdapter extends DataListAdapter {

    private Context mContext;
    private int width;
    private int height;
    private String sign;
    private Map<String, String> module_data;
    private String isInteract;

    public ModMixMediaStyle8LiveAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // The two images share the screen width minus a 70 dip margin, and the height is 0.32 of
        // the width. Example: a screen width of 1080 with toDip(70) giving 210 yields a width of
        // 435 and a height of 139.
        width = (Variable.WIDTH - Util.toDip(70)) / 2;
        height = (int) (width * 0.32);
        // Defaults to "0" and is turned into a boolean with ConvertUtils.toBoolean at click time.
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            // Sizes are set only on inflation, and recycled rows keep them. If the layout gives no
            // params, new LinearLayout params are created. The same params object is then set on
            // both images.
            LinearLayout.LayoutParams iv1Params = (LinearLayout.LayoutParams) viewHolder.mixmedia8_list_iv1.getLayoutParams();
            if (iv1Params == null) {
                iv1Params = new LinearLayout.LayoutParams(width, height);
            } else {
                iv1Params.width = width;
                iv1Params.height = height;
            }

            viewHolder.mixmedia8_list_iv1.setLayoutParams(iv1Params);
            viewHolder.mixmedia8_list_iv2.setLayoutParams(iv1Params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        List<MixMediaBean> itemlist = (List<MixMediaBean>) items.get(position);
        // A one-bean row hides the second image so a recycled row does not show a stale one. Any
        // other list size leaves the images and their visibility as they were.
        switch (itemlist.size()) {
            case 1:
                init01(viewHolder, itemlist);
                Util.setVisibility(viewHolder.mixmedia8_list_iv1, View.VISIBLE);
                Util.setVisibility(viewHolder.mixmedia8_list_iv2, View.GONE);
                break;
            case 2:
                init01(viewHolder, itemlist);
                init02(viewHolder, itemlist);
                Util.setVisibility(viewHolder.mixmedia8_list_iv1, View.VISIBLE);
                Util.setVisibility(viewHolder.mixmedia8_list_iv2, View.VISIBLE);
                break;
        }
        return convertView;
    }

    private void init01(ViewHolder viewHolder, List<MixMediaBean> itemlist) {
        final MixMediaBean bean01 = itemlist.get(0);
        // A null bean leaves this image and its listener as they are.
        if (bean01 != null) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getLogo(), viewHolder.mixmedia8_list_iv1, width, height);
            viewHolder.mixmedia8_list_iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goLiveDetail(bean01);
                }
            });
        }
    }

    private void init02(ViewHolder viewHolder, List<MixMediaBean> itemlist) {
        final MixMediaBean bean02 = itemlist.get(1);
        if (bean02 != null) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getLogo(), viewHolder.mixmedia8_list_iv2, width, height);
            viewHolder.mixmedia8_list_iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goLiveDetail(bean02);
                }
            });
        }
    }

    class ViewHolder {
        private ImageView mixmedia8_list_iv1;
        private ImageView mixmedia8_list_iv2;

        ViewHolder(View v) {
            mixmedia8_list_iv1 = v.findViewById(R.id.mixmedia8_list_iv1);
            mixmedia8_list_iv2 = v.findViewById(R.id.mixmedia8_list_iv2);
        }

    }


    private void goLiveDetail(MixMediaBean bean) {
        Map<String, String> extras = new HashMap<>();
        extras.put("id", bean.getId());
        // Both extras are forwarded to either destination.
        extras.put("isAudio", bean.getAudio_only());

        if (ConvertUtils.toBoolean(isInteract)) {
            // The interactive path gets the module's uniqueid and the outlink directly. Otherwise
            // the uniqueid is joined with the "ModMixMediaStyle8LiveDetail1" target and the
            // extras.
            Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), extras, null, bean.getOutlink());
        } else {
            Go2Util.goTo(mContext,Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle8LiveDetail1", extras) , bean.getOutlink(), "", null);
        }
    }
}
