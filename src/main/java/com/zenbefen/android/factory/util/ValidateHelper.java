package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * Decides whether an api answer is data: an empty answer, "null" or an error object
 * ({"ErrorCode":..., "ErrorText":...}) is not, while an empty list is (a page with nothing on
 * it). The error text is shown as a toast.
 */
public class ValidateHelper {

    public static boolean isValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    public static boolean isValidData(Context context, String json, boolean showToast) {
        if (Util.isEmpty(json)) {
            return false;
        }
        String text = json.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(text);
                if (object.has("ErrorCode")) {
                    if (showToast && context != null) {
                        CustomToast.showToast(context, object.optString("ErrorText", object.optString("ErrorCode")), 0);
                    }
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
}
