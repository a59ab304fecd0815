package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One bitrate of a channel's stream.
 */
public class VideoRateBean implements Serializable {
}
