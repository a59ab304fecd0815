package com.zenbefen.android.factory.util;

/**
 * Handed to the video statistics platform so it can ask the player about the video.
 */
public interface GetVideoInfoListener {
}
