/*
 * Shows a vertical list of VodBean rows, each with a thumbnail and a title. On every bind it reads
 * the stored "vod_play_name" and "vod_play_url" preferences to decide the title colour and record
 * cur_pos. Tapping a row posts PLAY_ACTION with the row's bean through EventUtil, keyed by the
 * module's sign. Whatever receives that event is expected to update those preferences. The
 * highlight only changes when rows are bound again.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

/**
 * List of VodBean rows. The row whose title and video url match the stored "vod_play_name" and
 * "vod_play_url" is drawn in the button colour. Tapping a row posts a play event.
 */
public class ModMixMediaStyle8VodAudioDetail2Adapter extends DataListAdapter {

    private Context mContext;
    private Map<String,String> module_data;
    private String sign;
    private SharedPreferenceService mSharedPreferenceService;
    private int buttonColor;
    /**
     * Starts at -1 and holds the position of the last bound row that matched the stored play name
     * and URL.
     */
    private int cur_pos = -1;
    /**
     * Has the same value as the PLAY_ACTION in ModMixMediaStyle8VodVideoDetail2Adapter.
     */
    public static String PLAY_ACTION = "mixmedia_vod_play";
    private int width,height;

    /**
     * Returns -1 until a matching row has been bound. Nothing here resets it, so after the match
     * changes it can still hold an older position.
     */
    public int getPosition(){
        return cur_pos;
    }

    public ModMixMediaStyle8VodAudioDetail2Adapter(Context mContext, Map<String,String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid","");
        // Falls back to #0079cc when the module sets no button colour.
        buttonColor = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#0079cc");
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);

        // For example, WIDTH 1080 gives (int)(280.8) = 280.
        width = (int) (Variable.WIDTH*0.26);
        // Continuing the example, the height is (int)(280*0.678) = 189.
        height = (int) (width * 0.678);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_vod_program_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VodBean bean = (VodBean) items.get(position);
        // Assumes the thumbnail's parent is a LinearLayout and that the inflated view already has
        // params. Sizing runs on every bind, not only on inflate.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mMixmedia8_live_detail_item_iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        viewHolder.mMixmedia8_live_detail_item_iv.setLayoutParams(layoutParams);
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), viewHolder.mMixmedia8_live_detail_item_iv,width,height);

        // highlight the item that is currently playing
        String play_name = mSharedPreferenceService.get("vod_play_name","");
        String play_url = mSharedPreferenceService.get("vod_play_url","");
        // TextUtils.equals treats two nulls as equal. Both the title and the video URL must match,
        // so two rows sharing a title are told apart by URL.
        if (TextUtils.equals(play_name,bean.getTitle()) && TextUtils.equals(play_url,bean.getVideo())){
            cur_pos = position;
            viewHolder.mMixmedia8_live_detail_item_name_tv.setTextColor(buttonColor);
        }else{
            // The grey is set explicitly so that a recycled view does not keep the highlight
            // colour.
            viewHolder.mMixmedia8_live_detail_item_name_tv.setTextColor(Color.parseColor("#333333"));
        }

        Util.setText(viewHolder.mMixmedia8_live_detail_item_name_tv,bean.getTitle());
        // A new listener is set on each bind and replaces the one from the row this view showed
        // before.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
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
