package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * A recycler list that asks a RecyclerDataLoadListener for its pages.
 */
public interface RecyclerListener {
}
