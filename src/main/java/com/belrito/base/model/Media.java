package com.belrito.base.model;

import java.io.Serializable;

/** A product image or video the detail pager shows. */
public class Media implements Serializable {
    public String url;
    /** "IMAGE" or "VIDEO". */
    public String type;
    /** A video's preview image. */
    public String preview;

    public Media(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }
}
