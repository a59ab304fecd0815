/*
 * Holds one content item's detail as text copied from the api. Its flags stay strings, so readers
 * compare values such as isComment against "0" rather than test a boolean.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content item's detail: isComment "0" switches its comment bar off.
 */
public class NewsDetailBean {
    private String id;
    private String title;
    private String column_name;
    private String brief;
    private String content_url;
    /**
     * One string here, unlike the ImageData parts a slide keeps.
     */
    private String indexpic;
    private String video_url;
    /**
     * Text like the other flags; no value is checked in this class.
     */
    private String is_audio;
    private String isComment;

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

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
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

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }
}
