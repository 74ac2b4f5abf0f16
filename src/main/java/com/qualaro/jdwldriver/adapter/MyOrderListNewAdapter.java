/*
 * Binds a list of OrderInfoNew orders to list rows, one order per row. getView inflates
 * item_order_list_new once for each new row, caches its views in a ViewHolder stored as the view's
 * tag, and on every bind fills the text and visibility of each section from the order, its
 * order_state code and the logged-in user's fee setting. Recycled rows keep what the previous
 * order set, so each bind resets visibility, text and listeners before deciding them again. Taps
 * on phone numbers and addresses open call and map dialogs through CommonUtils. Action buttons
 * pass a label, the order id and the row position to the ControlInterface given to
 * setControlInterface, and NoDoubleClickUtils filters out repeated taps.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.DateUtils;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.qualaro.jdwldriver.widget.WarpLinearLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter over a caller-supplied order list. The list is kept by reference, so the rows follow
 * whatever that list holds when they are bound.
 */
public class MyOrderListNewAdapter extends BaseAdapter {

    private int mainatate = 0;
    Context mContext;
    private List<OrderInfoNew> mdata;

    /**
     * Formats money as a whole number with no decimal part, so 12.6 is shown as "13" and 300.0 as
     * "300".
     */
    private DecimalFormat amountFormat = new DecimalFormat("#");
    /**
     * Formats tons with at most one decimal and no trailing zero. For example, a weight of 2340
     * divided by 1000 gives "2.3", and 2000 gives "2".
     */
    private DecimalFormat weightFormat = new DecimalFormat("0.#");
    /**
     * Parses the ship and sign remark dates in getView. A value that does not match this pattern
     * exactly shows the remark without its time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Stores the context used to inflate rows and to show dialogs, and keeps the data list itself
     * rather than a copy.
     */
    public MyOrderListNewAdapter(Context context, List<OrderInfoNew> data, int mainatate) {
        mContext = context;
        mdata = data;
        this.mainatate = mainatate;
    }

    @Override
    public int getCount() {
        // The row count is the current size of the shared list. A null list makes this throw.
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the order at that position without any bounds check. A position outside the list
        // throws IndexOutOfBoundsException.
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {

            // A recycled row already carries its ViewHolder as its tag. Only a new row pays for
            // inflation and the findViewById lookups.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                // The row is inflated with no parent, so layout parameters from the parent are not
                // applied at inflation time.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_new, null);
                holder.orderId = (TextView) convertView.findViewById(R.id.tvOrderId);
                holder.orderDate = (TextView) convertView.findViewById(R.id.tvOrderdate);
                holder.senderName = (TextView) convertView.findViewById(R.id.tv_S_Name);
                holder.senderTel = (TextView) convertView.findViewById(R.id.tv_S_Tel);
                holder.senderAddr = (TextView) convertView.findViewById(R.id.tv_S_Addr);
                holder.goodInfo = (TextView) convertView.findViewById(R.id.tvGoodInfo);
                holder.receiverName = (TextView) convertView.findViewById(R.id.tv_R_Name);
                holder.receiverTel = (TextView) convertView.findViewById(R.id.tv_R_Tel);
                holder.receiverAddr = (TextView) convertView.findViewById(R.id.tv_R_Addr);
                holder.accTotal = (TextView) convertView.findViewById(R.id.tvAccTotal);
                holder.receiveFreight = (TextView) convertView.findViewById(R.id.tvReceivefreight);
                holder.upstairsFee = (TextView) convertView.findViewById(R.id.tvAccSL);
                holder.unloadFee = (TextView) convertView.findViewById(R.id.tvAccZX);
                holder.otherFee = (TextView) convertView.findViewById(R.id.tvOtherfee_out);
                holder.accCollect = (TextView) convertView.findViewById(R.id.tvaccdaishou);
                holder.accCollectState = (TextView) convertView.findViewById(R.id.daishoustate);
                holder.receiptType = (TextView) convertView.findViewById(R.id.tvBack);
                holder.remark = (TextView) convertView.findViewById(R.id.tvRemark);
                holder.control = (TextView) convertView.findViewById(R.id.tvControl);
                holder.line = (TextView) convertView.findViewById(R.id.tvLine);
                holder.fetchPeriod = (TextView) convertView.findViewById(R.id.tvFetch_period);
                holder.shipRemark = (TextView) convertView.findViewById(R.id.tvShipremark);
                holder.signRemark = (TextView) convertView.findViewById(R.id.tvSignremark);
                holder.logisticsParkAddr = (TextView) convertView.findViewById(R.id.tv_WLYQ_Addr);
                holder.print = (TextView) convertView.findViewById(R.id.tvPrint);//打印
                holder.accUpdate = (TextView) convertView.findViewById(R.id.tvAccUpdate);//费用变更
                holder.error = (TextView) convertView.findViewById(R.id.tvError);
                holder.btnTopLine = (TextView) convertView.findViewById(R.id.tvBtnTopLine);
                holder.distance = (TextView) convertView.findViewById(R.id.tvgls);
                holder.chat = (TextView) convertView.findViewById(R.id.tvChat);//联系客服，
                holder.weightBill = (TextView) convertView.findViewById(R.id.tvWeightBill);//电子磅单
                holder.signStateIcon = (ImageView) convertView.findViewById(R.id.ivSignState);
                holder.receiverTelIcon = (ImageView) convertView.findViewById(R.id.iv_R_Tel);
                holder.senderTelIcon = (ImageView) convertView.findViewById(R.id.iv_S_tel);
                holder.receiverAddrIcon = (ImageView) convertView.findViewById(R.id.iv_R_Addr);
                holder.senderAddrIcon = (ImageView) convertView.findViewById(R.id.iv_S_Addr);
                holder.senderAddrLayout = (LinearLayout) convertView.findViewById(R.id.ll_S_Addr);
                holder.receiverAddrLayout = (LinearLayout) convertView.findViewById(R.id.ll_R_Addr);
                holder.shipRemarkLayout = (LinearLayout) convertView.findViewById(R.id.llShipRemark);
                holder.signRemarkLayout = (LinearLayout) convertView.findViewById(R.id.llSignRemark);
                holder.accLayout = (LinearLayout) convertView.findViewById(R.id.llAcc);
                holder.warpLayout = (WarpLinearLayout) convertView.findViewById(R.id.warpLinearLayout);
                holder.orderTypeLayout = (LinearLayout) convertView.findViewById(R.id.ll_OrderType);
                holder.personMsgLayout = (LinearLayout) convertView.findViewById(R.id.ll_Personmsg);
                holder.logisticsParkLayout = (LinearLayout) convertView.findViewById(R.id.ll_WLYQ_Addr);
                holder.goodInfoLayout = (LinearLayout) convertView.findViewById(R.id.llGoodInfo);
                holder.receiverMsgLayout = (LinearLayout) convertView.findViewById(R.id.ll_R_msg);
                holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.ll_daishou);
                holder.fetchPeriodLayout = (LinearLayout) convertView.findViewById(R.id.ll_Fetch_period);
                holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.llRemark);
                holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.ll_type);

                // Storing the holder as the tag is what lets later calls for a recycled row skip
                // the lookups above.
                convertView.setTag(holder);
            }

            // A null entry skips all binding, so the row keeps whatever it showed before or its
            // freshly inflated state.
            final OrderInfoNew oin = mdata.get(position);
            if (oin != null) {

                holder.line.setVisibility(View.GONE);
                holder.orderId.setText(oin.getOrd_id());//订单号
                // The order-type badge appears only when order_type is exactly the string "1". An
                // empty or null type, or any other value, hides it.
                if (!TextUtils.isEmpty(oin.getOrder_type()) && oin.getOrder_type().equals("1")) {
                    holder.typeLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.typeLayout.setVisibility(View.GONE);

                }

                holder.orderDate.setText(oin.getCreate_time());//下单时间
                holder.senderName.setText(oin.getS_name());//S姓名
                // With a sender mobile number present, both the number and its icon start the call
                // dialog. Otherwise the text and the listener on the number are cleared, so a
                // recycled row cannot dial the previous order's number.
                if (!TextUtils.isEmpty(oin.getS_mobile())) {
                    holder.senderTel.setText(oin.getS_mobile());
                    holder.senderTelIcon.setVisibility(View.VISIBLE);
                    holder.senderTel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            // ignore rapid repeated taps
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                // The number is wrapped in an HTML font tag, so the dialog text
                                // shows it in blue. The 0 passed next marks this as the sender's
                                // number.
                                String msg = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", oin.getS_mobile());
                                CommonUtils.showCallPhoneDialog(mContext, msg, oin.getS_mobile(), 0,oin.getOrd_id());
                            }
                        }
                    });
                    holder.senderTelIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                String msg = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", oin.getS_mobile());
                                CommonUtils.showCallPhoneDialog(mContext, msg, oin.getS_mobile(), 0,oin.getOrd_id());
                            }
                        }
                    });
                } else {
                    holder.senderTel.setText("");
                    holder.senderTel.setOnClickListener(null);
                    holder.senderTelIcon.setVisibility(View.GONE);
                }
                // Shows the distance with a kilometre suffix only when it is above zero. Zero or
                // negative values hide the view and clear its text.
                if (oin.getDistance() > 0) {
                    holder.distance.setVisibility(View.VISIBLE);
                    holder.distance.setText(oin.getDistance() + "公里");
                } else {
                    holder.distance.setVisibility(View.GONE);
                    holder.distance.setText("");
                }
                //S地址
                String senderaddr = oin.getS_addr() + "·" + oin.getS_b_no() + "\n" + oin.getS_city() + oin.getS_area() + oin.getS_street();
                if (!TextUtils.isEmpty(senderaddr)) {
                    final String address = oin.getS_city() + oin.getS_area() + oin.getS_street() + oin.getS_addr() + oin.getS_b_no();

                    holder.senderAddr.setText(senderaddr);
                    holder.senderAddrLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                // Opens the map dialog with an empty first argument and the joined
                                // sender address.
                                CommonUtils.showMapDialog(mContext, "", address);
                            }
                        }
                    });

                } else {
                    holder.senderAddr.setText("");
                }

                // Joins the company name and the logistics park with a middle dot.
                holder.logisticsParkAddr.setText(oin.getCompanyname() + "·" + oin.getLogistics_park());//物流园区
                // Builds one line of cargo details in this order: goods name, piece count, package
                // unit, weight divided by 1000 and shown in tons, volume, and max length.
                holder.goodInfo.setText(oin.getGoods_name() + " "//货物名称
                        + oin.getTotal() + "件 "
                        + oin.getPackages() + " "//单位包装
                        + weightFormat.format(oin.getWeight() / 1000.0) + "吨 "//重量
                        + oin.getVolumn() + "方 "//体积
                        + oin.getMaxlength()
                );
                holder.receiverName.setText(oin.getR_name());
                holder.receiverTel.setText(oin.getR_mobile());//R电话
                // Same pattern as the sender: with a number, the text and icon dial through the
                // dialog, and without one the text, listener and icon are reset.
                if (!TextUtils.isEmpty(oin.getR_mobile())) {
                    holder.receiverTel.setText(oin.getR_mobile());
                    holder.receiverTelIcon.setVisibility(View.VISIBLE);
                    holder.receiverTel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                String msg = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", oin.getR_mobile());
                                // The 1 passed here marks this as the receiver's number, where the
                                // sender calls pass 0.
                                CommonUtils.showCallPhoneDialog(mContext, msg, oin.getR_mobile(), 1,oin.getOrd_id());
                            }
                        }
                    });

                    holder.receiverTelIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                String msg = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", oin.getR_mobile());
                                CommonUtils.showCallPhoneDialog(mContext, msg, oin.getR_mobile(), 1,oin.getOrd_id());
                            }
                        }
                    });
                } else {
                    holder.receiverTel.setText("");
                    holder.receiverTel.setOnClickListener(null);
                    holder.receiverTelIcon.setVisibility(View.GONE);
                }

                // Same address layout as the sender's: detailed address first for display, and
                // city-first order for the map query.
                String receiveraddr = oin.getR_addr() + "·" + oin.getR_b_no() + "\n" + oin.getR_city() + oin.getR_area() + oin.getR_street();
                if (!TextUtils.isEmpty(receiveraddr)) {
                    holder.receiverAddr.setText(receiveraddr);
                    final String raddress = oin.getR_city() + oin.getR_area() + oin.getR_street() + oin.getR_addr() + oin.getR_b_no();
                    holder.receiverAddrLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                CommonUtils.showMapDialog(mContext, "", raddress);
                            }
                        }
                    });
                } else {
                    holder.receiverAddr.setText("");
                }
                // This first fee-visibility decision is overwritten when showMsg runs below. The
                // visibility of llAcc that stays is the one set after the state chain.
                if (ConstValues.LoginUser().getShowfee() == 1) {
                    holder.accLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.accLayout.setVisibility(View.GONE);
                }
                /**合计=到付+上楼+装卸+其他费用*/
                holder.accTotal.setText("合计:" + amountFormat.format(oin.getReceivefreight() + oin.getUpstairs_freight() + oin.getZxfreight() + oin.getOtherfee_out()));
                // Each fee goes through amountFormat, so freight 300, upstairs 50, loading 20 and
                // other 0 give a total of "合计:370" and "运费:300".
                holder.receiveFreight.setText("运费:" + amountFormat.format(oin.getReceivefreight()));
                // The fee is turned into text and parsed back as a double, so the line shows only
                // for a nonzero fee. For example, floor 3 with fee 50 shows "上3楼:50", and a fee of
                // 0 hides the line.
                if (!TextUtils.isEmpty(oin.getUpstairs_freight() + "") && Double.parseDouble(oin.getUpstairs_freight() + "") != 0) {
                    holder.upstairsFee.setVisibility(View.VISIBLE);
                    holder.upstairsFee.setText(String.format("上%s楼:%s", oin.getFloor(), amountFormat.format(oin.getUpstairs_freight())));
                } else {
                    holder.upstairsFee.setVisibility(View.GONE);
                }
                // Same nonzero test for the loading and unloading fee. A fee of 20 shows "装卸:20".
                if (!TextUtils.isEmpty(oin.getZxfreight() + "") && Double.parseDouble(oin.getZxfreight() + "") != 0) {
                    holder.unloadFee.setVisibility(View.VISIBLE);
                    holder.unloadFee.setText(String.format("装卸:%s", amountFormat.format(oin.getZxfreight())));
                } else {
                    holder.unloadFee.setVisibility(View.GONE);
                }
                // Same nonzero test for other fees. A value of 0 hides the line.
                if (!TextUtils.isEmpty(oin.getOtherfee_out() + "") && Double.parseDouble(oin.getOtherfee_out() + "") != 0) {
                    holder.otherFee.setVisibility(View.VISIBLE);
                    holder.otherFee.setText(String.format("其他:%s", amountFormat.format(oin.getOtherfee_out())));
                } else {
                    holder.otherFee.setVisibility(View.GONE);
                }

                // A zero collection amount leaves the text empty, and any other amount is prefixed
                // with ¥. The collection-state label is hidden in both branches.
                if (oin.getCol_of_goods() == 0) {
                    holder.accCollect.setText("");
                    holder.accCollectState.setVisibility(View.GONE);
                } else {
                    holder.accCollect.setText("¥" + oin.getCol_of_goods());
                    holder.accCollectState.setVisibility(View.GONE);
                }

                // The receipt type is shown only when it is non-empty, so a recycled row does not
                // keep the previous order's receipt type.
                if (!TextUtils.isEmpty(oin.getReceipt_type())) {
                    holder.receiptType.setText(oin.getReceipt_type());
                    holder.receiptType.setVisibility(View.VISIBLE);
                } else {
                    holder.receiptType.setVisibility(View.GONE);
                }

                // A midnight time part is replaced by a space before the fetch period is appended,
                // so only the date and the period are shown. A null date shows only the period.
                String Fetch_period = (oin.getFetch_date() == null ? "" : oin.getFetch_date().replace("00:00:00", " ")) + oin.getFetch_period();
                holder.fetchPeriod.setText(Fetch_period);

                // There are four cases. An escort count with a remark gives the grey "N人跟车"
                // followed by " | remark". An escort count alone gives only the grey text. A
                // remark alone gives the remark by itself. Neither gives empty text. For example,
                // 2 escorts and the remark "易碎" render as a grey "2人跟车" then " | 易碎".
                if (oin.getOrder_car_man() > 0 && !TextUtils.isEmpty(oin.getRemark())) {
                    String strTextView = String.format("<font color='#9AA5B5'>%s</font>%s", oin.getOrder_car_man() + "人跟车", " | " + oin.getRemark());
                    holder.remark.setText(Html.fromHtml(strTextView));
                } else if (oin.getOrder_car_man() > 0 && TextUtils.isEmpty(oin.getRemark())) {
                    String strTextView = String.format("<font color='#9AA5B5'>%s</font>", oin.getOrder_car_man() + "人跟车");
                    holder.remark.setText(Html.fromHtml(strTextView));
                } else if (oin.getOrder_car_man() == 0 && !TextUtils.isEmpty(oin.getRemark())) {
                    String strTextView = String.format("%s", oin.getRemark());
                    // Even a plain remark goes through Html.fromHtml, so any markup inside the
                    // remark text is rendered, not shown literally.
                    holder.remark.setText(Html.fromHtml(strTextView));
                } else {
                    holder.remark.setText("");
                }


                // Visibility is judged on the rendered, trimmed text, so a remark made only of
                // spaces hides the whole remark section.
                if (TextUtils.isEmpty(holder.remark.getText().toString().trim())) {
                    holder.remarkLayout.setVisibility(View.GONE);
                } else {
                    holder.remarkLayout.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(oin.getShipremark())) {
                    holder.shipRemarkLayout.setVisibility(View.VISIBLE);
                    // sdf.parse throws when the date does not match yyyy-MM-dd HH:mm:ss. The remark
                    // is then shown without its time, and the rest of the row is still bound.
                    holder.shipRemark.setText(DateUtils.ToRemarkString(sdf, oin.getShipremarkdate(), oin.getShipremark()));
                } else {
                    holder.shipRemarkLayout.setVisibility(View.GONE);
                }

                // The sign remark follows the ship remark: it is shown only when non-empty, and
                // its date is parsed with the same sdf.
                if (!TextUtils.isEmpty(oin.getSignremark())) {
                    holder.signRemarkLayout.setVisibility(View.VISIBLE);
                    holder.signRemark.setText(DateUtils.ToRemarkString(sdf, oin.getSignremarkdate(), oin.getSignremark()));
                } else {
                    holder.signRemarkLayout.setVisibility(View.GONE);
                }
                // Resets the action buttons on every bind. Print, fee change, error and the sign
                // icon start hidden, while the top line, control and chat start shown, so the
                // state chain below only changes what differs.
                holder.print.setVisibility(View.GONE);
                holder.accUpdate.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
                holder.btnTopLine.setVisibility(View.VISIBLE);
                holder.control.setVisibility(View.VISIBLE);
                holder.chat.setVisibility(View.VISIBLE);
                holder.signStateIcon.setVisibility(View.GONE);

                // Makes every detail section visible again before the state decides, which undoes
                // any sections state 4 hid when this row was recycled. This also turns llAcc back
                // on, which is why the fee check is repeated after the chain.
                showMsg(holder, View.VISIBLE);

                // Each state only relabels the tvControl button; state 4 and unknown states hide
                // it. The listener set after this chain is the one that stays attached.
                if (oin.getOrder_state() == 2) {//待接单
                    holder.control.setText("确认接单");
                    // Clicking this would send the fixed label "接单".
                    holder.control.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("点击", "OnClick");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                if (controlInterface != null) {
                                    controlInterface.control("接单", oin.getOrd_id(), oin.getCenter_name(), "1", position, oin.getVehicleno());
                                }
                            }
                        }
                    });
                } else if (oin.getOrder_state() == 5) {
                    holder.control.setText("确认到厂");
                } else if (oin.getOrder_state() == 6) {
                    holder.control.setText("确认装货");
                } else if (oin.getOrder_state() == 3) {
                    holder.control.setText("确认离厂");
                } else if (oin.getOrder_state() == 7) {
                    holder.control.setText("确认到达");
                } else if (oin.getOrder_state() == 8) {
                    holder.control.setText("确认签收");
                } else if (oin.getOrder_state() == 9) {
                    holder.control.setText("确认卸货");
                } else if (oin.getOrder_state() == 4) {
                    // State 4 collapses every detail section and hides the button. It then shows
                    // only ll_OrderType and llAcc again.
                    showMsg(holder, View.GONE);
                    holder.control.setVisibility(View.GONE);
                    holder.orderTypeLayout.setVisibility(View.VISIBLE);
                    holder.accLayout.setVisibility(View.VISIBLE);

                } else {
                    holder.control.setVisibility(View.GONE);
                }
                // A user whose fee setting is off sees no llAcc, whatever showMsg and state 4 set.
                if (ConstValues.LoginUser().getShowfee() != 1) {
                    holder.accLayout.setVisibility(View.GONE);
                }
                // Sends the button's current text as the action, so in state 2 the callback gets
                // "确认接单", and in state 7 it gets "确认到达". In state 4 and unknown states the button
                // is hidden, so this listener cannot fire.
                holder.control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("点击", "OnClick");
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            String state = ((TextView) v).getText().toString();
                            if (controlInterface != null) {
                                // Every action call passes "1" as the vs argument, along with the
                                // order id, center name, row position and vehicle number captured
                                // for this bind.
                                controlInterface.control(state, oin.getOrd_id(), oin.getCenter_name(), "1", position, oin.getVehicleno());
                            }
                        }
                    }
                });

                // The next five listeners each send a fixed action label instead of reading the
                // view's text. They are replaced on every bind, so a tap always refers to the
                // order currently in the row.
                holder.print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("点击", "OnClick");
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            if (controlInterface != null) {
                                controlInterface.control("打印", oin.getOrd_id(), oin.getCenter_name(), "1", position, oin.getVehicleno());
                            }
                        }
                    }
                });
                holder.accUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("点击", "OnClick");
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            if (controlInterface != null) {
                                controlInterface.control("费用登记", oin.getOrd_id(), oin.getCenter_name(), "1", position, oin.getVehicleno());
                            }
                        }
                    }
                });
                holder.error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("点击", "OnClick");
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            if (controlInterface != null) {
                                controlInterface.control("异常", oin.getOrd_id(), oin.getCenter_name(), "1", position, oin.getVehicleno());
                            }
                        }
                    }
                });
                holder.chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("点击", "OnClick");
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            if (controlInterface != null) {
                                controlInterface.control("联系客服", oin.getOrd_id(), oin.getCenter_name(), "1", position, oin.getVehicleno());
                            }
                        }
                    }
                });
                holder.weightBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("点击", "OnClick");
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            if (controlInterface != null) {
                                controlInterface.control("电子过磅", oin.getOrd_id(), oin.getCenter_name(), "1", position, oin.getVehicleno());
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Sets the same visibility on eleven detail sections at once. The remark, ship remark, sign
     * remark and type sections are not touched, so they keep the visibility decided earlier in
     * getView, even in state 4.
     */
    private void showMsg(ViewHolder holder, int visibility) {
        holder.orderTypeLayout.setVisibility(visibility);
        holder.personMsgLayout.setVisibility(visibility);
        holder.senderAddrLayout.setVisibility(visibility);
        holder.logisticsParkLayout.setVisibility(visibility);
        holder.goodInfoLayout.setVisibility(visibility);
        holder.receiverMsgLayout.setVisibility(visibility);
        holder.receiverAddrLayout.setVisibility(visibility);
        holder.accLayout.setVisibility(visibility);
        holder.collectLayout.setVisibility(visibility);
        holder.fetchPeriodLayout.setVisibility(visibility);
        holder.warpLayout.setVisibility(visibility);
    }

    /**
     * Listeners read this field when they are clicked, not when they are created, so setting or
     * replacing the callback after rows are bound still takes effect. With a null callback, action
     * taps do nothing.
     */
    public void setControlInterface(ControlInterface controlInterface) {
        this.controlInterface = controlInterface;
    }

    ControlInterface controlInterface;

    /**
     * Callback for row actions. It receives the action label, order id, center name, the vs flag,
     * the row position and the vehicle number.
     */
    public interface ControlInterface {
        void control(String controlState, String ord_id, String centername, String vs, int position, String Vno);
    }

    public ControlInterface getControlInterface() {
        return controlInterface;
    }

    /**
     * Holds the views found once for each inflated row. Recycled rows reuse it through the view
     * tag.
     */
    class ViewHolder {
        TextView orderId, orderDate, senderName, senderTel, senderAddr, goodInfo, receiverName, receiverTel, receiverAddr;
        TextView accTotal, receiveFreight, upstairsFee, unloadFee, otherFee, accCollect, accCollectState, receiptType, remark, control, line, fetchPeriod, shipRemark, signRemark, logisticsParkAddr, print, accUpdate, error, btnTopLine, distance, chat, weightBill;
        ImageView signStateIcon, receiverTelIcon, senderTelIcon, receiverAddrIcon, senderAddrIcon;
        LinearLayout senderAddrLayout, receiverAddrLayout, shipRemarkLayout, signRemarkLayout, accLayout;
        WarpLinearLayout warpLayout;
        LinearLayout orderTypeLayout, personMsgLayout, logisticsParkLayout, goodInfoLayout, receiverMsgLayout, collectLayout, fetchPeriodLayout, remarkLayout, typeLayout;
    }
}
