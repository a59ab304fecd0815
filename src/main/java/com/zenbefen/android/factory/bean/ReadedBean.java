package com.zenbefen.android.factory.bean;

/**
 * Marks a content item as read.
 */
public class ReadedBean {
    private String module_id;
    private String id;

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
