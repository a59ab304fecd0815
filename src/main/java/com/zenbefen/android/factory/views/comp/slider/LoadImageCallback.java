package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills the page at pos when the slider creates it.
 */
public interface LoadImageCallback {
    void loadImage(int pos, SliderImageViewItem slideItem);
}
