package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.util.Util;

public class SystemBarTintUtil {

    /**
     * enabled true shows the status bar, tinted, with the strip that keeps the page below it;
     * false (a full-screen video) hides all three.
     */
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View statusBarStrip, boolean enabled) {
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(enabled);
        }
        Util.setVisibility(statusBarStrip, enabled ? View.VISIBLE : View.GONE);
    }
}
