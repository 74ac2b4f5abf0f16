/*
 * Holds an image record as the text fields imghost, id and imgpath plus an int code, exposed
 * through plain getters and setters.
 */
package com.qualaro.jdwldriver.model;

public class PicPathData extends BaseModel {
    /**
     * No field has an initializer, so the strings read as null and code as 0 until set.
     */
    private String imghost;
    private String id;
    private String imgpath;
    private int code;

    public int getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getImghost() {
        return imghost;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImghost(String imghost) {
        this.imghost = imghost;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
