/*
 * Serializable bean for the driver, filled field by field through setters from the server's
 * replies and read back through getters. Being Serializable lets the whole object be passed or
 * stored as one value. No setter validates or converts anything, so each field holds exactly what
 * the reply carried, including null for absent text fields.
 */
package com.qualaro.jdwldriver.model;

import java.io.Serializable;

/** The logged-in driver as the server's login and profile replies give it. */
public class User implements Serializable {
    private String gid;
    private String userid;
    private String usermb;
    private String truename;
    private String portrait_path;
    private String vehicleno;
    private String engagementtype;
    /**
     * Int flag rather than boolean; the bean stores whatever number it is given.
     */
    private int isdebugger;
    /**
     * Also a plain int with no range check; any value the reply sends is kept.
     */
    private int showfee;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsermb() {
        return usermb;
    }

    public void setUsermb(String usermb) {
        this.usermb = usermb;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getPortrait_path() {
        return portrait_path;
    }

    public void setPortrait_path(String portrait_path) {
        this.portrait_path = portrait_path;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getEngagementtype() {
        return engagementtype;
    }

    public void setEngagementtype(String engagementtype) {
        this.engagementtype = engagementtype;
    }

    public int getIsdebugger() {
        return isdebugger;
    }

    public void setIsdebugger(int isdebugger) {
        this.isdebugger = isdebugger;
    }

    public int getShowfee() {
        return showfee;
    }

    public void setShowfee(int showfee) {
        this.showfee = showfee;
    }
}
