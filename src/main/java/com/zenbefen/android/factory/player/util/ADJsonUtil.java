package com.zenbefen.android.factory.player.util;

import com.zenbefen.android.factory.bean.AdBaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds the "ad" object of an answer. The ad service is not part of this program (see
 * AdBaseBean), so an ad is only recognised.
 */
public class ADJsonUtil {

    /** null for a missing or empty ad object. */
    public static AdBaseBean getAdBean(JSONObject object) {
        return object == null || object.length() == 0 ? null : new AdBaseBean();
    }

    /** The ad of an answer that is an object, or an array whose first object holds it. */
    public static AdBaseBean parseAdData(String response) {
        try {
            String text = response.trim();
            JSONObject object = text.startsWith("[") ? new JSONArray(text).optJSONObject(0) : new JSONObject(text);
            return getAdBean(object == null ? null : object.optJSONObject("ad"));
        } catch (Exception e) {
            return null;
        }
    }
}
