/*
 * Turns JSON array text into lists of channel-node and live-channel beans, and gives a view a
 * solid, evenly rounded background. Each parser builds a new list and reads fields through
 * JsonUtil.parseJsonBykey. If parsing fails partway, getChannelNode keeps the nodes it has already
 * added. getLiveData instead empties its whole list on any error that reaches its outer catch.
 * Inside each live entry, the current-program, next-program and logo blocks fail independently,
 * and a failed block only leaves its own fields unset.
 */
package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zenbefen.android.factory.bean.ChannelNodeBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModMixMediaStyle8Util {

    public static ArrayList<ChannelNodeBean> getChannelNode(String json) {
        ArrayList<ChannelNodeBean> nodeBeanArrayList = new ArrayList<ChannelNodeBean>();
        try {
            // Malformed text throws JSONException here, and the empty catch then returns an empty
            // list.
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ChannelNodeBean nodeBean = new ChannelNodeBean();
                    nodeBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    nodeBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                    // Beans are added one per element, in array order, so "[]" gives an empty
                    // list.
                    nodeBeanArrayList.add(nodeBean);
                }
            }
        } catch (Exception ex) {

        }
        // After a mid-array failure the caller gets only the nodes parsed before it, with no sign
        // that any were dropped.
        return nodeBeanArrayList;
    }

    public static void setSolideBg(View view, int bgcolor, int rounded) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(bgcolor);
        // The eight values are x/y radius pairs for the four corners, so one value gives every
        // corner the same circular radius in pixels; for example, rounded 0 gives square corners.
        normal_drawable.setCornerRadii(new float[]{rounded, rounded, rounded, rounded, rounded, rounded, rounded, rounded});
        view.setBackgroundDrawable(normal_drawable);
    }

    public static ArrayList<MixMediaBean> getLiveData(String json) {
        ArrayList<MixMediaBean> data = new ArrayList<MixMediaBean>();
        try {
            JSONArray array = new JSONArray(json);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws when an element is not an object, and that reaches the
                // outer catch, which discards every entry parsed so far.
                JSONObject object = array.getJSONObject(i);
                MixMediaBean mixMediaBean = new MixMediaBean();
                mixMediaBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                mixMediaBean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                mixMediaBean.setName(JsonUtil.parseJsonBykey(object, "name"));
                mixMediaBean.setAudio_only(JsonUtil.parseJsonBykey(object, "audio_only"));
                mixMediaBean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                try {
                    // When "cur_program" is missing or not an object this throws, and only program
                    // and time stay unset; the entry is still added.
                    JSONObject program_obj = object.getJSONObject("cur_program");
                    mixMediaBean.setProgram(JsonUtil.parseJsonBykey(program_obj, "program"));
                    mixMediaBean.setTime(JsonUtil.parseJsonBykey(program_obj, "start_time"));
                } catch (Exception ex) {

                }
                try {
                    JSONObject next_program = object.getJSONObject("next_program");
                    mixMediaBean.setNextprogram(JsonUtil.parseJsonBykey(next_program, "program"));
                    mixMediaBean.setNexttime(JsonUtil.parseJsonBykey(next_program, "start_time"));
                } catch (Exception ex) {

                }
                try {
                    // The logo URL is built from logo.rectangle by joining host, dir, filepath and
                    // filename with no separators, so "h/" + "d/" + "p/" + "f.png" gives
                    // "h/d/p/f.png".
                    JSONObject logoobj = object.getJSONObject("logo");
                    JSONObject rect = logoobj.getJSONObject("rectangle");
                    StringBuilder sb = new StringBuilder();
                    sb.append(JsonUtil.parseJsonBykey(rect, "host"));
                    sb.append(JsonUtil.parseJsonBykey(rect, "dir"));
                    sb.append(JsonUtil.parseJsonBykey(rect, "filepath"));
                    sb.append(JsonUtil.parseJsonBykey(rect, "filename"));
                    mixMediaBean.setLogo(sb.toString());
                } catch (Exception ex) {

                }
                data.add(mixMediaBean);
            }
        } catch (Exception ex) {
            // Clearing here makes any failure outside the nested blocks all-or-nothing for the
            // caller.
            data.clear();
        }
        return data;
    }
}
