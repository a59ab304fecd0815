/*
 * getDetailBean reads a detail answer into a NewsDetailBean. goShareActivity turns such a bean
 * into the bundle that Go2Util's share sheet reads, using the Context passed to the constructor.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;

/**
 * The content detail page's data and its share.
 */
public class NewsDetailSimpleUtil {
    private final Context context;

    public NewsDetailSimpleUtil(Context context) {
        this.context = context;
    }

    public static NewsDetailBean getDetailBean(JSONObject json) {
        // Every field is read as text through JsonUtil, so a null object or a missing key leaves
        // the field "" rather than null.
        NewsDetailBean bean = new NewsDetailBean();
        bean.setId(JsonUtil.parseJsonBykey(json, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(json, "column_name"));
        bean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
        bean.setContent_url(JsonUtil.parseJsonBykey(json, "content_url"));
        bean.setIndexpic(JsonUtil.parseJsonBykey(json, "indexpic"));
        bean.setVideo_url(JsonUtil.parseJsonBykey(json, "video_url"));
        bean.setIs_audio(JsonUtil.parseJsonBykey(json, "is_audio"));
        bean.setIsComment(JsonUtil.parseJsonBykey(json, "is_comment"));
        return bean;
    }

    /**
     * Shares the item: its title and brief, and its page (the share site's when one is set).
     * fromVideo marks a share from the player.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean fromVideo) {
        // Nothing is shared before the detail has loaded.
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", bean.getBrief());
        // With a share site prefix P set, the url becomes P + "pages/news/index.html?id=" + id, so
        // id "7" gives P + "pages/news/index.html?id=7"; with no prefix, the item's own
        // content_url is used. The id comes from the caller, not from the bean.
        bundle.putString("content_url", TextUtils.isEmpty(Variable.SHARE_Default_Link) ? bean.getContent_url()
                : Variable.SHARE_Default_Link + "pages/news/index.html?id=" + id);
        bundle.putString("pic_url", bean.getIndexpic());
        bundle.putString("module", sign);
        if (fromVideo) {
            bundle.putString("from_full_video", "1");
        }
        Go2Util.goShareActivity(context, sign, bundle, null);
    }
}
