/*
 * Carries one order as a Serializable bean mapped with fastjson, as its JSONField annotation
 * shows. It holds the people and contacts, the load place, goods measures, charges, pickup timing,
 * crew counts and remarks, plus the list of stops it owns. It extends BaseModel without overriding
 * getfilterStr, so that method returns null for an order. All state is reached through getter and
 * setter pairs with no checks or derived values. A field never set keeps its Java default: null
 * for text and lists, 0 or 0.0 for numbers, false for the flags.
 */
package com.qualaro.jdwldriver.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** One order of a dispatch: its people, its load place (r_ fields), goods, charges and remarks; its stops in itemList. */
public class ChauffeurOrder extends BaseModel {
    private String ord_id;
    private String name;
    private String usermb;
    private String portrait_path;
    private String appo_Time1;
    private String create_time;
    /**
     * create_time and create_time1 are separate fields with no link between them in this class;
     * setting one does not fill the other.
     */
    private String create_time1;
    private String s_name;
    private String s_mobile;
    /**
     * The r_ group (name, mobile, address, number, province, city, area, street and coordinates)
     * describes one place for the whole order. Each ChauffeurOrderItem in itemList carries its own
     * r_ group, and the two are not synchronised here.
     */
    private String r_name;
    private String r_mobile;
    private String r_addr;
    private String r_number;
    private String r_province;
    private String r_city;
    private String r_area;
    private String r_street;
    /**
     * Coordinates are text, so map or distance code must parse them and handle null or empty
     * values before use.
     */
    private String r_lat;
    private String r_lng;
    private String logistics_park;
    private String building_number;
    private String vehicletype;
    private String goods_name;
    /**
     * total and qty are ints that read 0 when absent, so a zero count cannot be told apart from a
     * missing one.
     */
    private int total;
    private int qty;
    /**
     * packages and packageX are two distinct fields: packages binds under its own name, while
     * packageX binds to the key "package".
     */
    private String packages;
    /**
     * Because package is a Java reserved word, the field carries another name, and this annotation
     * makes fastjson read and write it under the key "package".
     */
    @JSONField(name = "package")
    private String packageX;
    /**
     * Weight, volume, freight and accdaishou are doubles here, whereas DispatchRecoredModel keeps
     * freight and accdaishou as text, so moving values between the two needs conversion.
     */
    private double weight;
    private double volumn;
    /**
     * maxlength is text although its neighbours are numeric, so compare or sort it only after
     * parsing.
     */
    private String maxlength;
    private double freight;
    private double accdaishou;
    private String gls;
    private String fleet_date;
    private String fetch_date;
    private String fetch_period;
    /**
     * order_car_man and car_man are separate ints, both 0 when not set, and nothing here keeps
     * them equal.
     */
    private int order_car_man;
    private int car_man;
    /**
     * istailstock is an int rather than a boolean, so tests should compare the number; it reads 0
     * when absent.
     */
    private int istailstock;
    private String remark;
    /**
     * Each remark has its own date field beside it (shipremark with shipremarkdate, signremark
     * with signremarkdate), and the pairs are set independently.
     */
    private String shipremark;
    private String shipremarkdate;
    private String signremark;
    private String signremarkdate;
    /**
     * The boolean accessors are named isIs_take and isIs_select_dd. Bean introspection strips the
     * is prefix and lowercases the next letter, so the properties come out as is_take and
     * is_select_dd, matching the fields.
     */
    private boolean is_take;
    private boolean is_select_dd;
    /**
     * The stops of the order are null until set, and the getter returns the stored list itself, so
     * changes made through it alter this order. For the order to serialize, the list
     * implementation and each ChauffeurOrderItem must be Serializable; the items are, through
     * BaseModel.
     */
    private List<ChauffeurOrderItem> itemList;

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsermb() {
        return usermb;
    }

    public void setUsermb(String usermb) {
        this.usermb = usermb;
    }

    public String getPortrait_path() {
        return portrait_path;
    }

    public void setPortrait_path(String portrait_path) {
        this.portrait_path = portrait_path;
    }

    public String getAppo_Time1() {
        return appo_Time1;
    }

    public void setAppo_Time1(String appo_Time1) {
        this.appo_Time1 = appo_Time1;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time1() {
        return create_time1;
    }

    public void setCreate_time1(String create_time1) {
        this.create_time1 = create_time1;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_mobile() {
        return s_mobile;
    }

    public void setS_mobile(String s_mobile) {
        this.s_mobile = s_mobile;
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

    public String getR_addr() {
        return r_addr;
    }

    public void setR_addr(String r_addr) {
        this.r_addr = r_addr;
    }

    public String getR_number() {
        return r_number;
    }

    public void setR_number(String r_number) {
        this.r_number = r_number;
    }

    public String getR_province() {
        return r_province;
    }

    public void setR_province(String r_province) {
        this.r_province = r_province;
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

    public String getR_lat() {
        return r_lat;
    }

    public void setR_lat(String r_lat) {
        this.r_lat = r_lat;
    }

    public String getR_lng() {
        return r_lng;
    }

    public void setR_lng(String r_lng) {
        this.r_lng = r_lng;
    }

    public String getLogistics_park() {
        return logistics_park;
    }

    public void setLogistics_park(String logistics_park) {
        this.logistics_park = logistics_park;
    }

    public String getBuilding_number() {
        return building_number;
    }

    public void setBuilding_number(String building_number) {
        this.building_number = building_number;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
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

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getAccdaishou() {
        return accdaishou;
    }

    public void setAccdaishou(double accdaishou) {
        this.accdaishou = accdaishou;
    }

    public String getGls() {
        return gls;
    }

    public void setGls(String gls) {
        this.gls = gls;
    }

    public String getFleet_date() {
        return fleet_date;
    }

    public void setFleet_date(String fleet_date) {
        this.fleet_date = fleet_date;
    }

    public String getFetch_date() {
        return fetch_date;
    }

    public void setFetch_date(String fetch_date) {
        this.fetch_date = fetch_date;
    }

    public String getFetch_period() {
        return fetch_period;
    }

    public void setFetch_period(String fetch_period) {
        this.fetch_period = fetch_period;
    }

    public int getOrder_car_man() {
        return order_car_man;
    }

    public void setOrder_car_man(int order_car_man) {
        this.order_car_man = order_car_man;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShipremark() {
        return shipremark;
    }

    public void setShipremark(String shipremark) {
        this.shipremark = shipremark;
    }

    public String getShipremarkdate() {
        return shipremarkdate;
    }

    public void setShipremarkdate(String shipremarkdate) {
        this.shipremarkdate = shipremarkdate;
    }

    public String getSignremark() {
        return signremark;
    }

    public void setSignremark(String signremark) {
        this.signremark = signremark;
    }

    public String getSignremarkdate() {
        return signremarkdate;
    }

    public void setSignremarkdate(String signremarkdate) {
        this.signremarkdate = signremarkdate;
    }

    public boolean isIs_take() {
        return is_take;
    }

    public void setIs_take(boolean is_take) {
        this.is_take = is_take;
    }

    public boolean isIs_select_dd() {
        return is_select_dd;
    }

    public void setIs_select_dd(boolean is_select_dd) {
        this.is_select_dd = is_select_dd;
    }

    public List<ChauffeurOrderItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ChauffeurOrderItem> itemList) {
        this.itemList = itemList;
    }
}
