/*
 * Holds one playable item's data as plain fields, each with a getter and setter and no checks or
 * logic. In this program only VideoPlayerBase.initAdData reads it, taking getM3u8 as the url to
 * play; a null bean gives a null url there.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.VideoRateBean;
import java.util.ArrayList;

/**
 * A playable item: a live channel, or one programme of its schedule (dates "yyyy-MM-dd", start_time "HH:mm", display "0" when it may not be played).
 */
public class PlayBean {
    private String id;
    private String title;
    private String columnName;
    /**
     * The stream url given to the player; if it is empty, setVideoUrl returns without playing
     * anything.
     */
    private String m3u8;
    private boolean canplay;
    private boolean live;
    private String stime;
    private String dates;
    private String start_time;
    private String display;
    /**
     * The getter returns this list itself rather than a copy, so a caller's changes to the list
     * show here, and null stays null.
     */
    private ArrayList<VideoRateBean> channel_stream;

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

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public boolean isCanplay() {
        return canplay;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }
}
