/*
 * Holds one leave request as a plain bean of six text fields, with getter and setter pairs and no
 * logic. Dates, hours and the check state all stay strings, so sorting or summing needs parsing,
 * and unset values are null. It neither extends BaseModel nor implements Serializable, so it
 * cannot go into an intent as a Serializable extra.
 */
package com.qualaro.jdwldriver.model;

/** A leave request of Q_Get_Chauffer_Askleave_List_APP, as the record list shows it. */
public class DriverLeave {
    private String username;
    private String opdate;
    private String applytype;
    private String begindate;
    private String applyhours;
    private String checkstate;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOpdate() {
        return opdate;
    }

    public void setOpdate(String opdate) {
        this.opdate = opdate;
    }

    public String getApplytype() {
        return applytype;
    }

    public void setApplytype(String applytype) {
        this.applytype = applytype;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getApplyhours() {
        return applyhours;
    }

    public void setApplyhours(String applyhours) {
        this.applyhours = applyhours;
    }

    public String getCheckstate() {
        return checkstate;
    }

    public void setCheckstate(String checkstate) {
        this.checkstate = checkstate;
    }
}
