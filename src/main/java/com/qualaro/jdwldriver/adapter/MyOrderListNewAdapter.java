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
 * Binds each OrderInfoNew in mdata to an item_order_list_new row. The list is kept by reference,
 * not copied, so the caller changes it and then calls notifyDataSetChanged.
 */
public class MyOrderListNewAdapter extends BaseAdapter {

    private int mainatate = 0;
    Context mContext;
    private List<OrderInfoNew> mdata;

    /**
     * "#" prints whole numbers with half-even rounding, so 12.5 gives "12" and 13.5 gives "14".
     */
    private DecimalFormat df1 = new DecimalFormat("#");
    /**
     * "0.#" keeps at most one decimal and always a leading digit, so 2.5 gives "2.5", 1.26 gives
     * "1.3" and 3.0 gives "3".
     */
    private DecimalFormat df2 = new DecimalFormat("0.#");
    /**
     * Parses the ship and sign remark dates in getView. A value that does not match this pattern
     * exactly shows the remark without its time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MyOrderListNewAdapter(Context context, List<OrderInfoNew> data, int mainatate) {
        mContext = context;
        mdata = data;
        this.mainatate = mainatate;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {

            // A recycled row already holds its ViewHolder in its tag, so the findViewById lookups
            // run once per inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_new, null);
                holder.a = (TextView) convertView.findViewById(R.id.tvOrderId);
                holder.b = (TextView) convertView.findViewById(R.id.tvOrderdate);
                holder.c = (TextView) convertView.findViewById(R.id.tv_S_Name);
                holder.d = (TextView) convertView.findViewById(R.id.tv_S_Tel);
                holder.e = (TextView) convertView.findViewById(R.id.tv_S_Addr);
                holder.f = (TextView) convertView.findViewById(R.id.tvGoodInfo);
                holder.g = (TextView) convertView.findViewById(R.id.tv_R_Name);
                holder.h = (TextView) convertView.findViewById(R.id.tv_R_Tel);
                holder.i = (TextView) convertView.findViewById(R.id.tv_R_Addr);
                holder.j = (TextView) convertView.findViewById(R.id.tvAccTotal);
                holder.k = (TextView) convertView.findViewById(R.id.tvReceivefreight);
                holder.l = (TextView) convertView.findViewById(R.id.tvAccSL);
                holder.m = (TextView) convertView.findViewById(R.id.tvAccZX);
                holder.n = (TextView) convertView.findViewById(R.id.tvOtherfee_out);
                holder.o = (TextView) convertView.findViewById(R.id.tvaccdaishou);
                holder.p = (TextView) convertView.findViewById(R.id.daishoustate);
                holder.q = (TextView) convertView.findViewById(R.id.tvBack);
                holder.r = (TextView) convertView.findViewById(R.id.tvRemark);
                holder.s = (TextView) convertView.findViewById(R.id.tvControl);
                holder.t = (TextView) convertView.findViewById(R.id.tvLine);
                holder.u = (TextView) convertView.findViewById(R.id.tvFetch_period);
                holder.v = (TextView) convertView.findViewById(R.id.tvShipremark);
                holder.w = (TextView) convertView.findViewById(R.id.tvSignremark);
                holder.x = (TextView) convertView.findViewById(R.id.tv_WLYQ_Addr);
                holder.y = (TextView) convertView.findViewById(R.id.tvPrint);//打印
                holder.z = (TextView) convertView.findViewById(R.id.tvAccUpdate);//费用变更
                holder.A = (TextView) convertView.findViewById(R.id.tvError);
                holder.B = (TextView) convertView.findViewById(R.id.tvBtnTopLine);
                holder.C = (TextView) convertView.findViewById(R.id.tvgls);
                holder.D = (TextView) convertView.findViewById(R.id.tvChat);//联系客服，
                holder.E = (TextView) convertView.findViewById(R.id.tvWeightBill);//电子磅单
                holder.F = (ImageView) convertView.findViewById(R.id.ivSignState);
                holder.G = (ImageView) convertView.findViewById(R.id.iv_R_Tel);
                holder.H = (ImageView) convertView.findViewById(R.id.iv_S_tel);
                holder.I = (ImageView) convertView.findViewById(R.id.iv_R_Addr);
                holder.J = (ImageView) convertView.findViewById(R.id.iv_S_Addr);
                holder.K = (LinearLayout) convertView.findViewById(R.id.ll_S_Addr);
                holder.L = (LinearLayout) convertView.findViewById(R.id.ll_R_Addr);
                holder.M = (LinearLayout) convertView.findViewById(R.id.llShipRemark);
                holder.N = (LinearLayout) convertView.findViewById(R.id.llSignRemark);
                holder.O = (LinearLayout) convertView.findViewById(R.id.llAcc);
                holder.P = (WarpLinearLayout) convertView.findViewById(R.id.warpLinearLayout);
                holder.Q = (LinearLayout) convertView.findViewById(R.id.ll_OrderType);
                holder.R = (LinearLayout) convertView.findViewById(R.id.ll_Personmsg);
                holder.S = (LinearLayout) convertView.findViewById(R.id.ll_WLYQ_Addr);
                holder.T = (LinearLayout) convertView.findViewById(R.id.llGoodInfo);
                holder.U = (LinearLayout) convertView.findViewById(R.id.ll_R_msg);
                holder.V = (LinearLayout) convertView.findViewById(R.id.ll_daishou);
                holder.W = (LinearLayout) convertView.findViewById(R.id.ll_Fetch_period);
                holder.X = (LinearLayout) convertView.findViewById(R.id.llRemark);
                holder.Y = (LinearLayout) convertView.findViewById(R.id.ll_type);

                convertView.setTag(holder);
            }

            // A null entry skips all binding, and the row is returned as it was last bound.
            final OrderInfoNew oin = mdata.get(position);
            if (oin != null) {

                holder.t.setVisibility(View.GONE);
                holder.a.setText(oin.getOrd_id());//订单号
                if (!TextUtils.isEmpty(oin.getOrder_type()) && oin.getOrder_type().equals("1")) {
                    holder.Y.setVisibility(View.VISIBLE);
                } else {
                    holder.Y.setVisibility(View.GONE);

                }

                holder.b.setText(oin.getCreate_time());//下单时间
                holder.c.setText(oin.getS_name());//S姓名
                if (!TextUtils.isEmpty(oin.getS_mobile())) {
                    holder.d.setText(oin.getS_mobile());
                    holder.H.setVisibility(View.VISIBLE);
                    holder.d.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            // ignore rapid repeated taps
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                // The number is wrapped in a font tag, so the dialog message is
                                // meant to be rendered as HTML.
                                String msg = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", oin.getS_mobile());
                                // The 0 here marks the S phone. The R phone calls pass 1.
                                CommonUtils.showCallPhoneDialog(mContext, msg, oin.getS_mobile(), 0,oin.getOrd_id());
                            }
                        }
                    });
                    holder.H.setOnClickListener(new View.OnClickListener() {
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
                    holder.d.setText("");
                    holder.d.setOnClickListener(null);
                    holder.H.setVisibility(View.GONE);
                }
                // A distance of zero or less hides the distance label.
                if (oin.getDistance() > 0) {
                    holder.C.setVisibility(View.VISIBLE);
                    holder.C.setText(oin.getDistance() + "公里");
                } else {
                    holder.C.setVisibility(View.GONE);
                    holder.C.setText("");
                }
                //S地址
                String bpdaddress = oin.getS_addr() + "·" + oin.getS_b_no() + "\n" + oin.getS_city() + oin.getS_area() + oin.getS_street();
                if (!TextUtils.isEmpty(bpdaddress)) {
                    // The map lookup string runs from city down to building number with no
                    // separators. The displayed text puts addr·b_no first and city, area and
                    // street on a second line.
                    final String address = oin.getS_city() + oin.getS_area() + oin.getS_street() + oin.getS_addr() + oin.getS_b_no();

                    holder.e.setText(bpdaddress);
                    holder.K.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                CommonUtils.showMapDialog(mContext, "", address);
                            }
                        }
                    });

                } else {
                    holder.e.setText("");
                }

                holder.x.setText(oin.getCompanyname() + "·" + oin.getLogistics_park());//物流园区
                // The weight is divided by 1000 for the 吨 label. For example, 2500 shows as "2.5吨"
                // and 1250 shows as "1.2吨".
                holder.f.setText(oin.getGoods_name() + " "//货物名称
                        + oin.getTotal() + "件 "
                        + oin.getPackages() + " "//单位包装
                        + df2.format(oin.getWeight() / 1000.0) + "吨 "//重量
                        + oin.getVolumn() + "方 "//体积
                        + oin.getMaxlength()
                );
                holder.g.setText(oin.getR_name());
                holder.h.setText(oin.getR_mobile());//R电话
                if (!TextUtils.isEmpty(oin.getR_mobile())) {
                    holder.h.setText(oin.getR_mobile());
                    holder.G.setVisibility(View.VISIBLE);
                    holder.h.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                String msg = "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", oin.getR_mobile());
                                CommonUtils.showCallPhoneDialog(mContext, msg, oin.getR_mobile(), 1,oin.getOrd_id());
                            }
                        }
                    });

                    holder.G.setOnClickListener(new View.OnClickListener() {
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
                    holder.h.setText("");
                    holder.h.setOnClickListener(null);
                    holder.G.setVisibility(View.GONE);
                }

                String baddress = oin.getR_addr() + "·" + oin.getR_b_no() + "\n" + oin.getR_city() + oin.getR_area() + oin.getR_street();
                if (!TextUtils.isEmpty(baddress)) {
                    holder.i.setText(baddress);
                    final String raddress = oin.getR_city() + oin.getR_area() + oin.getR_street() + oin.getR_addr() + oin.getR_b_no();
                    holder.L.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("点击", "OnClick");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                CommonUtils.showMapDialog(mContext, "", raddress);
                            }
                        }
                    });
                } else {
                    holder.i.setText("");
                }
                if (ConstValues.LoginUser().getShowfee() == 1) {
                    holder.O.setVisibility(View.VISIBLE);
                } else {
                    holder.O.setVisibility(View.GONE);
                }
                /**合计=到付+上楼+装卸+其他费用*/
                holder.j.setText("合计:" + df1.format(oin.getReceivefreight() + oin.getUpstairs_freight() + oin.getZxfreight() + oin.getOtherfee_out()));
                holder.k.setText("运费:" + df1.format(oin.getReceivefreight()));
                // Each fee line is shown only when its amount is nonzero, so a zero 上楼, 装卸 or 其他
                // fee takes no space.
                if (!TextUtils.isEmpty(oin.getUpstairs_freight() + "") && Double.parseDouble(oin.getUpstairs_freight() + "") != 0) {
                    holder.l.setVisibility(View.VISIBLE);
                    holder.l.setText(String.format("上%s楼:%s", oin.getFloor(), df1.format(oin.getUpstairs_freight())));
                } else {
                    holder.l.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(oin.getZxfreight() + "") && Double.parseDouble(oin.getZxfreight() + "") != 0) {
                    holder.m.setVisibility(View.VISIBLE);
                    holder.m.setText(String.format("装卸:%s", df1.format(oin.getZxfreight())));
                } else {
                    holder.m.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(oin.getOtherfee_out() + "") && Double.parseDouble(oin.getOtherfee_out() + "") != 0) {
                    holder.n.setVisibility(View.VISIBLE);
                    holder.n.setText(String.format("其他:%s", df1.format(oin.getOtherfee_out())));
                } else {
                    holder.n.setVisibility(View.GONE);
                }

                // Zero 代收 leaves the amount text empty. The daishoustate label stays hidden either
                // way.
                if (oin.getCol_of_goods() == 0) {
                    holder.o.setText("");
                    holder.p.setVisibility(View.GONE);
                } else {
                    holder.o.setText("¥" + oin.getCol_of_goods());
                    holder.p.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(oin.getReceipt_type())) {
                    holder.q.setText(oin.getReceipt_type());
                    holder.q.setVisibility(View.VISIBLE);
                } else {
                    holder.q.setVisibility(View.GONE);
                }

                // A midnight time part is replaced by a space before the fetch period is appended,
                // so only the date and the period are shown. A null date shows only the period.
                String Fetch_period = (oin.getFetch_date() == null ? "" : oin.getFetch_date().replace("00:00:00", " ")) + oin.getFetch_period();
                holder.u.setText(Fetch_period);

                // The escort count is shown in gray, followed by " | " and the remark. The remark
                // also goes through Html.fromHtml, so any markup in it is rendered.
                if (oin.getOrder_car_man() > 0 && !TextUtils.isEmpty(oin.getRemark())) {
                    String strTextView = String.format("<font color='#9AA5B5'>%s</font>%s", oin.getOrder_car_man() + "人跟车", " | " + oin.getRemark());
                    holder.r.setText(Html.fromHtml(strTextView));
                } else if (oin.getOrder_car_man() > 0 && TextUtils.isEmpty(oin.getRemark())) {
                    String strTextView = String.format("<font color='#9AA5B5'>%s</font>", oin.getOrder_car_man() + "人跟车");
                    holder.r.setText(Html.fromHtml(strTextView));
                } else if (oin.getOrder_car_man() == 0 && !TextUtils.isEmpty(oin.getRemark())) {
                    String strTextView = String.format("%s", oin.getRemark());
                    holder.r.setText(Html.fromHtml(strTextView));
                } else {
                    holder.r.setText("");
                }


                // Checks the rendered text, not the raw fields, so a remark that is only
                // whitespace also hides llRemark.
                if (TextUtils.isEmpty(holder.r.getText().toString().trim())) {
                    holder.X.setVisibility(View.GONE);
                } else {
                    holder.X.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(oin.getShipremark())) {
                    holder.M.setVisibility(View.VISIBLE);
                    // sdf.parse throws when the date does not match yyyy-MM-dd HH:mm:ss. The remark
                    // is then shown without its time, and the rest of the row is still bound.
                    holder.v.setText(DateUtils.ToRemarkString(sdf, oin.getShipremarkdate(), oin.getShipremark()));
                } else {
                    holder.M.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(oin.getSignremark())) {
                    holder.N.setVisibility(View.VISIBLE);
                    holder.w.setText(DateUtils.ToRemarkString(sdf, oin.getSignremarkdate(), oin.getSignremark()));
                } else {
                    holder.N.setVisibility(View.GONE);
                }
                // Resets the buttons and sections before the state switch. This order lets state 4
                // override the defaults, and it clears whatever a recycled row had set.
                holder.y.setVisibility(View.GONE);
                holder.z.setVisibility(View.GONE);
                holder.A.setVisibility(View.GONE);
                holder.B.setVisibility(View.VISIBLE);
                holder.s.setVisibility(View.VISIBLE);
                holder.D.setVisibility(View.VISIBLE);
                holder.F.setVisibility(View.GONE);

                showMsg(holder, View.VISIBLE);

                // Each state only relabels the tvControl button; state 4 and unknown states hide
                // it. The listener set after this chain is the one that stays attached.
                if (oin.getOrder_state() == 2) {//待接单
                    holder.s.setText("确认接单");
                    holder.s.setOnClickListener(new View.OnClickListener() {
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
                    holder.s.setText("确认到厂");
                } else if (oin.getOrder_state() == 6) {
                    holder.s.setText("确认装货");
                } else if (oin.getOrder_state() == 3) {
                    holder.s.setText("确认离厂");
                } else if (oin.getOrder_state() == 7) {
                    holder.s.setText("确认到达");
                } else if (oin.getOrder_state() == 8) {
                    holder.s.setText("确认签收");
                } else if (oin.getOrder_state() == 9) {
                    holder.s.setText("确认卸货");
                } else if (oin.getOrder_state() == 4) {
                    // State 4 collapses every detail section and hides the button. It then shows
                    // only ll_OrderType and llAcc again.
                    showMsg(holder, View.GONE);
                    holder.s.setVisibility(View.GONE);
                    holder.Q.setVisibility(View.VISIBLE);
                    holder.O.setVisibility(View.VISIBLE);

                } else {
                    holder.s.setVisibility(View.GONE);
                }
                // A user whose fee setting is off sees no llAcc, whatever showMsg and state 4 set.
                if (ConstValues.LoginUser().getShowfee() != 1) {
                    holder.O.setVisibility(View.GONE);
                }
                holder.s.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("点击", "OnClick");
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            // The action key sent to control is the button's current label.
                            // Renaming a label in the state branches changes what control
                            // receives.
                            String state = ((TextView) v).getText().toString();
                            if (controlInterface != null) {
                                // position and oin are captured at bind time. Each bind replaces
                                // the listeners, so a recycled row never acts on an earlier order.
                                controlInterface.control(state, oin.getOrd_id(), oin.getCenter_name(), "1", position, oin.getVehicleno());
                            }
                        }
                    }
                });

                holder.y.setOnClickListener(new View.OnClickListener() {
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
                holder.z.setOnClickListener(new View.OnClickListener() {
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
                holder.A.setOnClickListener(new View.OnClickListener() {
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
                holder.D.setOnClickListener(new View.OnClickListener() {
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
                holder.E.setOnClickListener(new View.OnClickListener() {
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
     * Sets the same visibility on all order detail sections at once. This keeps them consistent
     * when state 4 collapses the row and when the next bind restores it.
     */
    private void showMsg(ViewHolder holder, int v) {
        holder.Q.setVisibility(v);
        holder.R.setVisibility(v);
        holder.K.setVisibility(v);
        holder.S.setVisibility(v);
        holder.T.setVisibility(v);
        holder.U.setVisibility(v);
        holder.L.setVisibility(v);
        holder.O.setVisibility(v);
        holder.V.setVisibility(v);
        holder.W.setVisibility(v);
        holder.P.setVisibility(v);
    }

    public void setControlInterface(ControlInterface controlInterface) {
        this.controlInterface = controlInterface;
    }

    /**
     * This may stay null. Every click handler checks it before calling control.
     */
    ControlInterface controlInterface;

    /**
     * Callback for row actions. controlState is an action name or the button label, and ord_id,
     * centername and Vno come from the clicked order. vs is always "1" from this adapter, and
     * position is the row index at bind time.
     */
    public interface ControlInterface {
        void control(String controlState, String ord_id, String centername, String vs, int position, String Vno);
    }

    public ControlInterface getControlInterface() {
        return controlInterface;
    }

    class ViewHolder {
        TextView a, b, c, d, e, f, g, h, i;
        TextView j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A, B, C, D, E;
        ImageView F, G, H, I, J;
        LinearLayout K, L, M, N, O;
        WarpLinearLayout P;
        LinearLayout Q, R, S, T, U, V, W, X, Y;
    }
}
