package com.zenbefen.android.factory.adapter;

/**
 * Handed to a list adapter by the screen that hosts it.
 */
public interface ItemViewCallBack {
}
