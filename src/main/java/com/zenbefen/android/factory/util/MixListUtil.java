/*
 * getNewsList turns the api's array into NewsBean items. Every field is read through JsonUtil, so
 * a missing or null key becomes "", and the picture is read through MixMediaJsonParse.
 * formatterBean then copies one such item into the bean the slider pages use.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The news list module's data: its api's items and the slider's pages made from them.
 */
public class MixListUtil {

    /** The news api's answer; an unreadable one gives an empty list. */
    public static ArrayList<NewsBean> getNewsList(String json) {
        ArrayList<NewsBean> list = new ArrayList<NewsBean>();
        try {
            // Any parse error, even in a single item, lands in the catch below and empties the
            // whole list, so callers get either every item or none. For example, an object at the
            // top level instead of an array gives an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                NewsBean bean = new NewsBean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
                bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
                bean.setImgUrl(MixMediaJsonParse.getImageUrl(object.optJSONObject("indexpic")));
                // A flag is true only when the value reads as "1"; "0", "true" or a missing key
                // all give false.
                bean.setSlide("1".equals(JsonUtil.parseJsonBykey(object, "is_slide")));
                bean.setModule("1".equals(JsonUtil.parseJsonBykey(object, "is_module")));
                bean.setAd("1".equals(JsonUtil.parseJsonBykey(object, "is_ad")));
                bean.setAd_id(JsonUtil.parseJsonBykey(object, "ad_id"));
                bean.setClktracker(JsonUtil.parseJsonBykey(object, "clktracker"));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /** The slider's page for a slide item. */
    public static SliderDataBean formatterBean(NewsBean news) {
        // Copies the fields the slider shows; the ad flag is carried over, but the slide and
        // module flags are not.
        SliderDataBean slide = new SliderDataBean();
        slide.setId(news.getId());
        slide.setTitle(news.getTitle());
        slide.setModule_id(news.getModule_id());
        slide.setContent_id(news.getContent_id());
        slide.setContent_fromid(news.getContent_fromid());
        slide.setImgUrl(news.getImgUrl());
        slide.setOutlink(news.getOutlink());
        slide.setPublish_time(news.getPublish_time());
        slide.setAd(news.isAd());
        slide.setAd_id(news.getAd_id());
        slide.setClktracker(news.getClktracker());
        return slide;
    }
}
