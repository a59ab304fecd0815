/*
 * Every method forwards to the same-named static method of the GridSumVideoUtils bridge through
 * ThirdStatisticsReflectUtil.invoke, so a missing bridge or method turns each call into a no-op.
 * Only initVideoGridSum checks the result.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

/**
 * Reaches the video statistics platform through its bridge class, looked up by name like the
 * other platforms (see ThirdStatisticsReflectUtil). When the bridge cannot start, the caller is
 * told through IInitFailedCallBack and later reports are skipped.
 */
public class ThirdVideoStatisticsReflectUtil {
    static final String GRIDSUM_VIDEO = "com.zenbefen.android.factory.GridSumVideoUtils";
    private static final Class<?>[] NONE = new Class<?>[0];

    public static void initVideoGridSum(Context context, ThirdVideoStatisticsBean bean, GetVideoInfoListener infoListener,
                                        ThirdVideoStatisticsUtil.IInitFailedCallBack callBack) {
        // started is false for a missing class, for a missing method with these three parameter
        // types, or for an exception inside the bridge's init.
        boolean started = ThirdStatisticsReflectUtil.invoke(GRIDSUM_VIDEO, "initVideoGridSum",
                new Class<?>[]{Context.class, ThirdVideoStatisticsBean.class, GetVideoInfoListener.class}, context, bean, infoListener);
        // A null callBack simply drops the failure.
        if (!started && callBack != null) {
            callBack.failed();
        }
    }

    public static void beginPreparing() {
        ThirdStatisticsReflectUtil.invoke(GRIDSUM_VIDEO, "beginPreparing", NONE);
    }

    public static void endPreparing(ThirdVideoStatisticsBean bean) {
        ThirdStatisticsReflectUtil.invoke(GRIDSUM_VIDEO, "endPreparing", new Class<?>[]{ThirdVideoStatisticsBean.class}, bean);
    }

    public static void endPlay() {
        ThirdStatisticsReflectUtil.invoke(GRIDSUM_VIDEO, "endPlay", NONE);
    }

    public static void onPause() {
        ThirdStatisticsReflectUtil.invoke(GRIDSUM_VIDEO, "onPause", NONE);
    }

    public static void onResume() {
        ThirdStatisticsReflectUtil.invoke(GRIDSUM_VIDEO, "onResume", NONE);
    }

    public static void onStateChanged(int state) {
        // int.class is needed because the varargs box state into an Integer, which reflection
        // unboxes for the primitive parameter; asking for Integer.class would find no method.
        ThirdStatisticsReflectUtil.invoke(GRIDSUM_VIDEO, "onStateChanged", new Class<?>[]{int.class}, state);
    }

    public static void destory() {
        ThirdStatisticsReflectUtil.invoke(GRIDSUM_VIDEO, "destory", NONE);
    }
}
