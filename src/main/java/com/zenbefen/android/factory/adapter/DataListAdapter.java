/*
 * Subclasses supply getView and read items and selected. appendData, clearData and setSelected
 * change that state, and each calls notifyDataSetChanged so the list redraws. The position doubles
 * as the item id.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import com.zenbefen.android.factory.interfaces.DataListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: a growing list of items, the selected row (-1 for none) and the
 * list view that shows them.
 */
public abstract class DataListAdapter extends BaseAdapter {
    protected List items = new ArrayList();
    /**
     * -1 matches no position, so no row is drawn as selected until setSelected is called.
     */
    protected int selected = -1;
    protected DataListView listView;
    protected ItemViewCallBack itemViewCallBack;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack itemViewCallBack) {
        this.itemViewCallBack = itemViewCallBack;
    }

    public void setListView(DataListView listView) {
        this.listView = listView;
    }

    public void appendData(ArrayList list) {
        // A null list appends nothing but still notifies the list to redraw.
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

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
