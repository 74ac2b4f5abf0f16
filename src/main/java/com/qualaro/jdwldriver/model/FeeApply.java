/*
 * Holds one fee application as a Serializable bean whose thirteen fields are all text, read and
 * written only through getter and setter pairs. It extends BaseModel and leaves getfilterStr
 * returning null. Since no field is numeric, amounts and dates keep whatever form arrives, and
 * unset values are null.
 */
package com.qualaro.jdwldriver.model;

/** A fee application of the driver, as the "审批记录" tab lists it (reply set "msg2" of the order list query). */
public class FeeApply extends BaseModel {
    private String applyno;
    /**
     * orderno and ord_id are two separate order fields, and neither is filled from the other here.
     */
    private String orderno;
    private String ord_id;
    /**
     * The state is text, so checks compare strings, and null means unset.
     */
    private String applystate;
    private String fee_source;
    private String applyuser;
    private String applyusermb;
    private String applyorg;
    /**
     * acctotal is text here but a double on AccReimbursementInfo, so moving a total between the
     * two needs a parse or a format step.
     */
    private String acctotal;
    private String applydate;
    private String feesubject;
    private String approvalman;
    /**
     * paymentType is the only camel-case field, so its bean property keeps that spelling while the
     * rest keep their underscores or lower case.
     */
    private String paymentType;

    public String getApplyno() {
        return applyno;
    }

    public void setApplyno(String applyno) {
        this.applyno = applyno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getApplystate() {
        return applystate;
    }

    public void setApplystate(String applystate) {
        this.applystate = applystate;
    }

    public String getFee_source() {
        return fee_source;
    }

    public void setFee_source(String fee_source) {
        this.fee_source = fee_source;
    }

    public String getApplyuser() {
        return applyuser;
    }

    public void setApplyuser(String applyuser) {
        this.applyuser = applyuser;
    }

    public String getApplyusermb() {
        return applyusermb;
    }

    public void setApplyusermb(String applyusermb) {
        this.applyusermb = applyusermb;
    }

    public String getApplyorg() {
        return applyorg;
    }

    public void setApplyorg(String applyorg) {
        this.applyorg = applyorg;
    }

    public String getAcctotal() {
        return acctotal;
    }

    public void setAcctotal(String acctotal) {
        this.acctotal = acctotal;
    }

    public String getApplydate() {
        return applydate;
    }

    public void setApplydate(String applydate) {
        this.applydate = applydate;
    }

    public String getFeesubject() {
        return feesubject;
    }

    public void setFeesubject(String feesubject) {
        this.feesubject = feesubject;
    }

    public String getApprovalman() {
        return approvalman;
    }

    public void setApprovalman(String approvalman) {
        this.approvalman = approvalman;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
