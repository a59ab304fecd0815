package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Small helpers shared by every screen: null-safe view updates, unit conversion, the response
 * cache over FinalDb, network state and list grouping.
 */
public class Util {
    /** Class names of this app's services between their onCreate and onDestroy. */
    public static final Set<String> RUNNING_SERVICES = new HashSet<String>();
    private static Handler handler;

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public static void startAnimation(View view, Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    /** Null, blank and the text "null" all count as empty. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** The cached row saved under key, or null. */
    public static <T> T find(FinalDb fdb, Class<T> clazz, String key) {
        if (fdb == null) {
            return null;
        }
        List<T> list = fdb.findAllByWhere(clazz, "url = ?", key);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Replaces the cached row under key; clazz is DBListBean or a subclass of it. */
    public static void save(FinalDb fdb, Class clazz, String data, String key) {
        if (fdb == null) {
            return;
        }
        try {
            DBListBean bean = (DBListBean) clazz.newInstance();
            bean.setUrl(key);
            bean.setData(data);
            bean.setSave_time(System.currentTimeMillis() + "");
            fdb.deleteByWhere(clazz, "url = ?", key);
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** dp to pixels at the screen's density. */
    public static int toDip(float dp) {
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    public static int dip2px(float dp) {
        return toDip(dp);
    }

    /** Scales a size given for a 320-wide design to this screen's width. */
    public static int parseSize320(int size) {
        return size * Variable.WIDTH / 320;
    }

    public static Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean isConnected() {
        NetworkInfo info = networkInfo(BaseApplication.getInstance());
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        NetworkInfo info = networkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo networkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static String getString(int resId) {
        return getString(BaseApplication.getInstance(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** Groups the list into rows of at most n items, in order. */
    public static List splitList(List list, int n) {
        ArrayList<List> rows = new ArrayList<List>();
        if (list != null) {
            for (int i = 0; i < list.size(); i += n) {
                rows.add(new ArrayList(list.subList(i, Math.min(i + n, list.size()))));
            }
        }
        return rows;
    }

    /** Milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String generateTime(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The picture's url asking for a w x h copy. */
    public static String getImageUrlByWidthHeight(String url, int w, int h) {
        return url + (url.contains("?") ? "&" : "?") + "w=" + w + "&h=" + h;
    }

    /**
     * A tap on an ad: the ad service is not part of this program, so the tap goes to the
     * statistics as the event "ad_&lt;type&gt;:&lt;adId&gt;".
     */
    public static void customADStatistics(Context context, String type, String outlink, String adId, String title, String clktracker) {
        ThirdStatisticsUtil.onEventUmeng(context, "ad_" + type + ":" + adId);
    }

    public static boolean isServiceRunning(String className) {
        return RUNNING_SERVICES.contains(className);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
