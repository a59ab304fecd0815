/*
 * Builds one slider page in code. It holds a centre-cropped picture filling the page and, when
 * asked for, a translucent strip along its bottom with a date and a single-line title side by
 * side. The slider's adapter creates one per page, and the LoadImageCallback fills it through the
 * getters.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * One page of the slider: its picture and, when the slider shows titles on the pages, a strip
 * over the picture's foot with the date and the title.
 */
public class SliderImageViewItem extends FrameLayout {
    private final ImageView imageView;
    /**
     * These three fields stay null when the page is built without the strip, so their getters then
     * return null.
     */
    private View slider_suspend_view;
    private TextView suspend_date;
    private TextView suspend_title;

    public SliderImageViewItem(Context context, boolean withSuspendView) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (withSuspendView) {
            LinearLayout strip = new LinearLayout(context);
            strip.setBackgroundColor(0x99000000);
            int padding = Util.toDip(6);
            strip.setPadding(padding, padding, padding, padding);
            suspend_date = new TextView(context);
            suspend_date.setTextColor(Color.WHITE);
            suspend_title = new TextView(context);
            suspend_title.setTextColor(Color.WHITE);
            suspend_title.setSingleLine(true);
            // Left padding separates the title from the date.
            suspend_title.setPadding(padding, 0, 0, 0);
            strip.addView(suspend_date);
            strip.addView(suspend_title);
            addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // Kept as the strip's handle, which getSlider_suspend_view returns.
            slider_suspend_view = strip;
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getSlider_suspend_view() {
        return slider_suspend_view;
    }

    public TextView getSuspend_date() {
        return suspend_date;
    }

    public TextView getSuspend_title() {
        return suspend_title;
    }
}
