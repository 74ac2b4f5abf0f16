/*
 * Holds one dispatch record as a Serializable bean for a list: the order id, the driver name and
 * vehicle, the record state, the goods and their measures, two address groups, the receiver
 * contact, charges and crew counts. It extends BaseModel and keeps getfilterStr returning null.
 * Nothing beyond getter and setter pairs runs here; unset text is null, while unset numbers are 0
 * or 0.0. Its field set overlaps ChauffeurOrder but with different types and names, so data cannot
 * be copied field for field without conversion.
 */
package com.qualaro.jdwldriver.model;

import com.alibaba.fastjson.annotation.JSONField;

/** One dispatch a captain made (the dispatch records): the order, the driver it went to and its state ("新调度" while it stands). */
public class DispatchRecoredModel extends BaseModel {
    private String ord_id;
    private String sjname;
    private String vehicleno;
    /**
     * The state is display text, so a caller testing for a particular state compares strings; null
     * means none was set.
     */
    private String mainstate_c;
    private String orderdate;
    private String goods_name;
    private int qty;
    /**
     * fastjson reads and writes packageX under the key "package", since package is a Java reserved
     * word and cannot be the field name.
     */
    @JSONField(name = "package")
    private String packageX;
    /**
     * Weight and volume are doubles that read 0.0 when absent, while maxlength stays text.
     */
    private double weight;
    private double volumn;
    private String maxlength;
    private String gls;
    /**
     * freight and accdaishou are text here but doubles on ChauffeurOrder, so any arithmetic needs
     * a parse that can fail on empty or malformed values.
     */
    private String freight;
    private String accdaishou;
    /**
     * The s_ and r_ groups are two parallel address sets of prov, city, area, street and addr, and
     * the receiving set uses the name r_prov where ChauffeurOrder has r_province.
     */
    private String s_prov;
    private String s_city;
    private String s_area;
    private String s_street;
    private String s_addr;
    private String r_prov;
    private String r_city;
    private String r_area;
    private String r_street;
    private String r_addr;
    /**
     * r_name and r_mobile have no s_ counterparts here, so only one contact travels with the
     * record.
     */
    private String r_name;
    private String r_mobile;
    private String remark;
    /**
     * car_man and istailstock are ints that read 0 when absent; istailstock is a number, not a
     * boolean, so tests compare its value.
     */
    private int car_man;
    private int istailstock;

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getSjname() {
        return sjname;
    }

    public void setSjname(String sjname) {
        this.sjname = sjname;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getMainstate_c() {
        return mainstate_c;
    }

    public void setMainstate_c(String mainstate_c) {
        this.mainstate_c = mainstate_c;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getVolumn() {
        return volumn;
    }

    public void setVolumn(double volumn) {
        this.volumn = volumn;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getGls() {
        return gls;
    }

    public void setGls(String gls) {
        this.gls = gls;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public String getS_prov() {
        return s_prov;
    }

    public void setS_prov(String s_prov) {
        this.s_prov = s_prov;
    }

    public String getS_city() {
        return s_city;
    }

    public void setS_city(String s_city) {
        this.s_city = s_city;
    }

    public String getS_area() {
        return s_area;
    }

    public void setS_area(String s_area) {
        this.s_area = s_area;
    }

    public String getS_street() {
        return s_street;
    }

    public void setS_street(String s_street) {
        this.s_street = s_street;
    }

    public String getS_addr() {
        return s_addr;
    }

    public void setS_addr(String s_addr) {
        this.s_addr = s_addr;
    }

    public String getR_prov() {
        return r_prov;
    }

    public void setR_prov(String r_prov) {
        this.r_prov = r_prov;
    }

    public String getR_city() {
        return r_city;
    }

    public void setR_city(String r_city) {
        this.r_city = r_city;
    }

    public String getR_area() {
        return r_area;
    }

    public void setR_area(String r_area) {
        this.r_area = r_area;
    }

    public String getR_street() {
        return r_street;
    }

    public void setR_street(String r_street) {
        this.r_street = r_street;
    }

    public String getR_addr() {
        return r_addr;
    }

    public void setR_addr(String r_addr) {
        this.r_addr = r_addr;
    }

    public String getR_name() {
        return r_name;
    }

    public void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public String getR_mobile() {
        return r_mobile;
    }

    public void setR_mobile(String r_mobile) {
        this.r_mobile = r_mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCar_man() {
        return car_man;
    }

    public void setCar_man(int car_man) {
        this.car_man = car_man;
    }

    public int getIstailstock() {
        return istailstock;
    }

    public void setIstailstock(int istailstock) {
        this.istailstock = istailstock;
    }
}
