package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

/**
 * What a player tells the video statistics as it plays.
 */
public interface VideoStatisticsListener {
    void init(ThirdVideoStatisticsBean bean, GetVideoInfoListener infoListener);

    void beginPreparing();

    void endPreparing(ThirdVideoStatisticsBean bean);

    void endPlay();

    void pause();

    void resume();

    void onStateChanged(int playState);

    void destoty();
}
