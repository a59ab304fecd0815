/*
 * Fills a horizontal row with one equal-width column per news item, then tells the caller whether
 * any were added. Each column shows a 16:9 picture over a title of up to two lines. A tap builds
 * an id and title parameter map and hands it, with the item's module id and outlink, to
 * Go2Util.goTo.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommended card: its items side by side, a picture over a title each; a tap opens the
 * item.
 */
public class CompModuleBase extends LinearLayout {

    /** Told whether the card has anything to show. */
    public interface INavigatorListener {
        void handleCompModuleView(boolean hasContent);
    }

    public CompModuleBase(Context context) {
        super(context);
        int padding = Util.toDip(5);
        setPadding(padding, padding, padding, padding);
    }

    public void initData(List<NewsBean> items, INavigatorListener listener) {
        // Clears the previous items, so calling initData again replaces the row instead of adding
        // to it.
        removeAllViews();
        // The screen width less the row's 10-dip side padding, split evenly. Math.max keeps an
        // empty list from dividing by zero.
        int width = (Variable.WIDTH - Util.toDip(10)) / Math.max(1, items.size());
        for (final NewsBean bean : items) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setPadding(Util.toDip(5), 0, Util.toDip(5), 0);
            ImageView picture = new ImageView(getContext());
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Pictures are 16:9: a 240-pixel column gets a 135-pixel-high picture, and the image
            // loader is asked for the same size.
            item.addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, width * 9 / 16));
            ImageLoaderUtil.loadingImg(getContext(), bean.getImgUrl(), picture, width, width * 9 / 16);
            TextView title = new TextView(getContext());
            title.setText(bean.getTitle());
            title.setTextColor(Color.BLACK);
            title.setMaxLines(2);
            item.addView(title);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", bean.getId());
                    params.put("title", bean.getTitle());
                    Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", new Bundle());
                }
            });
            addView(item, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
        // Passes false for an empty list, so the caller can hide the card.
        listener.handleCompModuleView(!items.isEmpty());
    }
}
