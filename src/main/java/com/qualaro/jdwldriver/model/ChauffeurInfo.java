/*
 * Holds the driver's certification data as a Serializable bean with no logic: identity and licence
 * numbers, vehicle details, the assigned centre and area, and photo paths. Values pass in and out
 * only through getter and setter pairs, and nothing checks one value against another. Every field,
 * including weight and volumn, is a String, so callers parse numbers themselves and see null for
 * any value never set. Because no serialVersionUID is declared, adding, removing or renaming a
 * field changes the derived one and stops older serialized copies from reading back.
 */
package com.qualaro.jdwldriver.model;

import java.io.Serializable;

/** The driver's certification record (QSP_GET_MyUserInfo_Chauffer_APP); istrue "1" is certified, "2" refused. */
public class ChauffeurInfo implements Serializable {
    /**
     * The state is compared as text, not as a number, so a caller testing for "1" or "2" must use
     * string equality; null means no state was set.
     */
    private String istrue;
    private String remark;
    private String earea;
    /**
     * The centre id and name are two separate fields that are not kept in step here; setting one
     * leaves the other as it was.
     */
    private String centerid;
    private String centername;
    private String trueName;
    private String trueCode;
    private String jszcode;
    private String xszcode;
    private String vehiclebrand;
    private String vehicleno;
    private String vehicletypeid;
    /**
     * Weight and volume are text here, while CarInfo holds them as doubles, so copying between the
     * two needs a parse that can fail on empty or malformed text.
     */
    private String weight;
    private String volumn;
    /**
     * Four picture fields (codePic, codeFanPic, jszPic and xszPic) each have a companion *_auth
     * field right after them, while carPic has none. Each pair is set independently, so updating a
     * picture does not clear or refresh its companion.
     */
    private String codePic;
    private String codePic_Just_auth;
    private String codeFanPic;
    private String codePic_back_auth;
    private String jszPic;
    private String jszcode_pic_auth;
    private String xszPic;
    private String xszcode_pic_auth;
    private String carPic;

    public String getIstrue() {
        return istrue;
    }

    public void setIstrue(String istrue) {
        this.istrue = istrue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEarea() {
        return earea;
    }

    public void setEarea(String earea) {
        this.earea = earea;
    }

    public String getCenterid() {
        return centerid;
    }

    public void setCenterid(String centerid) {
        this.centerid = centerid;
    }

    public String getCentername() {
        return centername;
    }

    public void setCentername(String centername) {
        this.centername = centername;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getTrueCode() {
        return trueCode;
    }

    public void setTrueCode(String trueCode) {
        this.trueCode = trueCode;
    }

    public String getJszcode() {
        return jszcode;
    }

    public void setJszcode(String jszcode) {
        this.jszcode = jszcode;
    }

    public String getXszcode() {
        return xszcode;
    }

    public void setXszcode(String xszcode) {
        this.xszcode = xszcode;
    }

    public String getVehiclebrand() {
        return vehiclebrand;
    }

    public void setVehiclebrand(String vehiclebrand) {
        this.vehiclebrand = vehiclebrand;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getVehicletypeid() {
        return vehicletypeid;
    }

    public void setVehicletypeid(String vehicletypeid) {
        this.vehicletypeid = vehicletypeid;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getCodePic() {
        return codePic;
    }

    public void setCodePic(String codePic) {
        this.codePic = codePic;
    }

    public String getCodePic_Just_auth() {
        return codePic_Just_auth;
    }

    public void setCodePic_Just_auth(String codePic_Just_auth) {
        this.codePic_Just_auth = codePic_Just_auth;
    }

    public String getCodeFanPic() {
        return codeFanPic;
    }

    public void setCodeFanPic(String codeFanPic) {
        this.codeFanPic = codeFanPic;
    }

    public String getCodePic_back_auth() {
        return codePic_back_auth;
    }

    public void setCodePic_back_auth(String codePic_back_auth) {
        this.codePic_back_auth = codePic_back_auth;
    }

    public String getJszPic() {
        return jszPic;
    }

    public void setJszPic(String jszPic) {
        this.jszPic = jszPic;
    }

    public String getJszcode_pic_auth() {
        return jszcode_pic_auth;
    }

    public void setJszcode_pic_auth(String jszcode_pic_auth) {
        this.jszcode_pic_auth = jszcode_pic_auth;
    }

    public String getXszPic() {
        return xszPic;
    }

    public void setXszPic(String xszPic) {
        this.xszPic = xszPic;
    }

    public String getXszcode_pic_auth() {
        return xszcode_pic_auth;
    }

    public void setXszcode_pic_auth(String xszcode_pic_auth) {
        this.xszcode_pic_auth = xszcode_pic_auth;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }
}
