/*
 * Holds an order summary with mostly text fields, a few int measures and a list of OrderItem rows.
 * The list is the one member with special handling: it has no initializer, and its getter
 * substitutes a fresh empty list when none was set, so readers never see null but also never
 * receive a list that is stored back.
 */
package com.qualaro.jdwldriver.model;

import java.util.ArrayList;
import java.util.List;

public class OrderModel extends BaseModel {
    private String ord_id="";
    private String vehicletype="";
    /**
     * Column1 starts with a capital letter, so its setter parameter column1 differs from the field
     * and the setter assigns it without this.
     */
    private String Column1="";
    private String orderstatus="";
    private String pic="";
    private String freight="";
    private String coupon_amount="";
    private String coupon_id="";
    /**
     * weight, volumn and col_of_goods are int here but double in OrderInfoNew, so fractional
     * values cannot be held.
     */
    private int weight=0;
    private int volumn=0;
    private String remark="";
    private int col_of_goods=0;
    private int order_type=0;
    private String carrytype="";
    /**
     * Null until setItemList runs; read it through getItemList to avoid handling null.
     */
    private List<OrderItem> itemList;
    private String create_time="";

    public String getCarrytype() {
        return carrytype;
    }

    public int getCol_of_goods() {
        return col_of_goods;
    }

    public String getColumn1() {
        return Column1;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFreight() {
        return freight;
    }

    /**
     * When itemList is null, items added to the returned list are lost because the new ArrayList
     * is never assigned to the field; call setItemList to attach a list first. Once set, the same
     * list object is returned, so changes made through it affect this model.
     */
    public List<OrderItem> getItemList() {
        return itemList==null?new ArrayList<>():itemList;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getPic() {
        return pic;
    }

    public String getRemark() {
        return remark;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public int getVolumn() {
        return volumn;
    }

    public int getWeight() {
        return weight;
    }

    public void setCarrytype(String carrytype) {
        this.carrytype = carrytype;
    }

    public void setCol_of_goods(int col_of_goods) {
        this.col_of_goods = col_of_goods;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setItemList(List<OrderItem> itemList) {
        this.itemList = itemList;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public void setVolumn(int volumn) {
        this.volumn = volumn;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
