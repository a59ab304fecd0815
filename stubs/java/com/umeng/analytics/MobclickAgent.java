/*
 * Plain stand-in for Umeng's analytics SDK (not served): the members this app calls. It keeps
 * the events it is given in memory and writes them to the log instead of uploading them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    /** Every call received, in order, as "method:argument". */
    public static final List<String> events = new ArrayList<String>();

    private static void record(String entry) {
        events.add(entry);
        Log.d(TAG, entry);
    }

    public static void init(Context context) {
        record("init:" + context.getPackageName());
    }

    public static void onResume(Context context) {
        record("onResume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause:" + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent:" + eventId);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess:" + context.getPackageName());
    }
}
