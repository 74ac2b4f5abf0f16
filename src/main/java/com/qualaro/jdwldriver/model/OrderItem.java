/*
 * Represents one order row with an int id, address text fields and several int flags, all
 * defaulting to 0 or "". Its natural ordering uses only the id, so sorting a list of items puts
 * them in ascending id order regardless of every other field.
 */
package com.qualaro.jdwldriver.model;

public class OrderItem extends BaseModel implements Comparable<OrderItem> {

    private int id=0;//T	Int	订单Id
    private String r_province="";//T	String	收货区：省
    private String r_city="";//T	String	收货区：地市
    private String r_area="";//T	String	收货区：区县
    private String r_addr="";//T	String	收货详细地址
    /**
     * The remaining r_ fields have no inline notes; like those above they are text with a ""
     * default, including r_lng and r_lat, so they need parsing before any numeric use.
     */
    private String r_number="";
    private String r_lng="";
    private String r_lat="";
    private String goods_group_id="";
    private String r_street="";
    private String r_name="";
    private String r_mobile="";
    /**
     * These int flags default to 0, and no method here reads or combines them.
     */
    private int accdaishou=0;
    private int daishoustate=0;
    private int receipt=0;
    private int urgent=0;
    /**
     * orderdate is kept as text, and the ordering below ignores it.
     */
    private String orderdate="";

    public int getAccdaishou() {
        return accdaishou;
    }

    public int getDaishoustate() {
        return daishoustate;
    }

    public String getGoods_group_id() {
        return goods_group_id;
    }

    public int getId() {
        return id;
    }

    public String getR_addr() {
        return r_addr;
    }

    public String getR_area() {
        return r_area;
    }

    public String getR_city() {
        return r_city;
    }

    public String getR_lat() {
        return r_lat;
    }

    public String getR_lng() {
        return r_lng;
    }

    public String getR_mobile() {
        return r_mobile;
    }

    public String getR_name() {
        return r_name;
    }

    public String getR_number() {
        return r_number;
    }

    public String getR_province() {
        return r_province;
    }

    public String getR_street() {
        return r_street;
    }

    public int getReceipt() {
        return receipt;
    }

    public int getUrgent() {
        return urgent;
    }

    public void setAccdaishou(int accdaishou) {
        this.accdaishou = accdaishou;
    }

    public void setDaishoustate(int daishoustate) {
        this.daishoustate = daishoustate;
    }

    public void setGoods_group_id(String goods_group_id) {
        this.goods_group_id = goods_group_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setR_addr(String r_addr) {
        this.r_addr = r_addr;
    }

    public void setR_area(String r_area) {
        this.r_area = r_area;
    }

    public void setR_city(String r_city) {
        this.r_city = r_city;
    }

    public void setR_lat(String r_lat) {
        this.r_lat = r_lat;
    }

    public void setR_lng(String r_lng) {
        this.r_lng = r_lng;
    }

    public void setR_mobile(String r_mobile) {
        this.r_mobile = r_mobile;
    }

    public void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public void setR_number(String r_number) {
        this.r_number = r_number;
    }

    public void setR_province(String r_province) {
        this.r_province = r_province;
    }

    public void setR_street(String r_street) {
        this.r_street = r_street;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public void setUrgent(int urgent) {
        this.urgent = urgent;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    /**
     * Returns null, unlike OrderInfo's fixed label.
     */
    @Override
    public String getfilterStr() {
        return null;
    }

    /**
     * Uses Integer.compare rather than subtraction, so extreme ids cannot overflow: comparing
     * Integer.MIN_VALUE with 1 yields -1, whereas MIN_VALUE - 1 would wrap to a positive number.
     * Items with equal ids compare as 0 even if their addresses differ, so a TreeSet relying on
     * this ordering keeps only one of them.
     */
    @Override
    public int compareTo(OrderItem o) {
        return Integer.compare(id, o.id);
    }
}
