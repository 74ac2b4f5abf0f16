/*
 * Holds one picture for a photo grid. Each constructor fills either path or resource, and type
 * says which one applies; the unused field keeps its default.
 */
package com.qualaro.jdwldriver.model;

import java.io.Serializable;

/** A picture in a photo grid: type 0 a server path, 1 a local file, 2 a placeholder resource. */
public class ImageInfo implements Serializable {
    private String path = "";
    private int type;
    /**
     * Stays -1 unless the resource constructor sets it, so items built from a path keep -1.
     */
    private int resource = -1;
    private String content;

    public ImageInfo(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public ImageInfo(String path, int type, String content) {
        this(path, type);
        this.content = content;
    }

    public ImageInfo(int resource, int type) {
        this.resource = resource;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public int getResource() {
        return resource;
    }

    public String getContent() {
        return content;
    }
}
