package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture as the api gives it; the parts joined make its url.
 */
public class ImageData implements Serializable {
    private String host;
    private String dir;
    private String filepath;
    private String filename;

    public void setHost(String host) {
        this.host = host;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return host + dir + filepath + filename;
    }
}
