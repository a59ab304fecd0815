/*
 * Turns the media apis' JSON answers into beans. Each list method walks the array, copies fields
 * by key, joins image objects into urls and reads the aspect ratio inside one try. An element that
 * is not an object, or any other throw, therefore empties the list. parseProgramData then checks
 * each programme's start and the next one's start against the current time to mark the live one.
 * It records that index in the shared static nowPosition, which each call overwrites.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.MixMediaSlideBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.DataConvertUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parsers for the media apis. Each answer is a JSON array; an answer that cannot be read gives an
 * empty list, never a partial one.
 */
public class MixMediaJsonParse {
    /** Index of the programme on air in the schedule parseProgramData read last (0 when none). */
    public static int nowPosition = 0;

    public static ArrayList<VodBean> getVodList(String json) {
        ArrayList<VodBean> list = new ArrayList<VodBean>();
        try {
            // Throws on text that is not a JSON array, and the catch below turns that into an
            // empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                VodBean bean = new VodBean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
                bean.setIs_audio(JsonUtil.parseJsonBykey(object, "is_audio"));
                bean.setLinkurl(JsonUtil.parseJsonBykey(object, "linkurl"));
                bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
                bean.setVideo(JsonUtil.parseJsonBykey(object, "video"));
                // Missing image objects give "" through getImageUrl, so icon and indexpic are
                // never null here.
                bean.setIcon(getImageUrl(object.optJSONObject("icon")));
                bean.setIndexpic(getImageUrl(object.optJSONObject("indexpic")));
                // Reads aspect as text; getRatio splits it and supplies the fallback.
                int[] ratio = getRatio(JsonUtil.parseJsonBykey(object, "aspect"));
                bean.setRatioWidth(ratio[0]);
                bean.setRatioHeight(ratio[1]);
                // The ad object is handed on as is, and is null when the item has none.
                bean.setAd_basebean(ADJsonUtil.getAdBean(object.optJSONObject("ad")));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    public static List<MixMediaSlideBean> getIndexList(String json) {
        List<MixMediaSlideBean> list = new ArrayList<MixMediaSlideBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                MixMediaSlideBean bean = new MixMediaSlideBean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
                bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                // Keeps the picture as parts; null when the item has no indexpic.
                bean.setIndexpic(getImageData(object.optJSONObject("indexpic")));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    public static ArrayList<MixMediaChannelBean> getChannelData(String json) {
        ArrayList<MixMediaChannelBean> list = new ArrayList<MixMediaChannelBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                MixMediaChannelBean bean = new MixMediaChannelBean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
                bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
                bean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
                JSONObject logo = object.optJSONObject("logo");
                // A missing logo and a missing square both reach getImageUrl as null and give "".
                bean.setLogo_square(getImageUrl(logo == null ? null : logo.optJSONObject("square")));
                // The programme name sits inside the nested cur_program object.
                bean.setCur_program_name(JsonUtil.parseJsonBykey(object.optJSONObject("cur_program"), "program"));
                int[] ratio = getRatio(JsonUtil.parseJsonBykey(object, "aspect"));
                bean.setRatioWidth(ratio[0]);
                bean.setRatioHeight(ratio[1]);
                // A fresh map for each channel, left empty when share is absent.
                Map<String, String> shareMap = new HashMap<String, String>();
                JSONObject share = object.optJSONObject("share");
                if (share != null) {
                    Iterator<String> keys = share.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString gives each value as text, so a number arrives in its string
                        // form.
                        shareMap.put(key, share.optString(key));
                    }
                }
                bean.setShareMap(shareMap);
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * A day's schedule in start order. The programme whose start has passed while the next one's
     * has not (the last one runs to the end of its day) is the live one; nowPosition points at
     * it, or at 0 when the day has none.
     */
    public static ArrayList<PlayBean> parseProgramData(String json) {
        ArrayList<PlayBean> list = new ArrayList<PlayBean>();
        // Reset first, so a failed or empty schedule leaves 0 and not the index from an earlier
        // call.
        nowPosition = 0;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                PlayBean bean = new PlayBean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
                bean.setDates(JsonUtil.parseJsonBykey(object, "dates"));
                bean.setStart_time(JsonUtil.parseJsonBykey(object, "start_time"));
                bean.setStime(JsonUtil.parseJsonBykey(object, "stime"));
                bean.setDisplay(JsonUtil.parseJsonBykey(object, "display"));
                // Only a display of exactly "0" blocks playing; any other value, a missing one
                // included, allows it.
                bean.setCanplay(!"0".equals(bean.getDisplay()));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // The same pattern is used to read the current time and to format each start.
        String now = DataConvertUtil.getNowTime(pattern);
        for (int i = 0; i < list.size(); i++) {
            PlayBean bean = list.get(i);
            String start = DataConvertUtil.formatTime(bean.getDates() + " " + bean.getStart_time(), pattern);
            // The end is the next programme's start; the last programme ends at its own date plus
            // 23:59:59. With starts at 08:00 and 09:30 and the time now 09:00, the first programme
            // is live.
            String end = i + 1 < list.size()
                    ? DataConvertUtil.formatTime(list.get(i + 1).getDates() + " " + list.get(i + 1).getStart_time(), pattern)
                    : bean.getDates() + " 23:59:59";
            // The loop does not stop at a match, so if two programmes qualify, both are marked
            // live and nowPosition keeps the later index.
            if (!DataConvertUtil.compareTime(start, now, pattern) && DataConvertUtil.compareTime(end, now, pattern)) {
                bean.setLive(true);
                nowPosition = i;
            }
        }
        return list;
    }

    /**
     * Returns null for a missing object; each part is copied as text and joined only in
     * ImageData.getUrl.
     */
    private static ImageData getImageData(JSONObject object) {
        if (object == null) {
            return null;
        }
        ImageData data = new ImageData();
        data.setHost(JsonUtil.parseJsonBykey(object, "host"));
        data.setDir(JsonUtil.parseJsonBykey(object, "dir"));
        data.setFilepath(JsonUtil.parseJsonBykey(object, "filepath"));
        data.setFilename(JsonUtil.parseJsonBykey(object, "filename"));
        return data;
    }

    /** The url of an api image object (host, dir, filepath, filename); "" for none. */
    public static String getImageUrl(JSONObject object) {
        ImageData data = getImageData(object);
        // The parts are joined with no separators added: host "h/", dir "d/", filepath "p/" and
        // filename "f.jpg" give "h/d/p/f.jpg".
        return data == null ? "" : data.getUrl();
    }

    /** "16:9" gives {16, 9}; a missing or unreadable aspect gives 4:3. */
    private static int[] getRatio(String aspect) {
        try {
            String[] parts = aspect.split(":");
            // trim allows " 16 : 9 ". A third part, as in "16:9:1", is ignored, and "0:0" comes
            // back as {0, 0}.
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (Exception e) {
            // A null aspect, a string with no colon such as "16" and a part such as "wide" all
            // land here.
            return new int[]{4, 3};
        }
    }
}
