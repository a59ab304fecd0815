/*
 * Builds a 48-dip-tall bar in code: a hidden back button at the left, a centred single-line title,
 * and a right-aligned row of menus. The back button and every menu go through bindMenu, so one
 * listener receives all taps and tells them apart by menu id.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The app's own action bar: a back button (menu id -2) on the left, the title in the middle and
 * the menus on the right. Taps on the back button and the menus go to its OnMenuClickListener.
 */
public class ActionBarView extends RelativeLayout {
    /**
     * Menu id reported for the back button. Menu ids passed to addMenu should differ from it so
     * the listener can tell them apart.
     */
    public static final int BACK_ID = -2;
    /** Longest title setTitleWithLength shows before it cuts the rest off with "...". */
    public static final int TITLE_LENGTH = 12;

    public interface OnMenuClickListener {
        void onMenuClick(int menuId, View v);
    }

    private final ImageView backView;
    private final TextView titleView;
    private final LinearLayout menuLayout;
    private OnMenuClickListener listener;

    public ActionBarView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.action_bar_bg));
        int size = Util.toDip(48);
        backView = new ImageView(context);
        // Hidden until setBackView gives it a picture, so a bar with no back button shows none.
        backView.setVisibility(GONE);
        int padding = Util.toDip(12);
        backView.setPadding(padding, padding, padding, padding);
        addView(backView, new LayoutParams(size, size));
        bindMenu(BACK_ID, backView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
        // Equal 48-dip margins on both sides keep the title centred in the bar and clear of the
        // back button.
        titleParams.leftMargin = size;
        titleParams.rightMargin = size;
        addView(titleView, titleParams);
        menuLayout = new LinearLayout(context);
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, menuParams);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setBackView(int drawableRes) {
        backView.setImageResource(drawableRes);
        backView.setVisibility(VISIBLE);
    }

    public void addMenu(final int menuId, View view) {
        // Each menu gets a 48 x 48 dip cell and is placed after the menus added before it.
        menuLayout.addView(view, new LinearLayout.LayoutParams(Util.toDip(48), Util.toDip(48)));
        bindMenu(menuId, view);
    }

    private void bindMenu(final int menuId, View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setOnMenuClickListener may be called before
                // or after the menus are added. With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onMenuClick(menuId, v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleWithLength(String title) {
        // A 15-character title becomes its first 12 characters plus three dots, 15 in all. A title
        // of 12 characters or fewer, or null, passes through unchanged.
        setTitle(title != null && title.length() > TITLE_LENGTH ? title.substring(0, TITLE_LENGTH) + "..." : title);
    }
}
