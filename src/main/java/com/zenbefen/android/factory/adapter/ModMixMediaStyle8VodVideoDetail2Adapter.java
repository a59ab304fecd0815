/*
 * Shows a list of VodBean rows, each with a thumbnail and a title. The row at the selected index
 * is drawn in the button colour. A tap first marks that row as selected through the inherited
 * setSelected. It then posts PLAY_ACTION with the bean through EventUtil, keyed by the module's
 * sign. Unlike ModMixMediaStyle8VodAudioDetail2Adapter, the highlight follows the tapped position,
 * not stored preferences.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class ModMixMediaStyle8VodVideoDetail2Adapter extends DataListAdapter{

    private Context mContext;
    private Map<String,String> module_data;
    private String sign;
    private int buttonColor;
    /**
     * Has the same value as ModMixMediaStyle8VodAudioDetail2Adapter.PLAY_ACTION.
     */
    public static String PLAY_ACTION = "mixmedia_vod_play";
    private int width,height;

    public ModMixMediaStyle8VodVideoDetail2Adapter(Context mContext, Map<String,String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid","");
        buttonColor = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#0079cc");
        // For example, WIDTH 1080 gives 280 by (int)(280*0.678) = 189 pixels.
        width = (int) (Variable.WIDTH*0.26);
        height = (int) (width * 0.678);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_vod_program_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VodBean bean = (VodBean) items.get(position);
        // Assumes LinearLayout params are already present on the thumbnail; it is resized on every
        // bind.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mMixmedia8_live_detail_item_iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        viewHolder.mMixmedia8_live_detail_item_iv.setLayoutParams(layoutParams);
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), viewHolder.mMixmedia8_live_detail_item_iv,width,height);

        // selected is inherited from DataListAdapter.
        if (position == selected){
            viewHolder.mMixmedia8_live_detail_item_name_tv.setTextColor(buttonColor);
        }else{
            // Resets recycled views to grey so that only the selected row keeps the highlight.
            viewHolder.mMixmedia8_live_detail_item_name_tv.setTextColor( Color.parseColor("#333333"));
        }

        Util.setText(viewHolder.mMixmedia8_live_detail_item_name_tv,bean.getTitle());
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The row is selected before the event is posted, so the selection is already
                // updated when receivers run.
                setSelected(position);
                EventUtil.getInstance().post(sign,PLAY_ACTION,bean);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView mMixmedia8_live_detail_item_iv;
        private TextView mMixmedia8_live_detail_item_name_tv;
        ViewHolder(View view) {
            mMixmedia8_live_detail_item_iv = view.findViewById(R.id.mixmedia8_live_detail_item_iv);
            mMixmedia8_live_detail_item_name_tv = view.findViewById(R.id.mixmedia8_live_detail_item_name_tv);
        }
    }
}
