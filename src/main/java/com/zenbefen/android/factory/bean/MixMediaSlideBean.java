/*
 * Holds one header slide as getIndexList fills it. Unlike most beans here, it keeps its picture as
 * an ImageData, so the url is joined only when getIndexpic().getUrl() is called.
 */
package com.zenbefen.android.factory.bean;

/**
 * A slide in the column detail header.
 */
public class MixMediaSlideBean {
    private String id;
    private String title;
    private String module_id;
    /**
     * Copied as text from the api, like id and module_id.
     */
    private String content_fromid;
    private String outlink;
    /**
     * Null when the api item has no indexpic object, so callers must check it before asking for
     * the url.
     */
    private ImageData indexpic;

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

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }
}
