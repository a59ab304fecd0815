/*
 * join and goTo are the two halves of one link format: join writes the sign, class name and
 * url-encoded params, and goTo splits them back out for startDetailActivity. startDetailActivity
 * builds an explicit intent in the running app's package. Every launch, whether from a link, an
 * outlink or a share, goes through start, which adds the new-task flag for non-activity contexts
 * and turns a missing activity into a toast.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.util.CustomToast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Navigation. A link made by join reads "sign#ClassName?key=value&..." and opens the activity
 * com.zenbefen.android.factory.&lt;ClassName&gt;Activity with the params, the bundle and the sign as
 * extras; an empty class name opens the content detail page. A non-empty outlink wins and opens
 * as a view intent.
 */
public class Go2Util {
    public static final String PACKAGE = "com.zenbefen.android.factory.";
    /** The page opened for a link with no class name. */
    public static final String DEFAULT_DETAIL = "VideoDetailSimple";

    /**
     * Params are copied into a TreeMap so they come out sorted by key, and the same params always
     * give the same link. For example, sign "news", class "Foo" and {b=2, a=x y} give
     * "news#Foo?a=x+y&b=2". A null sign or class becomes empty text, and a null value becomes an
     * empty param.
     */
    public static String join(String moduleSign, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder(moduleSign == null ? "" : moduleSign).append('#')
                .append(className == null ? "" : className).append('?');
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                // The first pair follows the '?' directly; every later pair is preceded by '&'.
                link.append(link.charAt(link.length() - 1) == '?' ? "" : "&").append(encode(entry.getKey()))
                        .append('=').append(encode(entry.getValue()));
            }
        }
        return link.toString();
    }

    public static void goTo(Context context, String link, String outlink, String title, Bundle bundle) {
        if (!Util.isEmpty(outlink)) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(outlink.trim())));
            return;
        }
        if (Util.isEmpty(link) || !link.contains("#")) {
            return;
        }
        int hash = link.indexOf('#');
        // The '?' is searched for only after the '#', so a '?' inside the sign does not cut the
        // class name; with no '?', the class name runs to the end of the link.
        int query = link.indexOf('?', hash);
        String className = link.substring(hash + 1, query < 0 ? link.length() : query);
        // Copying leaves the caller's bundle unchanged; params and the title overwrite bundle keys
        // of the same name.
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        if (query >= 0) {
            for (String pair : link.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty key are dropped; a value keeps everything after
                // the first '=', including further '=' signs.
                if (eq > 0) {
                    extras.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        if (!TextUtils.isEmpty(title)) {
            extras.putString("title", title);
        }
        startDetailActivity(context, link.substring(0, hash), className, null, extras);
    }

    public static void startDetailActivity(Context context, String sign, String className, String outlink, Bundle bundle) {
        if (!Util.isEmpty(outlink)) {
            goTo(context, null, outlink, null, null);
            return;
        }
        Intent intent = new Intent();
        // For example, class "Foo" starts com.zenbefen.android.factory.FooActivity, and an empty
        // class starts VideoDetailSimpleActivity; both are looked up in the running app's package.
        intent.setClassName(context.getPackageName(), PACKAGE + (Util.isEmpty(className) ? DEFAULT_DETAIL : className) + "Activity");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("sign", sign);
        start(context, intent);
    }

    /** The program's one live page is ModMixMediaStyle8LiveDetail1. */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> extras, Bundle bundle, String outlink) {
        goTo(context, join(sign, "ModMixMediaStyle8LiveDetail1", extras), outlink, null, bundle);
    }

    /** Opens Android's share sheet with the bundle's title, content and content_url. */
    public static void goShareActivity(Context context, String sign, Bundle bundle, String chooserTitle) {
        String text = "";
        for (String key : new String[]{"content", "content_url"}) {
            String value = bundle.getString(key);
            if (!Util.isEmpty(value)) {
                text += (text.length() > 0 ? " " : "") + value;
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        send.putExtra(Intent.EXTRA_TEXT, text.length() > 0 ? text : bundle.getString("title"));
        start(context, Intent.createChooser(send, chooserTitle != null ? chooserTitle : context.getString(R.string.share_to)));
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a service or
        // application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // An unknown class name or an outlink no app can open ends here with the no_page toast
            // instead of a crash.
            CustomToast.showToast(context, R.string.no_page, 0);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            // A malformed escape, such as a lone '%', keeps the raw text instead of failing the
            // whole link.
            return value;
        }
    }
}
