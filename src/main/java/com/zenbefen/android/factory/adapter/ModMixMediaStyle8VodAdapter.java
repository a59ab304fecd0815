/*
 * Builds a list of two-column rows, where each row item is a list of one or two VodBean entries
 * shown as image tiles. The constructor computes one tile size that every row reuses. getView
 * sizes both tiles once per new row view and hides the second tile when a row holds a single
 * entry. Tapping a tile opens the entry's link URL when it has one. Otherwise it opens the
 * "ModMixMediaStyle8VodDetail1" detail screen with the entry's id and name.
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

import java.util.List;
import java.util.Map;

public class ModMixMediaStyle8VodAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    /**
     * Size in pixels of each of the two tiles; both tiles in a row share it.
     */
    private int width, height;

    public ModMixMediaStyle8VodAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");

        // Two tiles share the screen width minus a 70dip margin. For example, with WIDTH 1080 and
        // toDip(70) returning 210, width is (1080-210)/2 = 435.
        width = (Variable.WIDTH - Util.toDip(70.0F)) / 2;
        // Continuing the example, height is (int)(435*0.320) = 139, truncated toward zero.
        height = (int) (width * 0.320);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Tiles are sized only when a row view is first inflated, because a recycled view keeps
        // the size set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            // If the layout gives the first image no params yet, a fresh LinearLayout.LayoutParams
            // is built; otherwise the existing object is resized in place.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mixmedia8_list_iv1.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            viewHolder.mixmedia8_list_iv1.setLayoutParams(layoutParams);
            // The same params object is given to the second image, so both tiles keep the same
            // size.
            viewHolder.mixmedia8_list_iv2.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // each row holds one or two items
        List<VodBean> itemlist = (List<VodBean>) items.get(position);
        // A size other than 1 or 2 matches no case, so a recycled row keeps its previous images,
        // listeners and visibility.
        switch (itemlist.size()) {
            case 1:
                // For a recycled row, the second tile keeps its old image and listener but is
                // hidden by GONE.
                init01(viewHolder,itemlist);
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

    /**
     * Fills the first tile from the row's entry at index 0; if that entry is null, the tile is
     * left as it was.
     */
    private void init01(ViewHolder viewHolder,List<VodBean> itemlist) {
        final VodBean bean01 = itemlist.get(0);
        if (bean01!=null) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getIcon(), viewHolder.mixmedia8_list_iv1, width, height);
            viewHolder.mixmedia8_list_iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goVodDetail(bean01);
                }
            });
        }
    }

    /**
     * Same as init01 for index 1 and the second tile; it is only called when the row has two
     * entries.
     */
    private void init02(ViewHolder viewHolder, List<VodBean> itemlist) {
        final VodBean bean02 = itemlist.get(1);
        if (bean02!=null) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getIcon(), viewHolder.mixmedia8_list_iv2, width, height);
            viewHolder.mixmedia8_list_iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goVodDetail(bean02);
                }
            });
        }
    }

    /**
     * A non-empty link URL takes priority; the detail screen is opened only when the link is
     * empty.
     */
    private void goVodDetail(VodBean bean) {
        if (!Util.isEmpty(bean.getLinkurl())){
            Go2Util.goTo(mContext,"",bean.getLinkurl(),"",null);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putString("name", bean.getName());
            // sign, the module's "uniqueid", is passed so the detail screen is tied to this
            // module.
            Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle8VodDetail1", null, bundle);
        }
    }

    class ViewHolder {
        private ImageView mixmedia8_list_iv1;
        private ImageView mixmedia8_list_iv2;

        ViewHolder(View view) {
            mixmedia8_list_iv1 = view.findViewById(R.id.mixmedia8_list_iv1);
            mixmedia8_list_iv2 = view.findViewById(R.id.mixmedia8_list_iv2);
        }
    }
}
