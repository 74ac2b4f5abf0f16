/*
 * Fills one list row per OrderInfoNew from the item_order_list_old layout, and reuses recycled
 * rows through a ViewHolder kept in each row's tag. getView first writes the fields every order
 * shares: contacts, addresses, goods, fees and remarks. It then runs one branch keyed on
 * order_state, which sets the main button's label and listener and which blocks are visible. After
 * that it hides the fee block if the logged-in user's fee setting is off, and finally it binds the
 * remaining buttons. The logged-in user from ConstValues.LoginUser() is read several times per
 * row, so its engagement type and fee setting shape the row together with the order. Each named
 * listener class is built with the adapter itself, which holds the ControlInterface set through
 * setControlInterface.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * List adapter for driver orders. What each row shows depends on order_state and on the logged-in
 * user's engagement type and fee setting. Button taps are forwarded through ControlInterface with
 * the action's label, by the listener classes of this package.
 */
public class MyOrderListOLDAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater when a row is inflated for the first time.
     */
    Context mContext;
    private List<OrderInfoNew> mdata;
    /**
     * Prints at most two fraction digits and drops trailing zeros: 30.0 prints as "30", 12.5 as
     * "12.5" and 3.456 as "3.46". All money amounts and the tonnage in getView go through it. The
     * distance, the unit prices, the collection amount and the driver freight are concatenated raw
     * instead.
     */
    private DecimalFormat numberFormat = new DecimalFormat("#.##");//数字格式化
    /**
     * The pattern must match the format of shipremarkdate and signremarkdate. A mismatch or a null
     * shows the remark without its time. This instance is only used from getView.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int mainatate = 0;
    /**
     * Null until setControlInterface runs. getView never reads this field directly. It builds each
     * named listener with the adapter as its first argument, and getControlInterface exposes the
     * field.
     */
    ControlInterface controlInterface;


    /**
     * Callback for row buttons: the action's label, the order's id and centre, "1" (or the order's
     * cansign for "磅单未审核"), the adapter position of the row and the order's vehicle.
     */
    public interface ControlInterface {
        public void control(String type, String OrderNo, String CenterName, String groupId, int position, String vehicleNo);
    }

    public ControlInterface getControlInterface() {
        return controlInterface;
    }

    public void setControlInterface(ControlInterface controlInterface) {
        this.controlInterface = controlInterface;
    }

    /**
     * The context must be able to inflate views, because getView builds rows from it with
     * LayoutInflater.from. The list must be non-null before the adapter is attached to a list
     * view.
     */
    public MyOrderListOLDAdapter(Context context, List<OrderInfoNew> datas, int mainatate) {
        super();
        mContext = context;
        // The caller's list is stored itself, not a copy. getCount and getView read it directly,
        // so the caller's own changes appear once notifyDataSetChanged makes the list view ask
        // again. A null list makes getCount throw.
        mdata = datas;
        this.mainatate = mainatate;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    /**
     * Returns the element as stored, which may be null. getView skips all binding for a null
     * element.
     */
    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    /**
     * The position doubles as the id, so an id names a slot rather than an order. After the caller
     * reorders the list or removes an item, the same id points to a different order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row, then binds it in a fixed order: common fields, exactly one
     * order_state branch (only the first matching test runs), the fee-setting override, then the
     * button listeners. A recycled row arrives with the previous order's texts, visibility and
     * listeners. Any view a state may change therefore has to be set again in every branch that
     * can follow, or the old value shows through.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // All binding runs inside this try. A thrown exception stops binding at that point. The
        // stack trace is printed and the row is returned as far as it got, so on a recycled row
        // the later fields keep the earlier order's values.
        try {
            // A recycled row already carries its ViewHolder in its tag, so the lookups below are
            // skipped. The tag is only set on rows inflated in the else branch.
            if (convertView != null) {
                mHolder = (ViewHolder) convertView.getTag();
            } else {
                mHolder = new ViewHolder();
                // Inflated without a parent. Each child view is then found once and kept in the
                // holder, so later binds of this row never call findViewById.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_old, null);
                mHolder.orderId = (TextView) convertView.findViewById(R.id.tvOrderId);
                mHolder.orderDate = (TextView) convertView.findViewById(R.id.tvOrderdate);
                mHolder.senderName = (TextView) convertView.findViewById(R.id.tv_S_Name);
                mHolder.senderTel = (TextView) convertView.findViewById(R.id.tv_S_Tel);
                mHolder.senderAddr = (TextView) convertView.findViewById(R.id.tv_S_Addr);
                mHolder.goodInfo = (TextView) convertView.findViewById(R.id.tvGoodInfo);
                mHolder.receiverName = (TextView) convertView.findViewById(R.id.tv_R_Name);
                mHolder.receiverTel = (TextView) convertView.findViewById(R.id.tv_R_Tel);
                mHolder.receiverAddr = (TextView) convertView.findViewById(R.id.tv_R_Addr);
                mHolder.accTotal = (TextView) convertView.findViewById(R.id.tvAccTotal);
                mHolder.receiveFreight = (TextView) convertView.findViewById(R.id.tvReceivefreight);
                mHolder.upstairsFee = (TextView) convertView.findViewById(R.id.tvAccSL);
                mHolder.unloadFee = (TextView) convertView.findViewById(R.id.tvAccZX);
                mHolder.otherFee = (TextView) convertView.findViewById(R.id.tvOtherfee_out);
                mHolder.accCollect = (TextView) convertView.findViewById(R.id.tvaccdaishou);
                mHolder.accCollectState = (TextView) convertView.findViewById(R.id.daishoustate);
                mHolder.receiptType = (TextView) convertView.findViewById(R.id.tvBack);
                mHolder.remark = (TextView) convertView.findViewById(R.id.tvRemark);
                mHolder.control = (TextView) convertView.findViewById(R.id.tvControl);
                mHolder.line = (TextView) convertView.findViewById(R.id.tvLine);
                mHolder.fetchPeriod = (TextView) convertView.findViewById(R.id.tvFetch_period);
                mHolder.shipRemark = (TextView) convertView.findViewById(R.id.tvShipremark);
                mHolder.signRemark = (TextView) convertView.findViewById(R.id.tvSignremark);
                mHolder.logisticsParkAddr = (TextView) convertView.findViewById(R.id.tv_WLYQ_Addr);
                mHolder.print = (TextView) convertView.findViewById(R.id.tvPrint);
                mHolder.weightBill = (TextView) convertView.findViewById(R.id.tvWeightBill);
                mHolder.error = (TextView) convertView.findViewById(R.id.tvError);
                mHolder.accUpdate = (TextView) convertView.findViewById(R.id.tvAccUpdate);
                mHolder.btnTopLine = (TextView) convertView.findViewById(R.id.tvBtnTopLine);
                mHolder.chat = (TextView) convertView.findViewById(R.id.tvChat);
                mHolder.payType = (TextView) convertView.findViewById(R.id.tvPayType);
                mHolder.takeAllFreight = (TextView) convertView.findViewById(R.id.tvallTakefreight);
                mHolder.signStateIcon = (ImageView) convertView.findViewById(R.id.ivSignState);
                mHolder.senderTelIcon = (ImageView) convertView.findViewById(R.id.iv_S_tel);
                mHolder.receiverTelIcon = (ImageView) convertView.findViewById(R.id.iv_R_Tel);
                mHolder.senderAddrIcon = (ImageView) convertView.findViewById(R.id.iv_S_Addr);
                mHolder.receiverAddrIcon = (ImageView) convertView.findViewById(R.id.iv_R_Addr);
                mHolder.senderAddrLayout = (LinearLayout) convertView.findViewById(R.id.ll_S_Addr);
                mHolder.receiverAddrLayout = (LinearLayout) convertView.findViewById(R.id.ll_R_Addr);
                mHolder.shipRemarkLayout = (LinearLayout) convertView.findViewById(R.id.llShipRemark);
                mHolder.signRemarkLayout = (LinearLayout) convertView.findViewById(R.id.llSignRemark);
                mHolder.distance = (TextView) convertView.findViewById(R.id.tvgls);
                mHolder.accLayout = (LinearLayout) convertView.findViewById(R.id.llAcc);
                mHolder.orderTypeLayout = (LinearLayout) convertView.findViewById(R.id.ll_OrderType);
                mHolder.personMsgLayout = (LinearLayout) convertView.findViewById(R.id.ll_Personmsg);
                mHolder.logisticsParkLayout = (LinearLayout) convertView.findViewById(R.id.ll_WLYQ_Addr);
                mHolder.goodInfoLayout = (LinearLayout) convertView.findViewById(R.id.llGoodInfo);
                mHolder.receiverMsgLayout = (LinearLayout) convertView.findViewById(R.id.ll_R_msg);
                mHolder.collectLayout = (LinearLayout) convertView.findViewById(R.id.ll_daishou);
                mHolder.fetchPeriodLayout = (LinearLayout) convertView.findViewById(R.id.ll_Fetch_period);
                mHolder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.llRemark);
                mHolder.typeLayout = (LinearLayout) convertView.findViewById(R.id.ll_type);
                mHolder.priceInfo = (TextView) convertView.findViewById(R.id.tvPriceInfo);
                mHolder.customName = (TextView) convertView.findViewById(R.id.tv_customname);
                mHolder.senderCoName = (TextView) convertView.findViewById(R.id.tv_s_co_name);
                mHolder.receiverCoName = (TextView) convertView.findViewById(R.id.tv_r_co_name);
                mHolder.payTypeInfo = (TextView) convertView.findViewById(R.id.tv_pay_type);
                mHolder.salesman = (TextView) convertView.findViewById(R.id.tvSalesman);
                mHolder.fhLayout = (LinearLayout) convertView.findViewById(R.id.llFH);
                mHolder.shLayout = (LinearLayout) convertView.findViewById(R.id.llSH);
                mHolder.customNameLayout = (LinearLayout) convertView.findViewById(R.id.llkhname);
                mHolder.fhCompanyLayout = (LinearLayout) convertView.findViewById(R.id.llfhcompany);
                mHolder.priceLayout = (LinearLayout) convertView.findViewById(R.id.llpice);
                mHolder.shCompanyLayout = (LinearLayout) convertView.findViewById(R.id.llshcompany);
                mHolder.payTypeLayout = (LinearLayout) convertView.findViewById(R.id.llpaytype);
                mHolder.salesmanLayout = (LinearLayout) convertView.findViewById(R.id.llyewuyuan);
                mHolder.accZyLayout = (LinearLayout) convertView.findViewById(R.id.llAcczy);
                mHolder.accZy = (TextView) convertView.findViewById(R.id.tvAcczy);
                // The tag is attached only after every field of the holder has been assigned, so a
                // recycled row always hands back a filled holder.
                convertView.setTag(mHolder);
            }
            // A null element skips all binding and returns the row as it is: either a freshly
            // inflated layout or the last order bound to it.
            OrderInfoNew oin = mdata.get(position);
            if (oin != null) {

                // Hidden for every row, whatever the order or its state.
                mHolder.line.setVisibility(View.GONE);
                mHolder.orderId.setText(oin.getOrd_id());
                // Only an order_type of exactly "1" shows the type block. Null, empty or any other
                // value hides it.
                if (!TextUtils.isEmpty(oin.getOrder_type()) && oin.getOrder_type().equals("1")) {
                    mHolder.typeLayout.setVisibility(View.VISIBLE);
                } else {
                    mHolder.typeLayout.setVisibility(View.GONE);
                }

                // Creation time is shown exactly as the order's string holds it, with no
                // reformatting.
                mHolder.orderDate.setText(oin.getCreate_time());
                mHolder.senderName.setText(oin.getS_name());
                // With a mobile number, both the number and its icon get call listeners. Without
                // one, the text and the number's listener are cleared and the icon is hidden. The
                // icon keeps its old listener, but it cannot be tapped while gone.
                if (!TextUtils.isEmpty(oin.getS_mobile())) {
                    mHolder.senderTel.setText(oin.getS_mobile());
                    mHolder.senderTelIcon.setVisibility(View.VISIBLE);
                    mHolder.senderTel.setOnClickListener(new OrderCallClickListener(this, oin));
                    mHolder.senderTelIcon.setOnClickListener(new SenderCallIconClickListener(this, oin));
                } else {
                    mHolder.senderTel.setText("");
                    mHolder.senderTel.setOnClickListener(null);
                    mHolder.senderTelIcon.setVisibility(View.GONE);
                }

                // Only a positive distance is shown, as the raw value followed by 公里 and without
                // numberFormat. Zero or a negative value hides the view and clears its text. The
                // state 4 branch hides it again later.
                if (oin.getDistance() > 0) {
                    mHolder.distance.setVisibility(View.VISIBLE);
                    mHolder.distance.setText(oin.getDistance() + "公里");
                } else {
                    mHolder.distance.setVisibility(View.GONE);
                    mHolder.distance.setText("");
                }
                // The label puts the street address and building number first, joined by ·, and
                // then a second line with city, area and street. The map target in addr joins
                // city, area, street, address and number in one run without separators. A null
                // part prints as "null" in both.
                String senderaddr = oin.getS_addr() + "·" + oin.getS_b_no() + "\n" + oin.getS_city() + oin.getS_area() + oin.getS_street();
                if (!TextUtils.isEmpty(senderaddr)) {
                    final String addr = oin.getS_city() + oin.getS_area() + oin.getS_street() + oin.getS_addr() + oin.getS_b_no();
                    mHolder.senderAddr.setText(senderaddr);
                    // The tap is bound on the whole address row rather than on the text or the
                    // icon. It is replaced on every bind, so a recycled row never opens the
                    // previous order's address.
                    mHolder.senderAddrLayout.setOnClickListener(new SenderMapClickListener(this, addr));
                } else {
                    mHolder.senderAddr.setText("");
                }
                /*物流园区*/
                mHolder.logisticsParkAddr.setText(oin.getCompanyname() + "·" + oin.getLogistics_park());
                // The engagement type is compared by calling equals on it, here and in every state
                // branch. A null type therefore throws before goodInfo is set, and the catch ends
                // binding for the row.
                String goodsStr = "";
                /*根据运力性质判断显示的内容，自有车额外显示货物最大长度*/

                if (ConstValues.LoginUser().getEngagementtype().equals("自有车")) {
                    // The weight is divided by 1000 and shown in 吨. The weight is a double, so the
                    // division stays fractional: 1500 prints as "1.5吨" and 2000 prints as "2吨". Only 自有车
                    // users get the max length appended. Because this is string concatenation, a
                    // null field is printed as "null".
                    goodsStr = oin.getGoods_name() + " " + oin.getTotal() + "件 " + oin.getPackages() + " "
                            + numberFormat.format(oin.getWeight() / 1000) + "吨 " + oin.getVolumn() + "方 " + oin.getMaxlength();
                } else {
                    goodsStr = oin.getGoods_name() + " " + oin.getTotal() + "件 " + oin.getPackages() + " "
                            + numberFormat.format(oin.getWeight() / 1000) + "吨 " + oin.getVolumn() + "方 ";
                }
                mHolder.goodInfo.setText(goodsStr);

                mHolder.receiverName.setText(oin.getR_name());
                mHolder.receiverTel.setText(oin.getR_mobile());
                // Mirrors the sender number above, using the receiver's own listener classes.
                if (!TextUtils.isEmpty(oin.getR_mobile())) {
                    mHolder.receiverTel.setText(oin.getR_mobile());
                    mHolder.receiverTelIcon.setVisibility(View.VISIBLE);
                    mHolder.receiverTel.setOnClickListener(new ReceiverCallClickListener(this, oin));
                    mHolder.receiverTelIcon.setOnClickListener(new ReceiverCallIconClickListener(this, oin));
                } else {
                    mHolder.receiverTel.setText("");
                    mHolder.receiverTel.setOnClickListener(null);
                    mHolder.receiverTelIcon.setVisibility(View.GONE);
                }

                // Built the same way as the sender label, from the receiver fields. The map target
                // likewise joins city, area, street, address and number.
                String receiveraddr = oin.getR_addr() + "·" + oin.getR_b_no() + "\n" + oin.getR_city() + oin.getR_area() + oin.getR_street();
                if (!TextUtils.isEmpty(receiveraddr)) {
                    mHolder.receiverAddr.setText(receiveraddr);
                    final String address = oin.getR_city() + oin.getR_area() + oin.getR_street() + oin.getR_addr() + oin.getR_b_no();
                    mHolder.receiverAddrLayout.setOnClickListener(new ReceiverMapClickListener(this, address));
                } else {
                    mHolder.receiverAddr.setText("");
                }


                /*费用信息*/
                if (ConstValues.LoginUser().getShowfee() == 1) {
                    // Every order_state branch below sets accLayout again by engagement type. With
                    // the setting off it is hidden once more after them.
                    mHolder.accLayout.setVisibility(View.VISIBLE);
                } else {
                    mHolder.accLayout.setVisibility(View.GONE);
                }

                // The total adds freight, upstairs, unload and other fees before formatting. For
                // example, 200 + 30 + 20 + 0 gives "合计:250", and 100.5 + 0 + 0 + 0 gives
                // "合计:100.5".
                String accTotal = "合计:" + numberFormat.format(oin.getReceivefreight() + oin.getUpstairs_freight() + oin.getZxfreight() + oin.getOtherfee_out());
                mHolder.accTotal.setText(accTotal);
                // Freight is shown for every row, even at zero, where it reads "运费:0".
                mHolder.receiveFreight.setText("运费:" + numberFormat.format(oin.getReceivefreight()));
                // The upstairs line shows for any non-zero fee, so a negative fee still shows. The
                // floor is inserted as it is: floor 3 with a fee of 30.0 reads "上3楼:30".
                if (!TextUtils.isEmpty("" + oin.getUpstairs_freight()) && Double.parseDouble("" + oin.getUpstairs_freight()) != 0) {
                    mHolder.upstairsFee.setVisibility(View.VISIBLE);
                    String upstairs = String.format("上%s楼:%s", oin.getFloor(), numberFormat.format(oin.getUpstairs_freight()));
                    mHolder.upstairsFee.setText(upstairs);
                } else {
                    mHolder.upstairsFee.setVisibility(View.GONE);
                }

                // Same rule for loading and unloading: 20.0 reads "装卸:20", and zero hides the
                // line.
                if (!TextUtils.isEmpty("" + oin.getZxfreight()) && Double.parseDouble("" + oin.getZxfreight()) != 0) {
                    mHolder.unloadFee.setVisibility(View.VISIBLE);
                    String zhuangxie = String.format("装卸:%s", numberFormat.format(oin.getZxfreight()));
                    mHolder.unloadFee.setText(zhuangxie);
                } else {
                    mHolder.unloadFee.setVisibility(View.GONE);
                }
                // Same rule again for other fees: 15.5 reads "其他:15.5".
                if (!TextUtils.isEmpty("" + oin.getOtherfee_out()) && Double.parseDouble("" + oin.getOtherfee_out()) != 0) {
                    mHolder.otherFee.setVisibility(View.VISIBLE);
                    String other = String.format("其他:%s", numberFormat.format(oin.getOtherfee_out()));
                    mHolder.otherFee.setText(other);
                } else {
                    mHolder.otherFee.setVisibility(View.GONE);
                }

                // Unlike the three lines above, these two need a positive amount, and zero or a
                // negative value hides them. 到付 uses takefreight and 收款合计 uses takeallfreight. A
                // takefreight of 80 reads "到付:80".
                if (oin.getTakefreight() > 0) {
                    mHolder.payType.setVisibility(View.VISIBLE);
                    mHolder.payType.setText("到付:" + numberFormat.format(oin.getTakefreight()));
                } else {
                    mHolder.payType.setVisibility(View.GONE);
                }
                if (oin.getTakeallfreight() > 0) {
                    mHolder.takeAllFreight.setVisibility(View.VISIBLE);
                    mHolder.takeAllFreight.setText("收款合计:" + numberFormat.format(oin.getTakeallfreight()));
                } else {
                    mHolder.takeAllFreight.setVisibility(View.GONE);
                }

                // The weight and volume unit prices are concatenated raw, without numberFormat, so
                // they print in the field's own form.
                mHolder.priceInfo.setText("重量单价:" + oin.getW_price() + " 体积单价:" + oin.getV_price());
                // These five texts are set for every row. Whether their blocks show is decided per
                // state branch by the engagement type.
                mHolder.customName.setText(oin.getCustomname());
                mHolder.senderCoName.setText(oin.getS_co_name());
                mHolder.receiverCoName.setText(oin.getR_co_name());
                mHolder.payTypeInfo.setText(oin.getPay_type());
                mHolder.salesman.setText(oin.getSalesman());


                // A zero collection amount leaves the text empty. Any other value prints as ¥
                // followed by the raw value. The state label is hidden in both cases.
                if (oin.getCol_of_goods() == 0) {
                    mHolder.accCollect.setText("");
                    mHolder.accCollectState.setVisibility(View.GONE);
                } else {
                    mHolder.accCollect.setText("¥" + oin.getCol_of_goods());
                    mHolder.accCollectState.setVisibility(View.GONE);
                }

                //回单类型
                if (!TextUtils.isEmpty(oin.getReceipt_type())) {
                    // Shown only when a receipt type is present. Otherwise the label is hidden but
                    // keeps whatever text it had.
                    mHolder.receiptType.setText(oin.getReceipt_type());
                    mHolder.receiptType.setVisibility(View.VISIBLE);
                } else {
                    mHolder.receiptType.setVisibility(View.GONE);
                }
                /*其他信息*/
                /*取货时间*/

                String fetch = (oin.getFetch_date() == null ? "" : oin.getFetch_date().replace("00:00:00", " ")) + oin.getFetch_period();
                // A fetch date ending in 00:00:00 loses that time and keeps a space before the
                // period is appended. Any other time is left in place. A null fetch date shows only
                // the period.
                mHolder.fetchPeriod.setText(fetch);
                /*备注信息*/
                if (oin.getOrder_car_man() > 0 && !TextUtils.isEmpty(oin.getRemark())) {
                    // This case and the next two build the text with Html.fromHtml, with the rider
                    // count drawn in #9AA5B5. Two riders with remark 易碎 show "2人跟车 | 易碎", two
                    // riders alone show "2人跟车", and zero riders show only the remark. The remark
                    // also passes through Html.fromHtml, so any markup in it is rendered rather
                    // than shown. A negative rider count matches none of the three cases, and the
                    // text is cleared.
                    String ordercarman = oin.getOrder_car_man() + "人跟车";
                    String orderremark = " | " + oin.getRemark();
                    String fromHtml = String.format("<font color='#9AA5B5'>%s</font>%s", ordercarman, orderremark);
                    mHolder.remark.setText(Html.fromHtml(fromHtml));
                } else if (oin.getOrder_car_man() > 0 && TextUtils.isEmpty(oin.getRemark())) {
                    String ordercarman = oin.getOrder_car_man() + "人跟车";
                    String fromHtml = String.format("<font color='#9AA5B5'>%s</font>", ordercarman);
                    mHolder.remark.setText(Html.fromHtml(fromHtml));
                } else if (oin.getOrder_car_man() == 0 && !TextUtils.isEmpty(oin.getRemark())) {
                    String orderremark = oin.getRemark();
                    String fromHtml = String.format("%s", orderremark);
                    mHolder.remark.setText(Html.fromHtml(fromHtml));
                } else {
                    mHolder.remark.setText("");
                }


                // Visibility follows the text actually set, after trimming. A remark made only of
                // spaces therefore hides the block even though it passed the non-empty checks
                // above.
                if (TextUtils.isEmpty(mHolder.remark.getText().toString().trim())) {
                    mHolder.remarkLayout.setVisibility(View.GONE);
                } else {
                    mHolder.remarkLayout.setVisibility(View.VISIBLE);
                }
                /*发货备注*/
                if (!TextUtils.isEmpty(oin.getShipremark())) {
                    // Only a non-empty remark opens the block; a remark date on its own never
                    // does.
                    mHolder.shipRemarkLayout.setVisibility(View.VISIBLE);
                    // The remark time is reparsed with sdf and shown as "MM-dd HH:mm" in front of
                    // the remark, or left out when it does not parse. The same applies to the sign
                    // remark below.
                    mHolder.shipRemark.setText(DateUtils.ToRemarkString(sdf, oin.getShipremarkdate(), oin.getShipremark()));
                } else {
                    mHolder.shipRemarkLayout.setVisibility(View.GONE);
                }
                /*签收备注*/
                if (!TextUtils.isEmpty(oin.getSignremark())) {
                    mHolder.signRemarkLayout.setVisibility(View.VISIBLE);
                    mHolder.signRemark.setText(DateUtils.ToRemarkString(sdf, oin.getSignremarkdate(), oin.getSignremark()));
                } else {
                    mHolder.signRemarkLayout.setVisibility(View.GONE);
                }


                // Driver freight is written for every row as ¥ plus the raw value. The state
                // branches show its block to 外请车 users only.
                mHolder.accZy.setText("¥" + oin.getDriver_freight());

                /*按钮控件的的逻辑,根据运单状态来决定显示内容*/
                /*状态2：确认接单*/
                if (oin.getOrder_state() == 2) {
                    /*不显示电子磅单*/
                    mHolder.weightBill.setVisibility(View.GONE);
                    // State 2 offers 确认接单 (接单). customNameLayout,
                    // fhCompanyLayout and shCompanyLayout are not set in this branch.
                    mHolder.btnTopLine.setVisibility(View.VISIBLE);
                    mHolder.print.setVisibility(View.GONE);
                    mHolder.accUpdate.setVisibility(View.GONE);
                    mHolder.error.setVisibility(View.GONE);
                    mHolder.control.setVisibility(View.VISIBLE);
                    mHolder.chat.setVisibility(View.VISIBLE);
                    mHolder.signStateIcon.setVisibility(View.GONE);
                    mHolder.shLayout.setVisibility(View.GONE);
                    mHolder.fhLayout.setVisibility(View.GONE);

                    // Each branch gives the main button a new listener together with its label, so
                    // a recycled row never keeps the action of another state.
                    mHolder.control.setText("确认接单");
                    mHolder.control.setOnClickListener(new AcceptOrderClickListener(this, oin, position));


                    // These VISIBLE calls bring back blocks that the state 4 branch hides, since
                    // the recycled row may last have shown a state 4 order.
                    mHolder.orderTypeLayout.setVisibility(View.VISIBLE);
                    mHolder.personMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.senderAddrLayout.setVisibility(View.VISIBLE);
                    /*货物信息*/
                    mHolder.goodInfoLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverAddrLayout.setVisibility(View.VISIBLE);
                    mHolder.accLayout.setVisibility(View.VISIBLE);
                    mHolder.collectLayout.setVisibility(View.VISIBLE);
                    mHolder.fetchPeriodLayout.setVisibility(View.VISIBLE);
                    mHolder.weightBill.setVisibility(View.GONE);

                    // For users other than 自有车, this switches accLayout and collectLayout off
                    // again right after they were made visible above; the later call wins. For
                    // 自有车, those blocks stay on together with price, pay type and salesman.
                    if (ConstValues.LoginUser().getEngagementtype().equals("自有车")) {
                        mHolder.priceLayout.setVisibility(View.VISIBLE);
                        mHolder.accLayout.setVisibility(View.VISIBLE);
                        mHolder.payTypeLayout.setVisibility(View.VISIBLE);
                        mHolder.collectLayout.setVisibility(View.VISIBLE);
                        mHolder.salesmanLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.priceLayout.setVisibility(View.GONE);
                        mHolder.accLayout.setVisibility(View.GONE);
                        mHolder.payTypeLayout.setVisibility(View.GONE);
                        mHolder.collectLayout.setVisibility(View.GONE);
                        mHolder.salesmanLayout.setVisibility(View.GONE);
                    }
                    // Only 外请车 sees the driver freight block. 自有车 and every other type hide it.
                    if (!ConstValues.LoginUser().getEngagementtype().equals("外请车")) {
                        mHolder.accZyLayout.setVisibility(View.GONE);
                    } else {
                        mHolder.accZyLayout.setVisibility(View.VISIBLE);
                    }


                    /*状态5：确认装货*/
                } else if (oin.getOrder_state() == 5) {
                    /*不显示电子磅单*/
                    mHolder.weightBill.setVisibility(View.GONE);
                    // State 5 offers 确认装货 (装货, or 直接装货 without a weigh bill).
                    mHolder.btnTopLine.setVisibility(View.VISIBLE);
                    mHolder.print.setVisibility(View.GONE);
                    mHolder.accUpdate.setVisibility(View.GONE);
                    mHolder.error.setVisibility(View.GONE);
                    mHolder.control.setVisibility(View.VISIBLE);
                    mHolder.chat.setVisibility(View.VISIBLE);
                    mHolder.shLayout.setVisibility(View.GONE);
                    // fhLayout becomes visible from this state, while shLayout stays hidden.
                    mHolder.fhLayout.setVisibility(View.VISIBLE);
                    mHolder.signStateIcon.setVisibility(View.GONE);

                    mHolder.control.setText("确认装货");
                    mHolder.control.setOnClickListener(new LoadClickListener(this, oin, position));

                    mHolder.orderTypeLayout.setVisibility(View.VISIBLE);
                    mHolder.personMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.senderAddrLayout.setVisibility(View.VISIBLE);
                    /*货物信息*/
                    mHolder.goodInfoLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverAddrLayout.setVisibility(View.VISIBLE);
                    mHolder.accLayout.setVisibility(View.VISIBLE);
                    mHolder.collectLayout.setVisibility(View.VISIBLE);
                    mHolder.fetchPeriodLayout.setVisibility(View.VISIBLE);

                    // Besides the blocks switched in state 2, this check also switches the
                    // customer name block and both company blocks.
                    if (ConstValues.LoginUser().getEngagementtype().equals("自有车")) {
                        mHolder.customNameLayout.setVisibility(View.VISIBLE);
                        mHolder.fhCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.priceLayout.setVisibility(View.VISIBLE);
                        mHolder.accLayout.setVisibility(View.VISIBLE);
                        mHolder.payTypeLayout.setVisibility(View.VISIBLE);
                        mHolder.collectLayout.setVisibility(View.VISIBLE);
                        mHolder.salesmanLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.customNameLayout.setVisibility(View.GONE);
                        mHolder.fhCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.priceLayout.setVisibility(View.GONE);
                        mHolder.accLayout.setVisibility(View.GONE);
                        mHolder.payTypeLayout.setVisibility(View.GONE);
                        mHolder.collectLayout.setVisibility(View.GONE);
                        mHolder.salesmanLayout.setVisibility(View.GONE);
                    }
                    if (!ConstValues.LoginUser().getEngagementtype().equals("外请车")) {
                        mHolder.accZyLayout.setVisibility(View.GONE);
                    } else {
                        mHolder.accZyLayout.setVisibility(View.VISIBLE);
                    }
                }
                /*状态3且有待收的现付款：在线收款或审核中*/

                else if (oin.getOrder_state() == 3 && oin.getAcc_now() > 0 && oin.getNowpaysate() == 0) {
                    /*不显示电子磅单*/
                    mHolder.weightBill.setVisibility(View.GONE);
                    mHolder.btnTopLine.setVisibility(View.VISIBLE);
                    mHolder.print.setVisibility(View.GONE);
                    mHolder.accUpdate.setVisibility(View.GONE);
                    mHolder.error.setVisibility(View.GONE);
                    mHolder.control.setVisibility(View.VISIBLE);
                    mHolder.chat.setVisibility(View.VISIBLE);
                    mHolder.shLayout.setVisibility(View.GONE);
                    mHolder.fhLayout.setVisibility(View.VISIBLE);
                    mHolder.signStateIcon.setVisibility(View.GONE);

                    // A cansign of 2 shows 审核中 with a listener that does nothing. Otherwise 在线收款
                    // collects the cash payment (现付收款).
                    if (oin.getCansign() == 2) {
                        mHolder.control.setText("审核中");
                        // An empty listener replaces the earlier one, so tapping 审核中 on a recycled
                        // row cannot run the previous order's action.
                        mHolder.control.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        mHolder.control.setText("在线收款");
                        mHolder.control.setOnClickListener(new CashCollectClickListener(this, oin, position));
                    }


                    mHolder.orderTypeLayout.setVisibility(View.VISIBLE);
                    mHolder.personMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.senderAddrLayout.setVisibility(View.VISIBLE);
                    /*货物信息*/
                    mHolder.goodInfoLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverAddrLayout.setVisibility(View.VISIBLE);
                    mHolder.accLayout.setVisibility(View.VISIBLE);
                    mHolder.collectLayout.setVisibility(View.VISIBLE);
                    mHolder.fetchPeriodLayout.setVisibility(View.VISIBLE);


                    if (ConstValues.LoginUser().getEngagementtype().equals("自有车")) {
                        mHolder.customNameLayout.setVisibility(View.VISIBLE);
                        mHolder.fhCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.priceLayout.setVisibility(View.VISIBLE);
                        mHolder.accLayout.setVisibility(View.VISIBLE);
                        mHolder.payTypeLayout.setVisibility(View.VISIBLE);
                        mHolder.collectLayout.setVisibility(View.VISIBLE);
                        mHolder.salesmanLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.customNameLayout.setVisibility(View.GONE);
                        mHolder.fhCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.priceLayout.setVisibility(View.GONE);
                        mHolder.accLayout.setVisibility(View.GONE);
                        mHolder.payTypeLayout.setVisibility(View.GONE);
                        mHolder.collectLayout.setVisibility(View.GONE);
                        mHolder.salesmanLayout.setVisibility(View.GONE);
                    }
                    if (!ConstValues.LoginUser().getEngagementtype().equals("外请车")) {
                        mHolder.accZyLayout.setVisibility(View.GONE);
                    } else {
                        mHolder.accZyLayout.setVisibility(View.VISIBLE);
                    }


                }
                /*状态3的其他情况：审核中、电子磅单、在线收款或确认签收*/
                else if (oin.getOrder_state() == 3) {
                    // Reached for state 3 when the cash case above did not match. The button comes
                    // from the first test that matches: cansign 2 gives 审核中, cansign 0 with
                    // poundtype 1 gives 电子磅单, a positive takefreight with accdaishoustate "0"
                    // gives 在线收款, and anything else gives 确认签收. For example, cansign 0 with
                    // poundtype 1 and takefreight 50 still shows 电子磅单. Cansign 1 with takefreight
                    // 50 and state "0" shows 在线收款.
                    mHolder.print.setVisibility(View.GONE);
                    mHolder.accUpdate.setVisibility(View.GONE);
                    mHolder.error.setVisibility(View.GONE);
                    mHolder.btnTopLine.setVisibility(View.VISIBLE);
                    mHolder.control.setVisibility(View.VISIBLE);
                    mHolder.weightBill.setVisibility(View.GONE);
                    mHolder.signStateIcon.setVisibility(View.GONE);
                    mHolder.chat.setVisibility(View.VISIBLE);
                    mHolder.shLayout.setVisibility(View.VISIBLE);
                    mHolder.fhLayout.setVisibility(View.VISIBLE);
                    //根据不同的条件显示不同的文字和跳转
                    if (oin.getCansign() == 2) {
                        mHolder.control.setText("审核中");
                        // Tapping 审核中 tells that the weigh bill waits for approval.
                        mHolder.control.setOnClickListener(new UnauditedLoadClickListener(this, oin, position));
                    } else if (oin.getCansign() == 0 && oin.getPoundtype() == 1) {
                        mHolder.control.setText("电子磅单");
                        mHolder.control.setOnClickListener(new ElectronicWeighClickListener(this, oin, position));
                    } else if (oin.getTakefreight() > 0 && "0".equals(oin.getAccdaishoustate())) {
                        // getAccdaishoustate() is only read when takefreight > 0. A null state is
                        // not "0", so the order is offered for signing.
                        mHolder.control.setText("在线收款");
                        mHolder.control.setOnClickListener(new ReceiptClickListener(this, oin, position));
                    } else {
                        mHolder.control.setText("确认签收");
                        mHolder.control.setOnClickListener(new SignForClickListener(this, oin, position));

                    }

                    mHolder.orderTypeLayout.setVisibility(View.VISIBLE);
                    mHolder.personMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.senderAddrLayout.setVisibility(View.VISIBLE);
                    /*货物信息*/
                    mHolder.goodInfoLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverAddrLayout.setVisibility(View.VISIBLE);
                    mHolder.accLayout.setVisibility(View.VISIBLE);
                    mHolder.collectLayout.setVisibility(View.VISIBLE);
                    mHolder.fetchPeriodLayout.setVisibility(View.VISIBLE);


                    if (ConstValues.LoginUser().getEngagementtype().equals("自有车")) {
                        mHolder.customNameLayout.setVisibility(View.VISIBLE);
                        mHolder.fhCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.priceLayout.setVisibility(View.VISIBLE);
                        mHolder.accLayout.setVisibility(View.VISIBLE);
                        mHolder.payTypeLayout.setVisibility(View.VISIBLE);
                        mHolder.collectLayout.setVisibility(View.VISIBLE);
                        mHolder.salesmanLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.customNameLayout.setVisibility(View.GONE);
                        mHolder.fhCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.priceLayout.setVisibility(View.GONE);
                        mHolder.accLayout.setVisibility(View.GONE);
                        mHolder.payTypeLayout.setVisibility(View.GONE);
                        mHolder.collectLayout.setVisibility(View.GONE);
                        mHolder.salesmanLayout.setVisibility(View.GONE);
                    }
                    if (!ConstValues.LoginUser().getEngagementtype().equals("外请车")) {
                        mHolder.accZyLayout.setVisibility(View.GONE);
                    } else {
                        mHolder.accZyLayout.setVisibility(View.VISIBLE);
                    }


                    /*状态4：不显示操作按钮，外请车根据回单状态显示费用报销*/

                } else if (oin.getOrder_state() == 4) {
                    // State 4 hides the main button, chat and most detail blocks, including all
                    // remarks. The fee block stays visible unless the engagement check below or the
                    // fee setting after the branches hides it.
                    mHolder.weightBill.setVisibility(View.GONE);
                    mHolder.signStateIcon.setVisibility(View.GONE);
                    mHolder.control.setVisibility(View.GONE);
                    mHolder.print.setVisibility(View.GONE);
                    mHolder.error.setVisibility(View.GONE);
                    mHolder.chat.setVisibility(View.GONE);
                    mHolder.distance.setVisibility(View.GONE);
                    mHolder.orderTypeLayout.setVisibility(View.VISIBLE);
                    /*运单人信息，起货信息，不显示*/
                    mHolder.personMsgLayout.setVisibility(View.GONE);
                    mHolder.senderAddrLayout.setVisibility(View.GONE);
                    /*货物信息*/
                    mHolder.goodInfoLayout.setVisibility(View.GONE);
                    mHolder.receiverMsgLayout.setVisibility(View.GONE);
                    mHolder.receiverAddrLayout.setVisibility(View.GONE);
                    mHolder.accLayout.setVisibility(View.VISIBLE);
                    mHolder.collectLayout.setVisibility(View.GONE);
                    mHolder.fetchPeriodLayout.setVisibility(View.GONE);
                    mHolder.remarkLayout.setVisibility(View.GONE);
                    mHolder.shipRemarkLayout.setVisibility(View.GONE);
                    mHolder.signRemarkLayout.setVisibility(View.GONE);
                    mHolder.shLayout.setVisibility(View.VISIBLE);
                    mHolder.fhLayout.setVisibility(View.VISIBLE);

                    // For users other than 自有车, the fee block made visible above is hidden here.
                    // For 自有车 users, collectLayout comes back after being hidden above, since the
                    // later call wins.
                    if (ConstValues.LoginUser().getEngagementtype().equals("自有车")) {
                        mHolder.customNameLayout.setVisibility(View.VISIBLE);
                        mHolder.fhCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.priceLayout.setVisibility(View.VISIBLE);
                        mHolder.accLayout.setVisibility(View.VISIBLE);
                        mHolder.payTypeLayout.setVisibility(View.VISIBLE);
                        mHolder.collectLayout.setVisibility(View.VISIBLE);
                        mHolder.salesmanLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.customNameLayout.setVisibility(View.GONE);
                        mHolder.fhCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.priceLayout.setVisibility(View.GONE);
                        mHolder.accLayout.setVisibility(View.GONE);
                        mHolder.payTypeLayout.setVisibility(View.GONE);
                        mHolder.collectLayout.setVisibility(View.GONE);
                        mHolder.salesmanLayout.setVisibility(View.GONE);
                    }
                    // For 外请车 the same check decides the driver freight block and the fee claim
                    // button. That button always gets ControlTextClickListener after the branches,
                    // so only its label and visibility change with the order.
                    if (ConstValues.LoginUser().getEngagementtype().equals("外请车")) {
                        mHolder.accZyLayout.setVisibility(View.VISIBLE);

                        //根据获取的ISAPPLY和BACKQTYCHECK字段进行判断不同的条件显示不同的状态
                        if ("0".equals(oin.getIsApply()) && "0".equals(oin.getBackqtycheck())) {
                            // "0"/"0" shows 回单确认中. "0"/"1" shows 费用报销. Any other combination, or a
                            // null, hides the button and the line above it.
                            mHolder.accUpdate.setVisibility(View.VISIBLE);
                            mHolder.accUpdate.setText("回单确认中");
                            mHolder.btnTopLine.setVisibility(View.VISIBLE);
                        } else {
                            if ("0".equals(oin.getIsApply()) && "1".equals(oin.getBackqtycheck())) {
                                mHolder.accUpdate.setVisibility(View.VISIBLE);
                                mHolder.accUpdate.setText("费用报销");
                                mHolder.btnTopLine.setVisibility(View.VISIBLE);
                            } else {
                                mHolder.accUpdate.setVisibility(View.GONE);
                                mHolder.btnTopLine.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Other engagement types get neither the fee claim button nor the
                        // separator line above the buttons.
                        mHolder.accZyLayout.setVisibility(View.GONE);
                        mHolder.accUpdate.setVisibility(View.GONE);
                        mHolder.btnTopLine.setVisibility(View.GONE);
                    }


                }
                /*其他状态：不显示操作按钮*/
                else {
                    // Any order_state other than 2, 3, 4 and 5 lands here. There are no buttons
                    // and no separator, every detail block is shown, and the engagement type
                    // decides the fee-related blocks as in the other branches.
                    mHolder.control.setVisibility(View.GONE);
                    mHolder.signStateIcon.setVisibility(View.GONE);
                    mHolder.print.setVisibility(View.GONE);
                    mHolder.accUpdate.setVisibility(View.GONE);
                    mHolder.error.setVisibility(View.GONE);
                    mHolder.btnTopLine.setVisibility(View.GONE);
                    mHolder.chat.setVisibility(View.GONE);
                    mHolder.weightBill.setVisibility(View.GONE);
                    mHolder.orderTypeLayout.setVisibility(View.VISIBLE);
                    mHolder.personMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.senderAddrLayout.setVisibility(View.VISIBLE);
                    /*货物信息*/
                    mHolder.goodInfoLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverMsgLayout.setVisibility(View.VISIBLE);
                    mHolder.receiverAddrLayout.setVisibility(View.VISIBLE);
                    mHolder.accLayout.setVisibility(View.VISIBLE);
                    mHolder.collectLayout.setVisibility(View.VISIBLE);
                    mHolder.fetchPeriodLayout.setVisibility(View.VISIBLE);
                    mHolder.shLayout.setVisibility(View.VISIBLE);
                    mHolder.fhLayout.setVisibility(View.VISIBLE);

                    if (ConstValues.LoginUser().getEngagementtype().equals("自有车")) {
                        mHolder.customNameLayout.setVisibility(View.VISIBLE);
                        mHolder.fhCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.shCompanyLayout.setVisibility(View.VISIBLE);
                        mHolder.priceLayout.setVisibility(View.VISIBLE);
                        mHolder.accLayout.setVisibility(View.VISIBLE);
                        mHolder.payTypeLayout.setVisibility(View.VISIBLE);
                        mHolder.collectLayout.setVisibility(View.VISIBLE);
                        mHolder.salesmanLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.customNameLayout.setVisibility(View.GONE);
                        mHolder.fhCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.shCompanyLayout.setVisibility(View.GONE);
                        mHolder.priceLayout.setVisibility(View.GONE);
                        mHolder.accLayout.setVisibility(View.GONE);
                        mHolder.payTypeLayout.setVisibility(View.GONE);
                        mHolder.collectLayout.setVisibility(View.GONE);
                        mHolder.salesmanLayout.setVisibility(View.GONE);
                    }
                    if (!ConstValues.LoginUser().getEngagementtype().equals("外请车")) {
                        mHolder.accZyLayout.setVisibility(View.GONE);
                    } else {
                        mHolder.accZyLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A user whose fee setting is off sees no fee block, whatever the branch above set.
                if (ConstValues.LoginUser().getShowfee() != 1) {
                    mHolder.accLayout.setVisibility(View.GONE);
                }

                /*事件*/
                /*绑定打印事件*/
                // These listeners are set for every row, whatever the state, so a recycled row never
                // keeps a previous order's handler. A button hidden by the state branches above
                // cannot be tapped.
                mHolder.print.setOnClickListener(new PrintClickListener(this, oin, position));
                /*费用更新*/
                mHolder.accUpdate.setOnClickListener(new ControlTextClickListener(this, oin, position));
                //异常申请
                mHolder.error.setOnClickListener(new ExceptionClickListener(this, oin, position));


                //绑定聊天
                mHolder.chat.setOnClickListener(new CustomerServiceClickListener(this, oin, position));


                //绑定过磅单
                mHolder.weightBill.setOnClickListener(new WeightBillClickListener(this, oin, position));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's child views. It is filled once when the row is inflated and stored as the
     * row's tag, and getView only reads it afterwards. A lookup that finds no view leaves its
     * field null, and the first use of that field throws inside getView's try.
     */
    class ViewHolder {

        TextView orderId;
        TextView orderDate;
        TextView senderName;
        TextView senderTel;
        TextView senderAddr;
        TextView goodInfo;
        TextView receiverName;
        TextView receiverTel;
        TextView receiverAddr;
        /**
         * Holds the 合计 line, the sum of freight, upstairs, unload and other fees.
         */
        TextView accTotal;
        TextView receiveFreight;
        TextView upstairsFee;
        TextView unloadFee;
        TextView otherFee;
        TextView accCollect;//代收款
        TextView accCollectState;
        TextView receiptType;//回单类型
        TextView remark;
        TextView logisticsParkAddr;
        /**
         * The main action button. Its label and listener are set by the order_state branch, and it
         * is hidden in state 4 and in the fallback branch.
         */
        TextView control;
        /**
         * Hidden on every bind.
         */
        TextView line;
        TextView fetchPeriod;
        TextView shipRemark;
        TextView signRemark;
        TextView accUpdate;//费用更新
        TextView error;//异常申请

        TextView distance;//距离
        TextView btnTopLine;//按钮区域上方的分隔线
        TextView chat;
        TextView payType;//到付
        /**
         * Holds 收款合计 and is shown only for a positive takeallfreight.
         */
        TextView takeAllFreight;
        TextView print;//打印按钮
        TextView weightBill;//过磅单
        TextView priceInfo;
        TextView customName;
        TextView senderCoName;
        TextView receiverCoName;
        TextView payTypeInfo;
        TextView salesman;
        /**
         * Driver freight, shown with ¥ inside accZyLayout.
         */
        TextView accZy;


        /**
         * Blocks whose visibility is switched per order state and per engagement type. A block
         * that one branch changes keeps that setting on a recycled row until another bind sets it
         * again.
         */
        LinearLayout senderAddrLayout;
        LinearLayout receiverAddrLayout;
        LinearLayout shipRemarkLayout;
        LinearLayout signRemarkLayout;
        LinearLayout accLayout;
        LinearLayout orderTypeLayout;
        LinearLayout personMsgLayout;
        LinearLayout logisticsParkLayout;
        LinearLayout goodInfoLayout;
        LinearLayout receiverMsgLayout;
        LinearLayout collectLayout;
        LinearLayout fetchPeriodLayout;
        LinearLayout remarkLayout;
        LinearLayout typeLayout;
        /**
         * fhLayout shows in state 5 and every state after it in the chain, and shLayout shows from
         * the general state 3 branch on. State 2 hides both, and the cash branch of state 3 hides
         * shLayout.
         */
        LinearLayout fhLayout;
        LinearLayout shLayout;
        LinearLayout customNameLayout;
        LinearLayout fhCompanyLayout;
        LinearLayout priceLayout;
        LinearLayout shCompanyLayout;
        LinearLayout payTypeLayout;
        LinearLayout salesmanLayout;
        LinearLayout accZyLayout;

        /**
         * Address taps are bound on senderAddrLayout and receiverAddrLayout rather than on these
         * icons. The two phone icons are shown or hidden together with their numbers.
         */
        ImageView receiverTelIcon;
        ImageView senderTelIcon;
        ImageView receiverAddrIcon;
        ImageView senderAddrIcon;
        /**
         * Hidden in every state branch.
         */
        ImageView signStateIcon;


    }
}
