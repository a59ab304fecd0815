/*
 * Carries one live channel's detail as getChannelData fills it. The square logo is already joined
 * into a single url, and the programme name is lifted out of a nested object. The share texts come
 * as a map; no field is checked or derived here.
 */
package com.zenbefen.android.factory.bean;

import java.util.Map;

/**
 * A live channel's detail: its stream, logo, current programme and share texts.
 */
public class MixMediaChannelBean {
    private String id;
    private String name;
    private String brief;
    private String content_url;
    /**
     * An empty string, not null, when the api sends no logo or no square image.
     */
    private String logo_square;
    private String m3u8;
    private String cur_program_name;
    /**
     * Width and height of the picture ratio: "16:9" gives 16 and 9, and a missing or unreadable
     * aspect gives 4 and 3.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Each key of the api's share object with its value as text; getChannelData sets an empty map,
     * never null, when there is none.
     */
    private Map<String, String> shareMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
