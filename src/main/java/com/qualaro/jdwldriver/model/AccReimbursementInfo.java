/*
 * Holds reimbursement data as a plain bean with no logic: every value is set and read through its
 * getter and setter pair, and nothing checks or links one field to another. Unlike the list
 * models, it neither extends BaseModel nor implements Serializable, so it cannot be put into an
 * intent as a Serializable extra. Its text fields stay null until set, and acctotal is the only
 * numeric one.
 */
package com.qualaro.jdwldriver.model;

/**
 * A fee reimbursement: one editable detail row of the multi-row form (date, amount, fee type,
 * remark), or the order's fee record that QSP_Get_Order_Driver_Fee_APP answers (payee, bank,
 * total, payment methods, fee subject).
 */
public class AccReimbursementInfo {
    /**
     * The date is kept as text, and nothing here parses it or enforces a format, so any sorting or
     * comparison by date must parse it first.
     */
    private String op_date;
    private String accf;
    private String feetype;
    private String remark;
    /**
     * The payee, bank and payment-method values are independent strings; setting one does not fill
     * or clear the others, so a caller building a fee record sets each one itself.
     */
    private String corpname;
    private String bankname;
    private String bankno;
    private String acctype;
    /**
     * feesubject and feesubjectid are separate fields that nothing here keeps in step, so changing
     * the subject name leaves the id as it was.
     */
    private String feesubject;
    private String feesubjectid;
    private String orderno;
    private String abstractx;
    /**
     * This is the only double field, and it reads 0.0 when never set, so a zero total cannot be
     * told apart from a missing one.
     */
    private double acctotal;

    public String getOp_date() {
        return op_date;
    }

    public void setOp_date(String op_date) {
        this.op_date = op_date;
    }

    public String getAccf() {
        return accf;
    }

    public void setAccf(String accf) {
        this.accf = accf;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCorpname() {
        return corpname;
    }

    public void setCorpname(String corpname) {
        this.corpname = corpname;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getAcctype() {
        return acctype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public String getFeesubject() {
        return feesubject;
    }

    public void setFeesubject(String feesubject) {
        this.feesubject = feesubject;
    }

    public String getFeesubjectid() {
        return feesubjectid;
    }

    public void setFeesubjectid(String feesubjectid) {
        this.feesubjectid = feesubjectid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getAbstractx() {
        return abstractx;
    }

    public void setAbstractx(String abstractx) {
        this.abstractx = abstractx;
    }

    public double getAcctotal() {
        return acctotal;
    }

    public void setAcctotal(double acctotal) {
        this.acctotal = acctotal;
    }
}
