/*
 * Holds one news list item; the three booleans say which kind it is, and the strings are copied as
 * given. The booleans are independent and default to false, so an item with none set is plain
 * news, and nothing here stops more than one being set. SliderDataBean extends this class without
 * adding fields, so slider pages carry these same fields.
 */
package com.zenbefen.android.factory.bean;

/**
 * An item of a news list: plain news, a slide (an ad slide when ad) or an item of the recommended card (module).
 */
public class NewsBean {
    private String id;
    private String title;
    private String module_id;
    private String content_id;
    private String content_fromid;
    /**
     * A single ready string, not image parts as in ImageData.
     */
    private String imgUrl;
    private String outlink;
    /**
     * Text in whatever form the api sends; nothing here parses it.
     */
    private String publish_time;
    /**
     * ad_id and clktracker are plain text; nothing in this class ties them to the ad flag, so
     * either can be set on any item.
     */
    private String ad_id;
    private String clktracker;
    private boolean module;
    private boolean slide;
    private boolean ad;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public boolean isModule() {
        return module;
    }

    public void setModule(boolean module) {
        this.module = module;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
