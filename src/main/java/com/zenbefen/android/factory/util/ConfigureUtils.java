package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the settings file assets/configure.json once at start. Global values sit in config_map,
 * each module's settings under "modules" keyed by its sign. A key path such as
 * "attrs/CompSlider/slider_aspect_ratio" walks nested JSON objects.
 */
public class ConfigureUtils {
    public static final String CONFIG_FILE = "configure.json";
    public static Map<String, String> config_map = new HashMap<String, String>();
    private static JSONObject modules = new JSONObject();

    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            JSONObject config = new JSONObject(new String(Util.readAll(in), "UTF-8"));
            config_map = toMap(config);
            modules = config.optJSONObject("modules");
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }

    /** The module's settings as JSON text, or null for an unknown sign. */
    public static String getModuleData(String sign) {
        JSONObject module = sign == null ? null : modules.optJSONObject(sign);
        return module == null ? null : module.toString();
    }

    public static Map<String, String> getModuleMap(String sign) {
        try {
            return toMap(new JSONObject(getModuleData(sign)));
        } catch (Exception e) {
            return new HashMap<String, String>();
        }
    }

    /** The module's "api" object: api names to urls, plus the share texts. */
    public static Map<String, String> getApiMap(Map<String, String> module_data) {
        try {
            return toMap(new JSONObject(module_data.get("api")));
        } catch (Exception e) {
            return new HashMap<String, String>();
        }
    }

    /**
     * The api's url, a relative one made absolute against apiHost, always ending in a query part
     * so callers can append "&key=value"; an unknown api gives "".
     */
    public static String getUrl(Map<String, String> api_data, String apiName) {
        String url = api_data == null ? null : api_data.get(apiName);
        if (Util.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http")) {
            url = getMultiValue(config_map, "apiHost", "") + url;
        }
        return url.contains("?") ? url : url + "?";
    }

    public static String getMultiValue(Map<String, String> map, String key, String def) {
        if (map == null) {
            return def;
        }
        String[] path = key.split("/");
        String value = map.get(path[0]);
        try {
            for (int i = 1; i < path.length && value != null; i++) {
                JSONObject object = new JSONObject(value);
                value = object.has(path[i]) ? object.getString(path[i]) : null;
            }
        } catch (Exception e) {
            value = null;
        }
        return value == null ? def : value;
    }

    public static String getMultiValue(String json, String key, String def) {
        try {
            return getMultiValue(toMap(new JSONObject(json)), key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getMultiColor(Map<String, String> map, String key, String defColor) {
        try {
            return Color.parseColor(getMultiValue(map, key, defColor));
        } catch (Exception e) {
            return parseColor(defColor);
        }
    }

    public static int getMultiNum(Map<String, String> map, String key, int def) {
        try {
            return (int) Float.parseFloat(getMultiValue(map, key, def + ""));
        } catch (Exception e) {
            return def;
        }
    }

    /** An unreadable colour gives black. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            map.put(k, object.optString(k));
        }
        return map;
    }
}
