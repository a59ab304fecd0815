/*
 * Shows a row of up to two news items side by side, each as an image above a title, and opens an
 * item when it is tapped. The constructor works out one image size for both slots and inflates the
 * row layout. initView fills a holder with the slot views and stores the database handle, so it
 * must run before setData or any click, since the read checks and history writes use that handle.
 * setData fills the slots from the list, and each slot's click goes through setListener, which
 * uses the sign from setModuleData to navigate, record the read, and grey the title.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle5UI extends FrameLayout {

    protected Context mContext;

    protected List<NewsBean> newsBeanList = new ArrayList<NewsBean>();
    protected FinalDb fdb;
    /**
     * Image width and height are shared by both slots and are computed once in the constructor.
     */
    protected int placeHolder, title_color, imgWidth, imgHeight;
    private String sign;

    public MixListStyle5UI(Context context) {
        super(context);
        mContext = context;
        placeHolder = ImageLoaderUtil.loading_50;
        title_color = Color.BLACK;
        // Two images sit side by side after 30dp of total spacing is taken off. For example, if
        // Variable.WIDTH is 1080 and dip2px(30) returns 90, imgWidth = (1080 - 90) / 2 = 495 and
        // imgHeight = (int)(495 / 1.75) = 282, because the cast truncates 282.86.
        imgWidth = (Variable.WIDTH - Util.dip2px(30.0F)) / 2;
        imgHeight = (int) (imgWidth / 1.75);
        init();
    }

    public static MixListStyle5UI getInstance(Context context) {
        return new MixListStyle5UI(context);
    }

    private void init() {
        // With a null root, the layout_* attributes on the XML root are ignored, and the inflated
        // view becomes this frame's only child.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix_style5_item_list, null, false);
		addView(view);
    }

    public void initView(MixStyle5ListViewHolder holder, View convertView, FinalDb fdb) {
        this.fdb = fdb;
        holder.mix_style5_item_ll1 = convertView.findViewById(R.id.mix_style5_item_ll1);
        holder.mix_style5_item_iv1 = convertView.findViewById(R.id.mix_style5_item_iv1);
        holder.mix_style5_item_tv1 = convertView.findViewById(R.id.mix_style5_item_tv1);

        holder.mix_style5_item_ll2 = convertView.findViewById(R.id.mix_style5_item_ll2);
        holder.mix_style5_item_iv2 = convertView.findViewById(R.id.mix_style5_item_iv2);
        holder.mix_style5_item_tv2 = convertView.findViewById(R.id.mix_style5_item_tv2);

        // One LayoutParams object is shared by both image views, which keeps the two images the
        // same size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        holder.mix_style5_item_iv1.setLayoutParams(lp);
        holder.mix_style5_item_iv2.setLayoutParams(lp);
    }

    /**
     * Marks the item read by module id and item id, then writes a browse-history row with an empty
     * final argument. It always returns true, so the recolouring in setListener depends only on
     * the title being non-null.
     */
    public boolean setReaded(NewsBean newsBean) {
        ReadedUtil.saveReaded(fdb, newsBean.getModule_id(), newsBean.getId());
        BrowseHistoryDBUtil.save(fdb,
                newsBean.getContent_id(),
                newsBean.getId(),
                newsBean.getContent_fromid(),
                newsBean.getImgUrl(),
                newsBean.getOutlink(),
                newsBean.getModule_id(),
                newsBean.getTitle(),
                newsBean.getPublish_time(),
                "");
        return true;
    }

    public boolean isReaded(NewsBean bean) {
        return ReadedUtil.isReaded(fdb, bean.getModule_id(), bean.getId());
    }

    /**
     * Only the first two entries are shown. A null or empty list leaves the holder untouched. A
     * null first entry leaves slot one as it was, but slot two is still filled.
     */
    public void setData(final MixStyle5ListViewHolder holder, List<NewsBean> newsBeanList) {
        this.newsBeanList = newsBeanList;
        if(newsBeanList != null && newsBeanList.size() > 0) {
            NewsBean bean = newsBeanList.get(0);
            if(bean != null) {
                boolean isReaded = isReaded(bean);
                Util.setText(holder.mix_style5_item_tv1, bean.getTitle());
                if (isReaded) {
                    // A title already read takes the list_item_after_click colour, and an unread
                    // one takes title_color, so recycled rows never keep the wrong colour.
                    holder.mix_style5_item_tv1.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
                } else {
                    holder.mix_style5_item_tv1.setTextColor(title_color);
                }
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), holder.mix_style5_item_iv1, imgWidth, imgHeight);

                // The bean is copied to a final local so the anonymous listener captures this
                // slot's item rather than the reused variable.
                final NewsBean bean01 = bean;
                holder.mix_style5_item_ll1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setListener(bean01, holder.mix_style5_item_tv1);
                    }
                });
            }

            // The second slot shows the second item; with one item it is hidden.
            if(newsBeanList.size() > 1) {
                bean = newsBeanList.get(1);
                if(bean != null) {
                    boolean isReaded = isReaded(bean);
                    Util.setText(holder.mix_style5_item_tv2, bean.getTitle());
                    if (isReaded) {
                        holder.mix_style5_item_tv2.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
                    } else {
                        holder.mix_style5_item_tv2.setTextColor(title_color);
                    }
                    Util.setVisibility(holder.mix_style5_item_ll2, View.VISIBLE);
                    if(bean != null) {
                        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), holder.mix_style5_item_iv2, imgWidth, imgHeight);
                    }

                    // Reusing bean for the second slot is safe only because bean01 already holds
                    // the first item.
                    final NewsBean bean02 = bean;
                    holder.mix_style5_item_ll2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setListener(bean02, holder.mix_style5_item_tv2);
                        }
                    });
                }
            }else{
                Util.setVisibility(holder.mix_style5_item_ll2, View.GONE);
            }
        }
    }

    /**
     * Only the sign is kept. It is sent as "sign_of_draft" in the bundle of every later click.
     */
    public void setModuleData(String sign, Map<String, String> module_data) {
        this.sign = sign;
    }

    /**
     * Puts id, title and content_fromid into a map and joins it with the module id through
     * Go2Util.join. It then navigates with the item's outlink and the sign bundle.
     */
    public void setListener(NewsBean newsBean, TextView title) {
        Map<String, String> contentBean = new HashMap<>();
        contentBean.put("id", newsBean.getId());
        contentBean.put("title", newsBean.getTitle());
        contentBean.put("content_fromid", newsBean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("sign_of_draft", sign);
        Go2Util.goTo(mContext, Go2Util.join(newsBean.getModule_id(), "", contentBean), newsBean.getOutlink(), "",
                bundle);
        // The title is greyed straight after recording the read, so it matches the colour setData
        // would give it on the next bind.
        if (setReaded(newsBean) && title != null) {
            title.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
        }
    }
}
