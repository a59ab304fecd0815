/*
 * Lays the footer row out after the item rows. Positions below items.size() are items, typed by
 * getAdapterItemViewType; the position after them is the footer. Subclasses build and bind rows
 * through the overloads that take isItem, and wrap the footer in getViewHolder. Every change
 * notifies the whole data set.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the recycler adapters: the items, the selected row (-1 for none) and an optional
 * footer row after the items (the load-more row), which is not an item.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * View type of the footer row; subclass view types must differ from it.
     */
    private static final int TYPE_FOOTER = -100;
    protected Context mContext;
    protected List items = new ArrayList();
    protected int selected = -1;
    private View footerView;

    public BaseSimpleRecycleAdapter(Context context) {
        mContext = context;
    }

    /** Wraps a row that is not an item, such as the footer. */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items and a footer, position 10 gets TYPE_FOOTER.
        return position < items.size() ? getAdapterItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // One footer view is reused, so it is taken out of any earlier parent before a new
            // holder wraps it.
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return getViewHolder(footerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // isItem is false for the footer row, so subclasses can skip binding it.
        onBindViewHolder(holder, position, position < items.size());
    }

    @Override
    public int getItemCount() {
        // Counts the footer as a row; getAdapterItemCount counts the items alone.
        return items.size() + (footerView != null ? 1 : 0);
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    /** null removes the footer. */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void appendData(ArrayList list) {
        // A null list adds nothing but still refreshes the rows.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public List getItems() {
        return items;
    }
}
