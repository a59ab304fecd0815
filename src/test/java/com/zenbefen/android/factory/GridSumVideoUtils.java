package com.zenbefen.android.factory;

import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;
import com.zenbefen.android.factory.util.GetVideoInfoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the video statistics platform's bridge, found by name like the real one. It
 * starts only while a test has set started; then it records each report.
 */
public class GridSumVideoUtils {
    public static boolean started;
    public static final List<String> reports = new ArrayList<String>();

    public static void initVideoGridSum(Context context, ThirdVideoStatisticsBean bean, GetVideoInfoListener listener) {
        if (!started) {
            throw new IllegalStateException("platform not started");
        }
        reports.add("init " + bean.getUrl());
    }

    public static void beginPreparing() {
        reports.add("beginPreparing");
    }

    public static void endPreparing(ThirdVideoStatisticsBean bean) {
        reports.add("endPreparing");
    }

    public static void endPlay() {
        reports.add("endPlay");
    }

    public static void onPause() {
        reports.add("pause");
    }

    public static void onResume() {
        reports.add("resume");
    }

    public static void onStateChanged(int state) {
        reports.add("state " + state);
    }
}
