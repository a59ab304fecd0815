package com.zenbefen.android.factory.player;

/**
 * Told when the player reaches the end of the video.
 */
public interface OnCompletionListener {
    void onComplement();
}
