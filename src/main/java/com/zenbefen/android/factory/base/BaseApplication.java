/*
 * Runs once per process before any activity starts. It keeps itself for getInstance, stores the
 * screen size and density in Variable, and loads the settings with ConfigureUtils.init.
 * shareDefaultLink is read only after that init. ImageLoader is initialised only when it is not
 * set up already.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Reads the settings and the screen size, then starts the image loader and the statistics.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // WIDTH is the shorter side and HEIGHT the longer, so they do not depend on the start
        // orientation; 1920×1080 in landscape gives WIDTH 1080 and HEIGHT 1920.
        Variable.WIDTH = Math.min(metrics.widthPixels, metrics.heightPixels);
        Variable.HEIGHT = Math.max(metrics.widthPixels, metrics.heightPixels);
        Variable.DESITY = metrics.density;
        Variable.APP_NAME = getString(R.string.app_name);
        ConfigureUtils.init(this);
        Variable.SHARE_Default_Link = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareDefaultLink", "");
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        ThirdStatisticsUtil.initThirdStatistics(this);
        ThirdStatisticsUtil.initThirdStatisticsOfApplication(this);
    }
}
