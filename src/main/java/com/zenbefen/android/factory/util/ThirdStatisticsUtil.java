/*
 * Sends app events to several analytics services from one place. Most calls hand off to
 * ThirdStatisticsReflectUtil. Umeng events and the Umeng kill notice call MobclickAgent directly.
 * The MAgent teardown and the Baidu event find their helper classes by name through reflection and
 * swallow every failure. Lifecycle use is split: initThirdStatisticsOfApplication sets up only
 * Irs, initThirdStatistics sets up Umeng, Baidu, MAgent and GridSum, and onResume/onPause go to
 * Umeng, Baidu and MAgent. The tab, column and normal action methods pack their strings into a
 * ThirdActionStatisticsBean and all report through the GridSum event.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

/**
 * 集成各个统计平台调用时反射统一管理
 */
public class ThirdStatisticsUtil {

    public static final String EVENT_START_MODULE = "start_module";

    public static void initThirdStatistics(Context context) {

        ThirdStatisticsReflectUtil.initUmeng(context);

        ThirdStatisticsReflectUtil.initBaiduMTJ(context);

        ThirdStatisticsReflectUtil.initMAgent(context);

        ThirdStatisticsReflectUtil.initGridSum();
    }

    public static void initThirdStatisticsOfApplication(Context context) {

        ThirdStatisticsReflectUtil.initIrsStat(context);
    }

    /**
     * UMeng统计，分析
     */
    public static void onResume(Context context) {
        ThirdStatisticsReflectUtil.onResumeUmeng(context);

        ThirdStatisticsReflectUtil.onResumeBaiduMTJ(context);

        ThirdStatisticsReflectUtil.onResumeMAgent(context);
    }

    public static void onPause(Context context) {
        ThirdStatisticsReflectUtil.onPauseUmeng(context);

        ThirdStatisticsReflectUtil.onPauseBaiduMTJ(context);

        ThirdStatisticsReflectUtil.onPauseMAgent(context);
    }

    public static void onArticalClickAction(Context mContext, ThirdActionStatisticsBean bean) {
        // A null bean is dropped silently, so no Irs event is sent.
        if (bean != null) {
            ThirdStatisticsReflectUtil.onEventIrsArticle(mContext, bean);
        }
    }

    public static void onVideoClickAction(Context mContext, ThirdActionStatisticsBean bean) {
        if (bean != null) {
            ThirdStatisticsReflectUtil.onEventIrsVideo(mContext, bean);
        }
    }

    /**
     * 收藏统计
     */
    public static void onArticalCollectAction(Context mContext, ThirdActionStatisticsBean bean) {
        if (bean != null) {
            ThirdStatisticsReflectUtil.onEventIrsArticleCollect(mContext, bean);
        }
    }

    /**
     * tab统计
     */
    public static void onTabMenuAction(Context mContext, ThirdActionStatisticsBean bean) {
        // Unlike the article and video methods, this passes the bean on without a null check. The
        // context must be an Activity, or the cast throws ClassCastException.
        ThirdStatisticsReflectUtil.onEventGridSum((Activity) mContext, bean);
    }

    public static void onTabMenuAction(Context mContext, String actionName, String lastLabel, String contentId, String contentColumn, String actionType) {
        // The mapping is lastLabel→value1, contentId→value2, contentColumn→value3,
        // actionType→value4, with actionName set last. onColumnTabAction and onNormalAction use
        // the same mapping and target, so the three methods behave the same.
        ThirdActionStatisticsBean bean = new ThirdActionStatisticsBean();
        bean.setValue1(lastLabel);
        bean.setValue2(contentId);
        bean.setValue3(contentColumn);
        bean.setValue4(actionType);
        bean.setActionName(actionName);

        ThirdStatisticsReflectUtil.onEventGridSum((Activity) mContext, bean);
    }

    public static void onColumnTabAction(Context mContext, String actionName, String lastLabel, String contentId, String contentColumn, String actionType) {
        ThirdActionStatisticsBean bean = new ThirdActionStatisticsBean();
        bean.setValue1(lastLabel);
        bean.setValue2(contentId);
        bean.setValue3(contentColumn);
        bean.setValue4(actionType);
        bean.setActionName(actionName);

        ThirdStatisticsReflectUtil.onEventGridSum((Activity) mContext, bean);
    }

    public static void onNormalAction(Context mContext, String actionName, String lastLabel, String contentId, String contentColumn, String actionType) {
        ThirdActionStatisticsBean bean = new ThirdActionStatisticsBean();
        bean.setValue1(lastLabel);
        bean.setValue2(contentId);
        bean.setValue3(contentColumn);
        bean.setValue4(actionType);
        bean.setActionName(actionName);

        ThirdStatisticsReflectUtil.onEventGridSum((Activity) mContext, bean);
    }


    public static void onEventUmeng(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }

    //进程结束时通知各统计平台销毁
    public static void onKillProcessEvent(final Context context) {
        // The Umeng call is made first and outside the try, so it runs even when the MAgent helper
        // below is missing.
        MobclickAgent.onKillProcess(context);

        try {
            // If the helper class is absent, ClassNotFoundException is caught below and the MAgent
            // teardown is skipped without any error.
            Class<?> Utils = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            final Method method = Utils.getMethod("destroyMAgent", Context.class);
            // Invoking with a null target works only because destroyMAgent is looked up as a
            // static method taking a Context.
            method.invoke(null, context);
        } catch (Exception e) {

        }
    }


    public static void onEventBaiduMTJ(final Context context, final String event, final String sign) {

        try {
            Class<?> Utils = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            // The class and method lookup runs on the calling thread; if it fails, nothing is
            // posted.
            final Method method = Utils.getMethod("onEventBaiduMTJ", Context.class, String.class, String.class);
            // The module-name lookup and the event call run later in the posted Runnable, not
            // before this method returns.
            Util.getHandler(context).post(new Runnable() {

                @Override
                public void run() {
                    try {
                        String json;
                        String name;
                        // sign selects the module's configuration JSON, and the event is reported
                        // with the value read under "name" from it, not with sign itself; any
                        // failure loses the event silently.
                        json = ConfigureUtils.getModuleData(sign);
                        name = ConfigureUtils.getMultiValue(json, "name", sign);
                        method.invoke(null, context, event, name);

                    } catch (Exception e) {

                    }

                }
            });

        } catch (Exception e) {
        }
    }

    public static void onEventMAgent(Context context, String event, String label) {
        ThirdStatisticsReflectUtil.onEventMAgent(context, event, label);
    }

}
