/*
 * Stacks a ViewPager under a translucent foot strip that holds the current title at the left and
 * the page dots at the right. Callers set it up first and then call show. Setup covers setImages
 * for the page count and callback, setTitles, setShowTitle and setPageIndicator. show then
 * installs an adapter and the dots and starts the timer, reading those settings only at that
 * point. Pages are made as the pager needs them and filled by the callback. Each page change,
 * whether by swipe or by timer, updates the title and dots through showPage.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A picture slider: pages made on demand through a LoadImageCallback, a dot per page, the current
 * page's title below the pictures when titles are given, and paging by itself every 4 seconds
 * from show or setPageStart until setPageStop.
 */
public class SliderImageViewBase extends FrameLayout {
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long TURN_DELAY = 4000;
    private final ViewPager pager;
    private final TextView titleView;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> titles = new ArrayList<String>();
    private List headItems;
    private List sliderData = new ArrayList();
    private LoadImageCallback callback;
    private boolean showTitle;
    /**
     * Number of pages, set by setImages. It drives the adapter, the dots and the wrap-around of
     * the timer.
     */
    private int count;
    private boolean showIndicator = true;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // The modulo wraps the last page back to the first: with 3 pages, page 2 turns to
                // page 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            // Reposts itself even with one page or none, so the loop keeps going until setPageStop
            // removes it.
            handler.postDelayed(this, TURN_DELAY);
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout foot = new LinearLayout(context);
        foot.setGravity(Gravity.CENTER_VERTICAL);
        foot.setBackgroundColor(0x66000000);
        int padding = Util.toDip(6);
        foot.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        foot.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        indicator = new LinearLayout(context);
        foot.addView(indicator);
        addView(foot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Keeps the title and dots in step with swipes as well as with timed turns.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /** Sizes the slider to w x h pixels. */
    public void setAttr(Context context, Map<String, String> module_data, int w, int h) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // With no params yet, it uses AbsListView.LayoutParams, the type a ListView row or
            // header needs.
            params = new AbsListView.LayoutParams(w, h);
        }
        params.width = w;
        params.height = h;
        setLayoutParams(params);
    }

    /** 0 shows a dot per page, any other value no dots. */
    public void setPageIndicator(int style) {
        showIndicator = style == 0;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    public void setHeadItems(List headItems) {
        this.headItems = headItems;
    }

    /** Titles and dates on each page instead of below the pictures. */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** The pages' data: the slides, then the ad slides. */
    public void setSliderData(List slides, List adSlides) {
        // Builds a new list on each call, so the lists passed in are left unchanged and earlier
        // data is not kept.
        sliderData = new ArrayList();
        sliderData.addAll(slides);
        sliderData.addAll(adSlides);
    }

    public List getSliderData() {
        return sliderData;
    }

    public void setImages(int count, LoadImageCallback callback) {
        this.count = count;
        this.callback = callback;
    }

    public void show(Context context) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is built only when the pager asks for it, with the strip on the
                // picture only if setShowTitle was true.
                SliderImageViewItem item = new SliderImageViewItem(getContext(), showTitle);
                container.addView(item);
                if (callback != null) {
                    callback.loadImage(position, item);
                }
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        int size = Util.toDip(6);
        // Dots appear only when there are at least two pages and the indicator style allows them;
        // a single page shows none.
        for (int i = 0; i < count && count > 1 && showIndicator; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            indicator.addView(dot, params);
        }
        // Sets the first title and dot directly, since no swipe or timed turn has happened yet.
        showPage(0);
        setPageStart(context);
    }

    private void showPage(int position) {
        Util.setText(titleView, position < titles.size() ? titles.get(position) : "");
        // INVISIBLE, not GONE, keeps the title's weighted space, so the dots stay at the right.
        titleView.setVisibility(titles.isEmpty() ? INVISIBLE : VISIBLE);
        ((View) titleView.getParent()).setVisibility(titles.isEmpty() && indicator.getChildCount() == 0 ? GONE : VISIBLE);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // The current page's dot is white and the rest are grey.
            indicator.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    public void setPageStart(Context context) {
        // Removing the pending turn first means repeated calls never stack two timers, so pages
        // still turn once per delay.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, TURN_DELAY);
    }

    public void setPageStop() {
        handler.removeCallbacks(turnPage);
    }

    public int getCurrentPos() {
        return pager.getCurrentItem();
    }

    public ViewPager getPager() {
        return pager;
    }
}
