/*
 * Holds one VOD column or episode as getVodList fills it. It has text fields copied from the api,
 * icon and indexpic already joined into url strings, a picture ratio and the parsed ad data. Being
 * Serializable, it needs every field type to be serializable too, and AdBaseBean is.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A VOD column or episode. is_audio "1" marks audio; video is the stream url.
 */
public class VodBean implements Serializable {
    private String id;
    private String name;
    /**
     * name and title are copied separately; nothing here picks one over the other.
     */
    private String title;
    private String brief;
    /**
     * The joined url of the api's icon object, or an empty string when there is none.
     */
    private String icon;
    private String indexpic;
    private String is_audio;
    private String linkurl;
    private String content_url;
    private String video;
    /**
     * 4 and 3 when the api's aspect is missing, has no colon or holds something other than two
     * whole numbers.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Built by ADJsonUtil.getAdBean from the api's ad object.
     */
    private AdBaseBean ad_basebean;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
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

    public AdBaseBean getAd_basebean() {
        return ad_basebean;
    }

    public void setAd_basebean(AdBaseBean ad_basebean) {
        this.ad_basebean = ad_basebean;
    }
}
