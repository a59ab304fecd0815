/*
 * Plain holder for one live channel row. Every field is a string copied as the api gives it, with
 * no parsing or checks, so times and flags stay text.
 */
package com.zenbefen.android.factory.bean;

/**
 * A live channel in the Live tab, with its current and next programme.
 */
public class MixMediaBean {
    private String id;
    private String module_id;
    private String name;
    /**
     * A text flag like every other field here, not a boolean, so readers must compare strings.
     */
    private String audio_only;
    private String outlink;
    /**
     * program and time describe the programme on air; nextprogram and nexttime describe the one
     * after it.
     */
    private String program;
    private String time;
    private String nextprogram;
    private String nexttime;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNextprogram(String nextprogram) {
        this.nextprogram = nextprogram;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
