/*
 * Builds the whole screen in code: a full-size frame holds the tab fragments, and a bar of
 * equal-width text tabs is laid over its bottom edge. Every tab click, and the end of onCreate,
 * goes through showTab. On a tab's first use showTab creates its fragment; after that it only
 * shows or hides it, so a page keeps its state while another tab is up. The fragments and tabViews
 * arrays share the indexes 0 to 2, and createFragment maps those same indexes to pages.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * The app's start: the module mixmedia8 as the tabs VOD and Live, and the news list of the
 * module news, with a tab bar of the configured menu height over the foot of the page.
 */
public class MainActivity extends BaseActivity {
    public static final String MEDIA_SIGN = "mixmedia8";
    public static final String NEWS_SIGN = "news";
    /**
     * Filled lazily by showTab. A null slot means that tab has never been opened, and the array's
     * length sets how many tab views are made.
     */
    private final Fragment[] fragments = new Fragment[3];
    private final TextView[] tabViews = new TextView[fragments.length];
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        // A generated id lets the fragment transactions find the container, which has no layout
        // file to give it one.
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout tabBar = new LinearLayout(this);
        tabBar.setBackgroundColor(0xfff5f5f5);
        int menuHeight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
        // The bar is added after the container so it draws above the pages. Its height is
        // attrs/menuHeight, 50 when unset, passed through Util.toDip.
        root.addView(tabBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, menuHeight, Gravity.BOTTOM));
        int[] names = {R.string.tab_vod, R.string.tab_live, R.string.tab_news};
        for (int i = 0; i < tabViews.length; i++) {
            // The index is copied into a final local because the anonymous listener cannot capture
            // the changing loop variable.
            final int index = i;
            tabViews[i] = new TextView(this);
            tabViews[i].setText(names[i]);
            tabViews[i].setGravity(Gravity.CENTER);
            tabViews[i].setTextSize(16);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            // A width of 0 with weight 1 gives each of the three tabs an equal share of the bar.
            tabBar.addView(tabViews[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        setContentView(root);
        showTab(0);
    }

    private Fragment createFragment(int index) {
        // Index 2 is the news list; 0 is VOD and 1 is Live, both on the media module.
        if (index == 2) {
            return new ModMixListStyle5Fragment(NEWS_SIGN);
        }
        return index == 0 ? new ModMixMediaStyle8VodFragment(MEDIA_SIGN) : new ModMixMediaStyle8LiveFragment(MEDIA_SIGN);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // A fragment is added only on its first visit. Tapping Live then VOD adds Live once;
            // going back to VOD hides Live and shows VOD again.
            if (i == index && fragments[i] == null) {
                fragments[i] = createFragment(i);
                transaction.add(containerId, fragments[i]);
            } else if (fragments[i] != null) {
                if (i == index) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.tab_text_selected : R.color.tab_text_normal));
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    /** The start page has nothing to swipe back to. */
    @Override
    protected void left2Right() {
    }
}
