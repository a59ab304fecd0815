/*
 * Wraps one RecyclerView row and caches its child views by id, so the setters below reach each
 * view through retrieveView and call findViewById only once per id.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * A row's holder that finds its views by id once and keeps them.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * On a cache miss the view is looked up under itemView and stored. An id with no view yields
     * null, and since get also returns null for a miss, that id is searched again on every call.
     */
    public View retrieveView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setImageView(int id, String url, int w, int h) {
        ImageLoaderUtil.loadingImgWithOutAnim(itemView.getContext(), url, (ImageView) retrieveView(id), w, h);
    }

    public void setVisibility(int id, int visibility) {
        Util.setVisibility(retrieveView(id), visibility);
    }

    public void setTexColor(int id, int color) {
        ((TextView) retrieveView(id)).setTextColor(color);
    }

    public void setTextView(int id, String text) {
        Util.setText((TextView) retrieveView(id), text);
    }
}
