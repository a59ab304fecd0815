/*
 * Each statistics call sends a fixed event name with a label made from the bean's id plus an
 * optional ":"-prefixed number; for example, id "42" with position 3000 gives "42:3000". The beans
 * come from getLiveCloudBean or getVodCloudBean and are typed "live" or "vod". loadImage passes an
 * empty url for a null image so the loader shows the placeholder.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Media helpers: picture loading from the api's image objects and the play statistics, which go
 * out through ThirdStatisticsUtil as events labelled with the item's id. A null bean (nothing
 * loaded yet) reports nothing.
 */
public class ModMixMediaUtil {
    /** Seconds between the "still watching" reports of a live channel. */
    public static final int LIVE_HEARTBEAT_SECONDS = 60;

    public static void loadImage(Context context, ImageData imageData, ImageView imageView, int width, int height, int placeholder) {
        ImageLoaderUtil.loadingImg(context, imageData == null ? "" : imageData.getUrl(), imageView, placeholder, width, height);
    }

    public static CloudStatisticsShareBean getLiveCloudBean(MixMediaChannelBean channel) {
        // channel must not be null; its id and name become the bean's id and title.
        return cloudBean(channel.getId(), channel.getName(), "live");
    }

    public static CloudStatisticsShareBean getVodCloudBean(VodBean vod) {
        return cloudBean(vod.getId(), vod.getTitle(), "vod");
    }

    private static CloudStatisticsShareBean cloudBean(String id, String title, String type) {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setType(type);
        return bean;
    }

    /** Reports the channel now and then every LIVE_HEARTBEAT_SECONDS until the pool is released. */
    public static ScheduledExecutorService onLiveStatisticsAction(final Context context, final CloudStatisticsShareBean bean) {
        // The caller owns the returned pool and must shut it down to stop the reports; it is
        // returned even when bean is null, with nothing scheduled.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        if (bean != null) {
            // An initial delay of 0 sends the first heartbeat at once, then one every 60 seconds
            // on the pool's single thread, not on the main thread.
            service.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    report(context, "live_heartbeat", bean, "");
                }
            }, 0, LIVE_HEARTBEAT_SECONDS, TimeUnit.SECONDS);
        }
        return service;
    }

    public static void sendStatisticsLiveDisconnet(Context context, CloudStatisticsShareBean bean, long position) {
        report(context, "live_disconnect", bean, ":" + position);
    }

    public static void vodPageFinished(Context context, CloudStatisticsShareBean bean) {
        report(context, "vod_page", bean, "");
    }

    public static void onVodStatisticAction(Context context, CloudStatisticsShareBean bean, String seconds) {
        // seconds is appended as given, so "90" gives a label such as "42:90".
        report(context, "vod_duration", bean, ":" + seconds);
    }

    private static void report(Context context, String event, CloudStatisticsShareBean bean, String extra) {
        if (bean != null) {
            ThirdStatisticsUtil.onEventMAgent(context, event, bean.getId() + extra);
        }
    }
}
