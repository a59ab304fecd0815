package com.zenbefen.android.factory.util.json;

import org.json.JSONObject;

public class JsonUtil {

    /** The key's value as text; a null object, a missing key or a JSON null give "". */
    public static String parseJsonBykey(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }
}
