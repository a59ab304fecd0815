/*
 * Lists the programs of a live channel as PlayBean rows showing start time, title and a state
 * badge. Each bind greys out programs whose display value is "0", or for which compareTime against
 * the current minute returns true, and hides their badge. Other rows get a badge whose text
 * depends on three things: whether the program is live, whether setAudio marked the channel as
 * audio, and whether the row is the inherited selected position. Taps on enabled rows reach the
 * listener from setOnItemClickListener; this adapter never changes selected itself.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMixMediaStyle8Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class ModMixMediaStyle8LiveProgramAdapter extends DataListAdapter {

    public static String PLAY_ACTION = "mixmedia_live_play";

    private Context mContext;
    private boolean isAudio = false;
    private String sign;
    private int buttonColor;

    public ModMixMediaStyle8LiveProgramAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");

        // Used for the badge background of non-live programs and for the selected row's text;
        // defaults to "#ff7000".
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ff7000");
    }

    /**
     * Only changes the badge text of non-live programs, and takes effect on the next bind.
     */
    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_live_program_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PlayBean bean = (PlayBean) items.get(position);
        viewHolder.mixmedia8_program_time_tv.setText(bean.getStime());
        viewHolder.mixmedia8_program_name_tv.setText(bean.getTitle());

        // The start is the date and start time joined by a space, formatted as "yyyy-MM-dd HH:mm",
        // then compared with the current time in the same format.
        String time = bean.getDates() + " " + bean.getStart_time();
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"),
                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            // Disabled rows get grey text and no badge.
            viewHolder.mixmedia8_program_name_tv.setTextColor(ConfigureUtils.parseColor("#999999"));
            viewHolder.mixmedia8_program_time_tv.setTextColor(ConfigureUtils.parseColor("#999999"));
            Util.setVisibility(viewHolder.mixmedia8_program_state_tv, View.GONE);
        } else {
            Util.setVisibility(viewHolder.mixmedia8_program_state_tv, View.VISIBLE);
            if (bean.isLive()) {
                if (selected == position) {
                    Util.setText(viewHolder.mixmedia8_program_state_tv, Util.getString(R.string.mix_living));
                } else {
                    Util.setText(viewHolder.mixmedia8_program_state_tv, Util.getString(R.string.mix_live));
                }
                // The live badge is always grey with 4 dp corners; only its text differs for the
                // selected row.
                ModMixMediaStyle8Util.setSolideBg(viewHolder.mixmedia8_program_state_tv, ConfigureUtils.parseColor("#98999a"), Util.dip2px(4));
            } else {
                // Non-live programs choose between an audio label pair and a video label pair,
                // with a separate label for the selected row in each pair.
                if (isAudio) {
                    if (selected == position) {
                        Util.setText(viewHolder.mixmedia8_program_state_tv, Util.getString(R.string.mix_huiting));
                    } else {
                        Util.setText(viewHolder.mixmedia8_program_state_tv, Util.getString(R.string.mix_huit));
                    }
                } else {
                    if (selected == position) {
                        Util.setText(viewHolder.mixmedia8_program_state_tv, Util.getString(R.string.mix_huikaning));
                    } else {
                        Util.setText(viewHolder.mixmedia8_program_state_tv, Util.getString(R.string.mix_huikan));
                    }
                }
                ModMixMediaStyle8Util.setSolideBg(viewHolder.mixmedia8_program_state_tv, buttonColor, Util.dip2px(4));
            }
            // Colours are reset on every bind because a recycled row may still carry the selected
            // colour; the selected row then overrides them with buttonColor.
            viewHolder.mixmedia8_program_name_tv.setTextColor(ConfigureUtils.parseColor("#333333"));
            viewHolder.mixmedia8_program_time_tv.setTextColor(ConfigureUtils.parseColor("#333333"));
            if (selected == position) {
                viewHolder.mixmedia8_program_name_tv.setTextColor(buttonColor);
                viewHolder.mixmedia8_program_time_tv.setTextColor(buttonColor);
            }
        }

        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                String time = bean.getDates() + " " + bean.getStart_time();
                // The same test is repeated at tap time against the current minute, so a program
                // that became disabled after its row was drawn ignores the tap.
                if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"),
                        DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
                    return;
                }
                // With no listener set, the tap does nothing.
                if (listener!=null){
                    listener.onItemClickListener(bean, position);
                }
            }
        });
        return convertView;
    }
    private onItemClickListener listener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The callback receives the tapped bean and its adapter position.
     */
    public interface onItemClickListener{
        void onItemClickListener(PlayBean bean,int position);
    }

    class ViewHolder {
        private TextView mixmedia8_program_time_tv;
        private TextView mixmedia8_program_name_tv;
        private TextView mixmedia8_program_state_tv;

        ViewHolder(View v) {
            mixmedia8_program_time_tv = v.findViewById(R.id.mixmedia8_program_time_tv);
            mixmedia8_program_name_tv = v.findViewById(R.id.mixmedia8_program_name_tv);
            mixmedia8_program_state_tv = v.findViewById(R.id.mixmedia8_program_state_tv);
        }
    }
}
