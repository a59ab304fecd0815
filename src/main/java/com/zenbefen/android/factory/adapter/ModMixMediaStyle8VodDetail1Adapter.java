/*
 * Shows a list of VodBean rows, each with a small thumbnail and the bean's name. Tapping a row
 * opens the "ModMixMediaStyle8VodDetail2" detail screen. The screen gets a bundle holding the
 * bean's id and its name under the key "title". The thumbnail size is computed once in the
 * constructor and applied on every bind.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class ModMixMediaStyle8VodDetail1Adapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private Map<String,String> module_data;
    private int width,height;

    public ModMixMediaStyle8VodDetail1Adapter(Context mContext, Map<String,String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid","");

        // Integer division; for example, WIDTH 1080 gives 108, and height is (int)(108*0.560) =
        // 60.
        width = (Variable.WIDTH/10);
        height = (int) (width * 0.560);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia8_vod_detail1_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each item is expected to be a single VodBean; any other type fails the cast at bind
        // time.
        final VodBean vodBean = (VodBean) items.get(position);

        // The cast assumes the thumbnail sits in a LinearLayout and already has params; they are
        // resized in place on each bind.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mixmedia_column_detail_list_iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        viewHolder.mixmedia_column_detail_list_iv.setLayoutParams(layoutParams);

        ImageLoaderUtil.loadingImgWithOutAnim(mContext, vodBean.getIcon(), viewHolder.mixmedia_column_detail_list_iv,width,height);
        Util.setText(viewHolder.mixmedia_column_detail_list_name,vodBean.getName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id",vodBean.getId());
                // The name is sent under "title", while the other adapters here that open
                // VodDetail1 send it under "name".
                bundle.putString("title",vodBean.getName());
                Go2Util.startDetailActivity(mContext,sign,"ModMixMediaStyle8VodDetail2",null,bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView mixmedia_column_detail_list_iv;
        private TextView mixmedia_column_detail_list_name;
        ViewHolder(View view) {
            mixmedia_column_detail_list_iv = view.findViewById(R.id.mixmedia_column_detail_list_iv);
            mixmedia_column_detail_list_name = view.findViewById(R.id.mixmedia_column_detail_list_name);
        }
    }
}
