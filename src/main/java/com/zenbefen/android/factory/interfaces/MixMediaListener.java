package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * A live page, told by its schedule which programme to show and play.
 */
public interface MixMediaListener {
    void setProgramText(String channelName, String programName);

    /** Audio: plays the stream url. */
    void loadVideoHandler(String url, ArrayList<VideoRateBean> channelStream);

    /** Video: plays the programme. */
    void loadVideoHandler(PlayBean bean, ArrayList<VideoRateBean> channelStream);
}
