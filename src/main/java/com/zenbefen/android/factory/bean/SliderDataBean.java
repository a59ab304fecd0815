package com.zenbefen.android.factory.bean;

/**
 * A page of the news list's slider: the item it shows.
 */
public class SliderDataBean extends NewsBean {
}
