/*
 * Each public method is a one-line wrapper that names a bridge class, a static method and its
 * exact parameter types, then passes them to invoke. Every call looks the class up again, so
 * nothing is cached, and a missing platform costs one failed lookup per call. The wrappers discard
 * invoke's result, while ThirdVideoStatisticsReflectUtil uses it to detect a failed start.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;

/**
 * Reaches each statistics platform through its bridge class, looked up by name, so that a build
 * without a platform's SDK still runs: a missing bridge or method is skipped. Umeng is reached
 * through its own MobclickAgent, the others through the app's bridge classes, whose methods
 * carry the names used here.
 */
public class ThirdStatisticsReflectUtil {
    static final String UMENG = "com.umeng.analytics.MobclickAgent";
    static final String BAIDU_MTJ = "com.zenbefen.android.factory.BaiduMTJUtils";
    static final String MAGENT = "com.zenbefen.android.factory.MAgentUtils";
    static final String GRIDSUM = "com.zenbefen.android.factory.GridSumUtils";
    static final String IRS = "com.zenbefen.android.factory.IrsStatUtils";
    private static final Class<?>[] CONTEXT = {Context.class};
    private static final Class<?>[] CONTEXT_BEAN = {Context.class, ThirdActionStatisticsBean.class};

    /** Calls the static method; false when the class or method is missing or the call fails. */
    static boolean invoke(String className, String method, Class<?>[] types, Object... args) {
        // getMethod finds only public methods with exactly these parameter types, so a bridge
        // method declared with Activity is not found when Context is asked for; the null receiver
        // means the method must be static.
        try {
            Class.forName(className).getMethod(method, types).invoke(null, args);
            return true;
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also covers NoClassDefFoundError, raised
            // when a bridge is present but its SDK is not. An exception thrown inside the bridge
            // arrives wrapped in InvocationTargetException and is caught here too.
            return false;
        }
    }

    public static void initUmeng(Context context) {
        invoke(UMENG, "init", CONTEXT, context);
    }

    public static void initBaiduMTJ(Context context) {
        invoke(BAIDU_MTJ, "initBaiduMTJ", CONTEXT, context);
    }

    public static void initMAgent(Context context) {
        invoke(MAGENT, "initMAgent", CONTEXT, context);
    }

    public static void initGridSum() {
        // GridSum's init takes no arguments, so an empty type array is passed.
        invoke(GRIDSUM, "initGridSum", new Class<?>[0]);
    }

    public static void initIrsStat(Context context) {
        invoke(IRS, "initIrsStat", CONTEXT, context);
    }

    public static void onResumeUmeng(Context context) {
        invoke(UMENG, "onResume", CONTEXT, context);
    }

    public static void onResumeBaiduMTJ(Context context) {
        invoke(BAIDU_MTJ, "onResumeBaiduMTJ", CONTEXT, context);
    }

    public static void onResumeMAgent(Context context) {
        invoke(MAGENT, "onResumeMAgent", CONTEXT, context);
    }

    public static void onPauseUmeng(Context context) {
        invoke(UMENG, "onPause", CONTEXT, context);
    }

    public static void onPauseBaiduMTJ(Context context) {
        invoke(BAIDU_MTJ, "onPauseBaiduMTJ", CONTEXT, context);
    }

    public static void onPauseMAgent(Context context) {
        invoke(MAGENT, "onPauseMAgent", CONTEXT, context);
    }

    public static void onEventIrsArticle(Context context, ThirdActionStatisticsBean bean) {
        invoke(IRS, "onEventIrsArticle", CONTEXT_BEAN, context, bean);
    }

    public static void onEventIrsVideo(Context context, ThirdActionStatisticsBean bean) {
        invoke(IRS, "onEventIrsVideo", CONTEXT_BEAN, context, bean);
    }

    public static void onEventIrsArticleCollect(Context context, ThirdActionStatisticsBean bean) {
        invoke(IRS, "onEventIrsArticleCollect", CONTEXT_BEAN, context, bean);
    }

    public static void onEventGridSum(Activity activity, ThirdActionStatisticsBean bean) {
        // GridSum's event is looked up with Activity, not Context, as its first parameter type.
        invoke(GRIDSUM, "onEventGridSum", new Class<?>[]{Activity.class, ThirdActionStatisticsBean.class}, activity, bean);
    }

    public static void onEventMAgent(Context context, String event, String label) {
        // Three String-typed parameters after the context, in order: context, event name, label.
        invoke(MAGENT, "onEventMAgent", new Class<?>[]{Context.class, String.class, String.class}, context, event, label);
    }
}
