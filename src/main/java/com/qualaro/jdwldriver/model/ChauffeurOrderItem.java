/*
 * Holds one stop as a Serializable bean, reached as an element of ChauffeurOrder's itemList. It
 * carries the receiver's contact and address, coordinates, floor and related charges, the
 * collection amount and state, and the ship and sign states. It inherits getfilterStr from
 * BaseModel unchanged, so that method returns null. There are only getter and setter pairs, with
 * no checks or derived values; unset text stays null and unset numbers stay 0 or 0.0.
 */
package com.qualaro.jdwldriver.model;

/** One stop of a dispatched order: its receiver and place, its charges, and its loading, collection and signing states. */
public class ChauffeurOrderItem extends BaseModel {
    /**
     * group_id is plain text, and nothing in this class ties it to the parent order or checks it
     * for uniqueness.
     */
    private String group_id;
    private String r_name;
    private String r_mobile;
    private String r_addr;
    private String r_number;
    private String r_province;
    private String r_city;
    private String r_area;
    private String r_street;
    /**
     * Coordinates are text, as on ChauffeurOrder, so they must be parsed and null-checked before
     * use.
     */
    private String r_lat;
    private String r_lng;
    /**
     * upstairs_freight and zxfreight are text while accdaishou is a double, so totalling a stop's
     * charges means parsing the two strings first.
     */
    private String upstairs_freight;
    /**
     * floor is an int that reads 0 when absent, so a real 0 and a missing value look the same.
     */
    private int floor;
    private String zxfreight;
    private String receipt_type;
    /**
     * The collection amount is numeric, but the state beside it is text, so state checks use
     * string comparison and treat null as unset.
     */
    private double accdaishou;
    private String accdaishoustate;
    /**
     * ship_state and signState are ints that default to 0. The second uses camel case, so its bean
     * property is signState rather than sign_state.
     */
    private int ship_state;
    private int signState;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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

    public String getUpstairs_freight() {
        return upstairs_freight;
    }

    public void setUpstairs_freight(String upstairs_freight) {
        this.upstairs_freight = upstairs_freight;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getZxfreight() {
        return zxfreight;
    }

    public void setZxfreight(String zxfreight) {
        this.zxfreight = zxfreight;
    }

    public String getReceipt_type() {
        return receipt_type;
    }

    public void setReceipt_type(String receipt_type) {
        this.receipt_type = receipt_type;
    }

    public double getAccdaishou() {
        return accdaishou;
    }

    public void setAccdaishou(double accdaishou) {
        this.accdaishou = accdaishou;
    }

    public String getAccdaishoustate() {
        return accdaishoustate;
    }

    public void setAccdaishoustate(String accdaishoustate) {
        this.accdaishoustate = accdaishoustate;
    }

    public int getShip_state() {
        return ship_state;
    }

    public void setShip_state(int ship_state) {
        this.ship_state = ship_state;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }
}
