/*
 * Carries a flat record of one order as many independent scalar fields: text values, int codes and
 * double amounts, read and written only through plain getters and setters. Nothing is derived,
 * because no method computes one field from another, so pairs such as driver_freight and
 * driver_freight_all, or order_state and orderstatus, change only when their own setters are
 * called. Every field starts with a non-null default, mostly "" or 0, so an unpopulated instance
 * reads as empty instead of failing on access. The setters do no checking, so null, negative or
 * NaN values are stored as given.
 */
package com.qualaro.jdwldriver.model;

/**
 * Getters and setters come first and the backing fields are declared at the end, in an order that
 * follows neither the getters nor any grouping.
 */
public class OrderInfoNew extends BaseModel{
    /**
     * Double-valued getters like this one return 0.0 when the value was never set, which a caller
     * cannot tell apart from an explicit zero.
     */
    public double getAcc_now() {
        return acc_now;
    }

    public double getAcc_real() {
        return acc_real;
    }

    /**
     * Kept as text, so its empty default is "" rather than 0 and it must be compared as a string.
     */
    public String getAccdaishoustate() {
        return accdaishoustate;
    }

    public String getAdditional_req() {
        return additional_req;
    }

    /**
     * backacc is an int while the similarly named tailstockacc is a double, so the two cannot be
     * assumed to share a type.
     */
    public int getBackacc() {
        return backacc;
    }

    public String getBackqtycheck() {
        return backqtycheck;
    }

    /**
     * Int code defaulting to 0; this class gives no meaning to particular values.
     */
    public int getCansign() {
        return cansign;
    }

    public String getCarryType() {
        return carryType;
    }

    /**
     * center_name and centerid are stored separately; setting one does not fill in the other.
     */
    public String getCenter_name() {
        return center_name;
    }

    public String getCenterid() {
        return centerid;
    }

    /**
     * Double here, whereas OrderModel stores a field of the same name as int, so copying from this
     * class to that one needs a narrowing cast that drops any fraction.
     */
    public double getCol_of_goods() {
        return col_of_goods;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    /**
     * Returned exactly as set; this class does no date parsing, so the format is whatever the
     * caller stored.
     */
    public String getCreate_time() {
        return create_time;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public String getCustomname() {
        return customname;
    }

    /**
     * distance is a double like the freight amounts, but no freight value here is computed from
     * it.
     */
    public double getDistance() {
        return distance;
    }

    public double getDriver_freight() {
        return driver_freight;
    }

    /**
     * Independent of driver_freight: no code here sums or derives it, so both must be set
     * explicitly.
     */
    public double getDriver_freight_all() {
        return driver_freight_all;
    }

    public String getEarea() {
        return earea;
    }

    /**
     * Both fetch fields are free text with "" defaults, and nothing checks that a date or period
     * was supplied.
     */
    public String getFetch_date() {
        return fetch_date;
    }

    public String getFetch_period() {
        return fetch_period;
    }

    /**
     * floor, upstairs and upstairs_freight are three unrelated fields; no method multiplies or
     * combines them.
     */
    public int getFloor() {
        return floor;
    }

    public String getGoods_name() {
        return goods_name;
    }

    /**
     * Defaults to "0", not "", so a never-set instance already holds "0" and an emptiness check
     * will report it as filled.
     */
    public String getIsApply() {
        return isApply;
    }

    public int getIsback() {
        return isback;
    }

    public int getIstailstock() {
        return istailstock;
    }

    /**
     * km_freight and start_freight are stored independently; nothing here combines them with
     * distance.
     */
    public double getKm_freight() {
        return km_freight;
    }

    public String getLogistics_park() {
        return logistics_park;
    }

    /**
     * Text even though weight and volumn are doubles, so any numeric use requires parsing by the
     * caller.
     */
    public String getMaxlength() {
        return maxlength;
    }

    /**
     * nowpaysate is an int code defaulting to 0, kept apart from pay_type, which is text.
     */
    public int getNowpaysate() {
        return nowpaysate;
    }

    /**
     * ord_id is text with a "" default, whereas OrderItem keys on an int id.
     */
    public String getOrd_id() {
        return ord_id;
    }

    public int getOrder_car_man() {
        return order_car_man;
    }

    /**
     * order_state is an int code and orderstatus below is a separate String; they are never
     * synchronized, so code must decide which one it reads.
     */
    public int getOrder_state() {
        return order_state;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public double getOtherfee_out() {
        return otherfee_out;
    }

    public String getPackages() {
        return packages;
    }

    public String getPay_type() {
        return pay_type;
    }

    public int getPoundtype() {
        return poundtype;
    }

    public int getPush_fdriver() {
        return push_fdriver;
    }

    /**
     * The r_ and s_ field families mirror each other field for field (addr, area, b_no, city,
     * co_name, lat, lng, mobile, name, province, street, street_r), each a String defaulting to
     * "".
     */
    public String getR_addr() {
        return r_addr;
    }

    public String getR_area() {
        return r_area;
    }

    public String getR_b_no() {
        return r_b_no;
    }

    public String getR_city() {
        return r_city;
    }

    public String getR_co_name() {
        return r_co_name;
    }

    /**
     * Stored as text, not as a number, so both an empty default and unparsable content are
     * possible; convert with care.
     */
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

    public String getR_province() {
        return r_province;
    }

    public String getR_street() {
        return r_street;
    }

    /**
     * r_street_r is a separate field from r_street; setting one leaves the other unchanged.
     */
    public String getR_street_r() {
        return r_street_r;
    }

    public String getReceipt_type() {
        return receipt_type;
    }

    public double getReceivefreight() {
        return receivefreight;
    }

    public String getRemark() {
        return remark;
    }

    public String getS_addr() {
        return s_addr;
    }

    public String getS_area() {
        return s_area;
    }

    public String getS_b_no() {
        return s_b_no;
    }

    public String getS_city() {
        return s_city;
    }

    public String getS_co_name() {
        return s_co_name;
    }

    public String getS_lat() {
        return s_lat;
    }

    public String getS_lng() {
        return s_lng;
    }

    public String getS_mobile() {
        return s_mobile;
    }

    public String getS_name() {
        return s_name;
    }

    public String getS_province() {
        return s_province;
    }

    public String getS_street() {
        return s_street;
    }

    public String getS_street_r() {
        return s_street_r;
    }

    public String getSalesman() {
        return salesman;
    }

    public String getShipremark() {
        return shipremark;
    }

    /**
     * The remark dates are strings linked to shipremark and signremark by name only; updating a
     * remark does not stamp its date.
     */
    public String getShipremarkdate() {
        return shipremarkdate;
    }

    public String getSignremark() {
        return signremark;
    }

    public String getSignremarkdate() {
        return signremarkdate;
    }

    public double getStart_freight() {
        return start_freight;
    }

    public double getTailstockacc() {
        return tailstockacc;
    }

    /**
     * takeallfreight is not computed from takefreight; each holds whatever its setter last
     * received.
     */
    public double getTakeallfreight() {
        return takeallfreight;
    }

    public double getTakefreight() {
        return takefreight;
    }

    public String getTmscode() {
        return tmscode;
    }

    public String getTmsunit() {
        return tmsunit;
    }

    /**
     * total is an int, and nothing checks that it matches any other count in this object.
     */
    public int getTotal() {
        return total;
    }

    public int getUpstairs() {
        return upstairs;
    }

    public double getUpstairs_freight() {
        return upstairs_freight;
    }

    public double getV_price() {
        return v_price;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getVehicletypeid() {
        return vehicletypeid;
    }

    /**
     * volumn, weight, w_price and v_price are doubles with 0 defaults and are not multiplied
     * together anywhere in this class.
     */
    public double getVolumn() {
        return volumn;
    }

    public double getW_price() {
        return w_price;
    }

    public double getWeight() {
        return weight;
    }

    public int getWheelbarrow() {
        return wheelbarrow;
    }

    /**
     * zxfreight defaults to 0 and is independent of the other freight fields.
     */
    public double getZxfreight() {
        return zxfreight;
    }

    /**
     * Setters assign the argument directly with no range check, so negative, NaN or infinite
     * amounts are kept as passed.
     */
    public void setAcc_now(double acc_now) {
        this.acc_now = acc_now;
    }

    public void setAcc_real(double acc_real) {
        this.acc_real = acc_real;
    }

    /**
     * String setters accept null, which replaces the "" default, so a getter can return null after
     * such a call.
     */
    public void setAccdaishoustate(String accdaishoustate) {
        this.accdaishoustate = accdaishoustate;
    }

    public void setAdditional_req(String additional_req) {
        this.additional_req = additional_req;
    }

    public void setBackacc(int backacc) {
        this.backacc = backacc;
    }

    public void setBackqtycheck(String backqtycheck) {
        this.backqtycheck = backqtycheck;
    }

    public void setCansign(int cansign) {
        this.cansign = cansign;
    }

    public void setCarryType(String carryType) {
        this.carryType = carryType;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }

    public void setCenterid(String centerid) {
        this.centerid = centerid;
    }

    public void setCol_of_goods(double col_of_goods) {
        this.col_of_goods = col_of_goods;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public void setCustomname(String customname) {
        this.customname = customname;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDriver_freight(double driver_freight) {
        this.driver_freight = driver_freight;
    }

    public void setDriver_freight_all(double driver_freight_all) {
        this.driver_freight_all = driver_freight_all;
    }

    public void setEarea(String earea) {
        this.earea = earea;
    }

    public void setFetch_date(String fetch_date) {
        this.fetch_date = fetch_date;
    }

    public void setFetch_period(String fetch_period) {
        this.fetch_period = fetch_period;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Passing null or "" here drops the "0" default, so later reads no longer see the initial
     * value.
     */
    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public void setIsback(int isback) {
        this.isback = isback;
    }

    public void setIstailstock(int istailstock) {
        this.istailstock = istailstock;
    }

    public void setKm_freight(double km_freight) {
        this.km_freight = km_freight;
    }

    public void setLogistics_park(String logistics_park) {
        this.logistics_park = logistics_park;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public void setNowpaysate(int nowpaysate) {
        this.nowpaysate = nowpaysate;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public void setOrder_car_man(int order_car_man) {
        this.order_car_man = order_car_man;
    }

    /**
     * Changes only the int code; orderstatus keeps its previous text.
     */
    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    /**
     * Changes only the text status; order_state is not updated.
     */
    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public void setOtherfee_out(double otherfee_out) {
        this.otherfee_out = otherfee_out;
    }

    /**
     * packages is text, so a count placed here is not validated as a number.
     */
    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPoundtype(int poundtype) {
        this.poundtype = poundtype;
    }

    public void setPush_fdriver(int push_fdriver) {
        this.push_fdriver = push_fdriver;
    }

    public void setR_addr(String r_addr) {
        this.r_addr = r_addr;
    }

    public void setR_area(String r_area) {
        this.r_area = r_area;
    }

    public void setR_b_no(String r_b_no) {
        this.r_b_no = r_b_no;
    }

    public void setR_city(String r_city) {
        this.r_city = r_city;
    }

    public void setR_co_name(String r_co_name) {
        this.r_co_name = r_co_name;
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

    public void setR_province(String r_province) {
        this.r_province = r_province;
    }

    public void setR_street(String r_street) {
        this.r_street = r_street;
    }

    public void setR_street_r(String r_street_r) {
        this.r_street_r = r_street_r;
    }

    public void setReceipt_type(String receipt_type) {
        this.receipt_type = receipt_type;
    }

    public void setReceivefreight(double receivefreight) {
        this.receivefreight = receivefreight;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setS_addr(String s_addr) {
        this.s_addr = s_addr;
    }

    public void setS_area(String s_area) {
        this.s_area = s_area;
    }

    public void setS_b_no(String s_b_no) {
        this.s_b_no = s_b_no;
    }

    public void setS_city(String s_city) {
        this.s_city = s_city;
    }

    public void setS_co_name(String s_co_name) {
        this.s_co_name = s_co_name;
    }

    public void setS_lat(String s_lat) {
        this.s_lat = s_lat;
    }

    public void setS_lng(String s_lng) {
        this.s_lng = s_lng;
    }

    public void setS_mobile(String s_mobile) {
        this.s_mobile = s_mobile;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public void setS_province(String s_province) {
        this.s_province = s_province;
    }

    public void setS_street(String s_street) {
        this.s_street = s_street;
    }

    public void setS_street_r(String s_street_r) {
        this.s_street_r = s_street_r;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public void setShipremark(String shipremark) {
        this.shipremark = shipremark;
    }

    public void setShipremarkdate(String shipremarkdate) {
        this.shipremarkdate = shipremarkdate;
    }

    public void setSignremark(String signremark) {
        this.signremark = signremark;
    }

    public void setSignremarkdate(String signremarkdate) {
        this.signremarkdate = signremarkdate;
    }

    public void setStart_freight(double start_freight) {
        this.start_freight = start_freight;
    }

    public void setTailstockacc(double tailstockacc) {
        this.tailstockacc = tailstockacc;
    }

    public void setTakeallfreight(double takeallfreight) {
        this.takeallfreight = takeallfreight;
    }

    public void setTakefreight(double takefreight) {
        this.takefreight = takefreight;
    }

    public void setTmscode(String tmscode) {
        this.tmscode = tmscode;
    }

    /**
     * tmscode and tmsunit are separate text fields; setting one leaves the other as it was.
     */
    public void setTmsunit(String tmsunit) {
        this.tmsunit = tmsunit;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUpstairs(int upstairs) {
        this.upstairs = upstairs;
    }

    public void setUpstairs_freight(double upstairs_freight) {
        this.upstairs_freight = upstairs_freight;
    }

    public void setV_price(double v_price) {
        this.v_price = v_price;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public void setVehicletypeid(String vehicletypeid) {
        this.vehicletypeid = vehicletypeid;
    }

    /**
     * Stores the value as given; unlike OrderModel.setVolumn, this accepts fractional values.
     */
    public void setVolumn(double volumn) {
        this.volumn = volumn;
    }

    public void setW_price(double w_price) {
        this.w_price = w_price;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWheelbarrow(int wheelbarrow) {
        this.wheelbarrow = wheelbarrow;
    }

    public void setZxfreight(double zxfreight) {
        this.zxfreight = zxfreight;
    }

    /**
     * Every field has an initializer, so a new instance starts non-null even if no setter is ever
     * called.
     */
    private int nowpaysate=0;
    private String centerid="";
    private String orderstatus="";
    private double volumn=0;
    private String s_mobile="";
    private String r_mobile="";
    private double km_freight=0;
    private String s_city="";
    private double otherfee_out=0;
    private String companyid="";
    private String coupon_id="";
    private String s_addr="";
    private int push_fdriver=0;
    private String r_b_no="";
    private String vehicletypeid="";
    private String r_lat="";
    private String goods_name="";
    private String create_user_id="";
    private String s_street="";
    private String packages="";
    private String create_time="";
    private String maxlength="";
    private String s_street_r="";
    private String fetch_date="";
    private double acc_real=0;
    private double weight=0;
    private String r_lng="";
    private double start_freight=0;
    private String s_b_no="";
    private String logistics_park="";
    private String companyname="";
    private int istailstock=0;
    private int order_car_man=0;
    private String r_street_r="";
    private double driver_freight_all=0;
    private int isback=0;
    private String tmsunit="";
    private double distance=0;
    private String remark="";
    private String r_area="";
    private String r_name="";
    private String earea="";
    private String tmscode="";
    private String s_lat="";
    private int total=0;
    private String receipt_type="";
    private int upstairs=0;
    private double tailstockacc=0;
    private String s_lng="";
    private double col_of_goods=0;
    private String pay_type="";
    private int floor=0;
    private String carryType="";
    private String r_province="";
    private int wheelbarrow=0;
    private double upstairs_freight=0;
    private double receivefreight=0;
    private String ord_id="";
    private double driver_freight=0;
    private String fetch_period="";
    private String r_city="";
    private double zxfreight=0;
    private String r_addr="";
    private String additional_req="";
    private int backacc=0;
    private String s_province="";
    private String r_street="";
    private String s_name="";
    private String s_area="";
    private int order_state=0;
    private String shipremark="";
    private String shipremarkdate="";
    private String signremark="";
    private String signremarkdate="";
    private String accdaishoustate="";
    private String order_type="";
    private String center_name="";
    private double takefreight=0;
    private double takeallfreight=0;
    private double acc_now=0;
    private int cansign=0;
    private double w_price=0;
    private double v_price=0;
    private String customname="";

    /**
     * The co_name fields and salesman sit apart from the rest but follow the same "" default rule.
     */
    private String s_co_name="";
    private String r_co_name="";
    private String salesman="";


    /**
     * These two default to the text "0" instead of "", the only fields here whose empty state is
     * neither "" nor 0.
     */
    private String isApply="0";
    private String backqtycheck="0";
    private String vehicleno="";
    private int poundtype=0;

    /**
     * Returns null, unlike OrderInfo, which returns the fixed label "OrderInfo".
     */
    @Override
    public String getfilterStr() {
        return null;
    }
}
