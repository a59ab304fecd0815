package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * What the play statistics report about the item on screen; type is "live" or "vod".
 */
public class CloudStatisticsShareBean implements Serializable {
    private String id;
    private String title;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
