/*
 * Rows are plain TextViews built in code and reused through convertView. items holds the day names
 * as strings, and selected, set through setSelected, marks the highlighted row. The highlight
 * colour is the module's attrs/button_backgroundcolor, or #ff7000 when unset.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * The schedule's day tabs: one row per day name, the selected day in the button colour. A tap
 * goes to the onItemClickListener with the row's position.
 */
public class ModMixMediaSyle8LiveProgramDateAdapter extends DataListAdapter {
    private final Context mContext;
    private final int buttonColor;
    private onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClickListener(int position);
    }

    public ModMixMediaSyle8LiveProgramDateAdapter(Context context, Map<String, String> module_data) {
        mContext = context;
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ff7000");
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is always one of this adapter's TextViews, so the cast holds. New rows
        // get a fixed height of 48 through Util.toDip.
        TextView day = (TextView) convertView;
        if (day == null) {
            day = new TextView(mContext);
            day.setGravity(Gravity.CENTER);
            day.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.toDip(48)));
        }
        day.setText((String) items.get(position));
        // Colours are set on every bind, because a reused row may still carry the previous row's
        // highlight.
        day.setTextColor(position == selected ? Color.WHITE : Color.parseColor("#333333"));
        day.setBackgroundColor(position == selected ? buttonColor : Color.parseColor("#f2f2f2"));
        // A new listener on each bind ties the click to the row's current position. With no
        // listener set, taps do nothing.
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
        return day;
    }
}
