/*
 * Plain bean for one account record, filled through setters and read through getters. Every field,
 * including the amount and the time, is kept as a String exactly as supplied, so nothing here
 * parses or does arithmetic.
 */
package com.qualaro.jdwldriver.model;

/** A record of the driver's account (Q_Get_Chauffer_Account_APP): its type, amount, time and remark. */
public class MoneyRecordInfo {
    private String xmtype;
    private String acc;
    private String opdate;
    private String remark;

    public String getXmtype() {
        return xmtype;
    }

    public void setXmtype(String xmtype) {
        this.xmtype = xmtype;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getOpdate() {
        return opdate;
    }

    public void setOpdate(String opdate) {
        this.opdate = opdate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
