package com.zenbefen.android.factory.player;

/**
 * The page around a player, told about the player's buttons: retry (loadVideoUrl with the url
 * that failed), full screen, share, back, and the end of the video (finish).
 */
public interface VideoPlayListener {
    void loadVideoUrl(String url);

    void fullScreen();

    void share();

    void comment();

    void back();

    void finish();
}
