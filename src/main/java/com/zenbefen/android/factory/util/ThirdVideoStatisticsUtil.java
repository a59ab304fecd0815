/*
 * Forwards video-player events to GridSum video statistics through
 * ThirdVideoStatisticsReflectUtil. All state is static. getInstance overwrites the stored context
 * and bean and creates a new instance on every call. initVideoStatisticsListener must then be
 * called to build the shared listener, and that listener relays each player callback to the
 * matching instance method. An init failure or destory nulls the listener and instance, so
 * getVideoStatisticsListener returns null until the listener is built again.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

public class ThirdVideoStatisticsUtil {

    /**
     * These are shared by every instance, so the most recent getInstance call decides the context
     * every listener uses.
     */
    private static Context mContext;
    private static ThirdVideoStatisticsBean bean;
    private static ThirdVideoStatisticsUtil mInstance;

    public static final int PLAYING = 11;
    public static final int BUFFERING = 12;
    public static final int PAUSED = 13;
    public static final int STOPPED = 14;
    public static final int SEEKING = 15;


    private ThirdVideoStatisticsUtil() {
    }

    public static ThirdVideoStatisticsUtil getInstance(final Context _mContext, ThirdVideoStatisticsBean _bean) {

        mContext = _mContext;
        bean = _bean;

        // No instance is reused; each call replaces the previous one in mInstance.
        mInstance = new ThirdVideoStatisticsUtil();

        return mInstance;
    }

    private static VideoStatisticsListener listener;

    public VideoStatisticsListener getVideoStatisticsListener() {
        return listener;
    }

    public ThirdVideoStatisticsUtil initVideoStatisticsListener() {
        listener = new VideoStatisticsListener() {

            @Override
            public void init(ThirdVideoStatisticsBean _bean, GetVideoInfoListener infoListener) {

                // This reads the static mContext when init runs, not the context in effect when
                // the listener was created.
                initStatistics(mContext, _bean, infoListener);
            }

            @Override
            public void beginPreparing() {
                onBeginPreparingAction();
            }

            @Override
            public void endPreparing(ThirdVideoStatisticsBean bean) {
                onEndPreparingAction(bean);

            }

            @Override
            public void endPlay() {

                onEndPlayAction();

            }

            @Override
            public void pause() {
                onPause();
            }

            @Override
            public void resume() {
                onResume();
            }

            @Override
            public void onStateChanged(int playState) {
                onStateChangedAction(playState);
            }

            @Override
            public void destoty() {
                // This only reports STOPPED; unlike destory, it leaves the listener and instance
                // in place.
                onStateChangedAction(STOPPED);
            }
        };

        return this;
    }

    public void initStatistics(Context mContext, ThirdVideoStatisticsBean bean, GetVideoInfoListener infoListener) {

        ThirdVideoStatisticsReflectUtil.initVideoGridSum(mContext, bean, infoListener, new IInitFailedCallBack() {
            @Override
            public void failed() {
                // After a failed init, later getVideoStatisticsListener calls return null. A
                // listener the player already holds keeps forwarding calls.
                listener = null;
                mInstance = null;
            }
        });

    }
    public interface IInitFailedCallBack {
        public void failed();
    }


    public void onBeginPreparingAction() {

        ThirdVideoStatisticsReflectUtil.beginPreparing();

    }

    public void onEndPreparingAction(ThirdVideoStatisticsBean bean) {

        ThirdVideoStatisticsReflectUtil.endPreparing(bean);

    }

    public void onEndPlayAction() {

        ThirdVideoStatisticsReflectUtil.endPlay();

    }

    public void onPause() {

        ThirdVideoStatisticsReflectUtil.onPause();

    }

    public void onResume() {

        ThirdVideoStatisticsReflectUtil.onResume();

    }

    //播放状态
    public void onStateChangedAction(int playState) {

        ThirdVideoStatisticsReflectUtil.onStateChanged(playState);

    }

    /**
     * This tells the reflection layer to tear down first and then clears the shared listener and
     * instance; a new getInstance and initVideoStatisticsListener are needed before reuse.
     */
    public static void destory() {

        ThirdVideoStatisticsReflectUtil.destory();

        listener = null;
        mInstance = null;
    }

}
