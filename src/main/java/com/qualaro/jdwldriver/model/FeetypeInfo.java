package com.qualaro.jdwldriver.model;

/** A fee type of QSP_Get_Apply_Fee_Type: its id and its name. */
public class FeetypeInfo {
    private String gid;
    private String feetype;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }
}
