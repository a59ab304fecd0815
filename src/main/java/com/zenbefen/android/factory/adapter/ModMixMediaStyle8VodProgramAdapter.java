/*
 * Feeds a RecyclerView through BaseSimpleRecycleAdapter, which supplies items and the selected
 * index used here. Each bound row gets a sized thumbnail and its title, and hides the video marker
 * for audio beans. The title is drawn in the button colour when its position equals selected.
 * Clicks do not change the selection themselves; they are passed with the bean and position to the
 * listener set through setOnItemClickListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

public class ModMixMediaStyle8VodProgramAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    private int buttonColor;
    private int width,height;
    /**
     * Null until setOnItemClickListener is called; while it is null, clicks do nothing.
     */
    private onItemClickListener listener;

    public interface onItemClickListener{
        public void onItemClickListener(VodBean vodBean,int position);
    }

    public void setOnItemClickListener(onItemClickListener listener){
        this.listener = listener;
    }

    public ModMixMediaStyle8VodProgramAdapter(Context mContext, Map<String,String> module_data){
        super(mContext);
        this.mContext = mContext;
        this.sign = ConfigureUtils.getMultiValue(module_data,"uniqueid","");
        // Falls back to #ff7000, which is a different default from the #0079cc used by the other
        // adapters here.
        this.buttonColor = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#ff7000");

        // For example, WIDTH 1080 gives 280 by (int)(280*0.678) = 189 pixels.
        width = (int) (Variable.WIDTH*0.26);
        height = (int) (width * 0.678);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only delegates to the base class, so all rows share its view type.
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // With no parent passed, the root layout's own layout attributes from the XML are not
        // applied to the item view.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mixmedia8_vod_program_list_item, null);
        RVBaseViewHolder viewHolder = new RVBaseViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        // Lets the base class do its own binding first.
        super.onBindViewHolder(holder, position, isItem);
        // Bails out when items is null or shorter than position, leaving the holder as it was.
        if (items == null || items.size() <= position){
            return;
        }
        final VodBean bean = (VodBean) items.get(position);
        // Sizes the container holding the thumbnail, which must have LinearLayout params, rather
        // than the image itself.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.retrieveView(R.id.mixmedia8_live_detail_item_rl).getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        holder.retrieveView(R.id.mixmedia8_live_detail_item_rl).setLayoutParams(layoutParams);
        holder.setImageView(R.id.mixmedia8_live_detail_item_iv,bean.getIcon(),width,height);

        // the video marker is hidden for audio items
        if ("1".equals(bean.getIs_audio())){
            holder.setVisibility(R.id.mixmedia8_live_video_iv,View.GONE);
        }else{
            holder.setVisibility(R.id.mixmedia8_live_video_iv,View.VISIBLE);
        }

        // selected comes from the base class and is not changed here; it has to be set from
        // outside for the highlight to move.
        if (position == selected){
            holder.setTexColor(R.id.mixmedia8_live_detail_item_name_tv,buttonColor);
        }else{
            holder.setTexColor(R.id.mixmedia8_live_detail_item_name_tv,ConfigureUtils.parseColor("#333333"));
        }
        holder.setTextView(R.id.mixmedia8_live_detail_item_name_tv,bean.getTitle());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                 if (listener != null){
                     // The position given is the one captured when this row was bound.
                     listener.onItemClickListener(bean,position);
                 }
            }
        });
    }

}
