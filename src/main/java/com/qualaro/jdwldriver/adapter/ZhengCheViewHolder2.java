/*
 * Fills one order card in a RecyclerView list from a DispatchOrder: the constructor looks up every
 * child view once, and initData copies values onto them each time the holder is bound. Only the
 * first ChauffeurOrder in the dispatch order is shown. Its first item supplies the start address
 * and its last item the destination. Clicks are not handled here; they are passed to the adapter's
 * OnOrderClickListener as a row index, a code and an action label. Each bind sets both the shown
 * and the hidden state of optional parts, so a recycled holder does not keep values from an
 * earlier row.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.ChauffeurOrder;
import com.qualaro.jdwldriver.model.ChauffeurOrderItem;
import com.qualaro.jdwldriver.model.DispatchOrder;
import com.qualaro.jdwldriver.utils.CalculateUtils;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.LocationUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Holds the views of one order card so that initData can fill them again on each rebind without
 * looking them up a second time.
 */
public class ZhengCheViewHolder2 extends RecyclerView.ViewHolder {
    private TextView tvcartype;
    private TextView tv_bsite;//起运地
    private TextView tv_esite;//目的地
    private TextView tv_product;//商品
    private TextView tv_Name;//收货人名
    private TextView tv_space;//分隔符
    private TextView tv_Tel;//电话
    private ImageView im_sjcall;//拨号
    private TextView tv_genche;//跟车
    private TextView tv_weiban; //带尾板
    private TextView tv_Remark;//注意事项
    private TextView tv_accdaishou;//代收款
    private TextView tvQiangDan;  //抢单、接单
    private TextView tvResetDiaodu; //撤销调度
    private ImageView impic;  //司机头像
    private TextView tvCartime;  //上车时间
    private TextView tvCreatetime;  //下单时间
    private TextView tvacctotal;  //订单总价
    private LinearLayout llmain;
    private ImageView diaodu_iv;  //调度
    private TextView tv_dash_title;
    private LinearLayout ll_genche;
    private LinearLayout llRemark;
    private LinearLayout lldaishou;
    /**
     * The "#" pattern has no decimal places, so the amount collected on delivery is shown as a
     * whole number, for example 120.6 becomes "121".
     */
    private DecimalFormat amountFormat = new DecimalFormat("#");
    private ImageView ivBsite;
    private ImageView ivEsite;
    /**
     * The context is used for Glide image loading, the call dialog and map navigation, so it must
     * stay valid for as long as the holder is bound.
     */
    Context mContext;
    public ZhengCheViewHolder2(@NonNull View view,Context mContext) {
        super(view);
        // Any exception thrown during the lookups is printed and construction still finishes, so
        // fields after the failing lookup stay null.
        try {
            this.mContext=mContext;
            tvcartype = view.findViewById(R.id.tvcartype);
            tv_bsite = view.findViewById(R.id.tv_bsite);
            tv_esite = view.findViewById(R.id.tv_esite);
            tv_product = view.findViewById(R.id.tv_product);
            tv_Name = view.findViewById(R.id.tv_Name);
            tv_space = view.findViewById(R.id.tv_space);
            tv_Tel = view.findViewById(R.id.tv_Tel);
            im_sjcall = view.findViewById(R.id.im_sjcall);
            tv_genche = view.findViewById(R.id.tv_genche);
            tv_weiban = view.findViewById(R.id.tv_weiban);
            tv_Remark = view.findViewById(R.id.tv_Remark);
            tv_accdaishou = view.findViewById(R.id.tv_accdaishou);
            tvQiangDan = view.findViewById(R.id.tvQiangDan);
            tvResetDiaodu = view.findViewById(R.id.tvResetDiaodu);
            impic = view.findViewById(R.id.impic);
            tvCartime = view.findViewById(R.id.tvCartime);
            tvCreatetime = view.findViewById(R.id.tvCreatetime);
            tvacctotal = view.findViewById(R.id.tvacctotal);
            llmain = view.findViewById(R.id.llmain);
            diaodu_iv = view.findViewById(R.id.diaodu_iv);
            tv_dash_title = view.findViewById(R.id.tv_dash_title);
            ll_genche = view.findViewById(R.id.ll_genche);
            llRemark = view.findViewById(R.id.llRemark);
            lldaishou = view.findViewById(R.id.lldaishou);
            ivBsite = view.findViewById(R.id.ivBsite);
            ivEsite = view.findViewById(R.id.ivEsite);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row passed in is the index reported back through the listener. It is captured by every
     * click handler set during this bind.
     */
    public void initData(DispatchOrder bean, final int row, HomeDispatcheAdapter3.OnOrderClickListener onOrderClickListener) {
        // Only NumberFormatException is caught, so any other exception thrown while binding
        // reaches the caller.
        try {
            // If the order list is empty, the method returns before touching any view, so the
            // holder keeps whatever an earlier bind put there.
            if (bean.getOrderList().size() == 0)    return;
            final ChauffeurOrder orderBean = bean.getOrderList().get(0);
            List<ChauffeurOrderItem> tackOrderItems = orderBean.getItemList();
            // An order that is not yet taken shows the dispatch-selection toggle, and its icon
            // reflects is_select_dd. Tapping it reports code -1 with "调度", so the adapter can
            // change the selection and rebind.
            if (!orderBean.isIs_take()) {
                diaodu_iv.setVisibility(View.VISIBLE);
                if(orderBean.isIs_select_dd()){
                    diaodu_iv.setImageResource(R.drawable.icon_xz_o_y_20);
                }else {
                    diaodu_iv.setImageResource(R.drawable.icon_xz_o_n_20);
                }
                diaodu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOrderClickListener != null) {
                            onOrderClickListener.onClickListener(row, -1,"调度");
                        }
                    }
                });
            } else {
                diaodu_iv.setVisibility(View.GONE);
                impic.setVisibility(View.VISIBLE);
            }

            // Each present part is added with trailing spaces as a separator, and zero or empty
            // values are skipped. For example, goods "Sofa" with qty 3 and nothing else gives
            // "Sofa   3件   ".
            String product = "";
            if (!TextUtils.isEmpty(orderBean.getGoods_name())) {
                product = product + orderBean.getGoods_name() + "   ";
            }
            if (orderBean.getQty() > 0) {
                product = product + orderBean.getQty() + "件" + "   ";
            }
            if (!TextUtils.isEmpty(orderBean.getPackageX())) {
                product = product + orderBean.getPackageX() + "   ";
            }
            if (orderBean.getWeight() > 0) {
                product = product + orderBean.getWeight() + "KG" + "   ";
            }
            if (orderBean.getVolumn() > 0) {
                product = product + orderBean.getVolumn() + "方" + "   ";
            }
            // The unit is added only when the maximum length does not already contain it. "2.5"
            // becomes "单边最长2.5米", while "2.5米" is used as it stands.
            if (!TextUtils.isEmpty(orderBean.getMaxlength())) {
                if (orderBean.getMaxlength().contains("米")) {
                    product = product + "单边最长" + orderBean.getMaxlength() + "    ";
                } else {
                    product = product + "单边最长" + orderBean.getMaxlength() + "米" + "   ";
                }
            }
            tv_product.setText(product);

            // Without a portrait path, no Glide request is made, and impic keeps its current
            // image.
            if (!TextUtils.isEmpty(orderBean.getPortrait_path())) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_headportrait_40);
                Glide.with(mContext).load(orderBean.getPortrait_path()).apply(options).into(impic);
            }

            tvcartype.setText(orderBean.getVehicletype());
            // A fetch date whose time part is midnight has that time replaced by the fetch period
            // text, so the date is shown followed by the period.
            if (!TextUtils.isEmpty(orderBean.getFetch_date()))
                tvCartime.setText("用车:" + orderBean.getFetch_date().replace("00:00:00",orderBean.getFetch_period()));
            else tvCartime.setText("");
            // "#.#" keeps at most one decimal, for example 12.34 becomes "12.3公里 ·". A distance of
            // 0 still shows as "0公里 ·", because only the -1 marker hides it.
            DecimalFormat df = new DecimalFormat("#.#");
            // A distance that is not a number (empty or missing) is left out of the line below.
            double gls = CalculateUtils.strIsNumber(orderBean.getGls()) ? Double.parseDouble(orderBean.getGls()) : -1;
            String fleet_date = "";
            if (!TextUtils.isEmpty(orderBean.getFleet_date())) {
                fleet_date = orderBean.getFleet_date();
            }
            // If there is no fleet date, the creation time is shown in its place.
            if (TextUtils.isEmpty(fleet_date)) {
                fleet_date = orderBean.getCreate_time1();
            }

            tvCreatetime.setText((gls >= 0 ? df.format(gls) + "公里 ·" : "") + fleet_date);

            // The freight price appears only when it is positive, with "¥" before the freight
            // value. Otherwise the total is hidden.
            if(orderBean.getFreight()>0){
                tvacctotal.setText("¥" + orderBean.getFreight());
                tvacctotal.setVisibility(View.VISIBLE);
            }else {
                tvacctotal.setVisibility(View.GONE);
            }

            // Item 0 supplies the start address and the last item the destination. With a single
            // item, both lines show the same address.
            if (tackOrderItems.size() > 0) {
                // 中山市、东莞市不显示区县
                String bsite ;
                if(!tackOrderItems.get(0).getR_city().contains("中山市") &&
                        !tackOrderItems.get(0).getR_city().contains("东莞市")){
                    bsite = tackOrderItems.get(0).getR_province() + tackOrderItems.get(0).getR_city()
                            + tackOrderItems.get(0).getR_area() +  tackOrderItems.get(0).getR_addr();
                }else {
                    bsite = tackOrderItems.get(0).getR_province() + tackOrderItems.get(0).getR_city()
                            + tackOrderItems.get(0).getR_addr();
                }

                tv_bsite.setText(bsite);
                // The line is hidden only when every part is an empty string. In Java, a null part
                // is joined as the text "null", so the line would still be shown.
                if(TextUtils.isEmpty(bsite)){
                    tv_bsite.setVisibility(View.GONE);
                }else {
                    tv_bsite.setVisibility(View.VISIBLE);
                }
                String esite;
                if(!tackOrderItems.get(tackOrderItems.size() - 1).getR_city().contains("中山市") &&
                        !tackOrderItems.get(tackOrderItems.size() - 1).getR_city().contains("东莞市")){
                    esite = tackOrderItems.get(tackOrderItems.size() - 1).getR_province()
                            + tackOrderItems.get(tackOrderItems.size() - 1).getR_city()
                            + tackOrderItems.get(tackOrderItems.size() - 1).getR_area() +
                            tackOrderItems.get(tackOrderItems.size() - 1).getR_addr();
                }else {
                    esite = tackOrderItems.get(tackOrderItems.size() - 1).getR_province() + tackOrderItems.get(tackOrderItems.size() - 1).getR_city() +
                            tackOrderItems.get(tackOrderItems.size() - 1).getR_addr();
                }
                tv_esite.setText(esite);
                if(TextUtils.isEmpty(esite)){
                    tv_esite.setVisibility(View.GONE);
                }else {
                    tv_esite.setVisibility(View.VISIBLE);
                }
            } else {
                tv_bsite.setVisibility(View.GONE);
                tv_esite.setVisibility(View.GONE);
            }

            tv_Name.setText(orderBean.getR_name());
            // Without a receiver mobile number, the separator, call icon and number are all
            // hidden, and the text is cleared so a recycled row does not show an old number.
            if(!TextUtils.isEmpty(orderBean.getR_mobile())){
                tv_space.setVisibility(View.VISIBLE);
                im_sjcall.setVisibility(View.VISIBLE);
                tv_Tel.setVisibility(View.VISIBLE);
                tv_Tel.setText(orderBean.getR_mobile());
            }else {
                tv_space.setVisibility(View.GONE);
                im_sjcall.setVisibility(View.GONE);
                tv_Tel.setVisibility(View.GONE);
                tv_Tel.setText("");
            }

            // The call handler is set even when the icon is hidden. It reads the mobile number
            // from the order captured in this bind.
            im_sjcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showCallPhoneDialog(mContext, "是否拨打电话", orderBean.getR_mobile());
                }
            });

            if(!TextUtils.isEmpty(orderBean.getRemark())){
                llRemark.setVisibility(View.VISIBLE);
                tv_Remark.setText(orderBean.getRemark());
            }else {
                llRemark.setVisibility(View.GONE);
            }

            // The follow-car row is shown only for a positive count, for example 2 becomes "2人跟车".
            if(orderBean.getCar_man()>0){
                ll_genche.setVisibility(View.VISIBLE);
                tv_genche.setText(orderBean.getCar_man() + "人跟车");
            }else {
                ll_genche.setVisibility(View.GONE);
            }
            // The leading spaces separate the tailboard label from the vehicle text beside it. An
            // empty string leaves nothing visible.
            tv_weiban.setText(orderBean.getIstailstock() > 0 ? "  带尾板" : "");

            // The collect-on-delivery block and its title are shown or hidden together, and the
            // amount is formatted with amountFormat.
            if (orderBean.getAccdaishou() > 0) {
                lldaishou.setVisibility(View.VISIBLE);
                tv_dash_title.setVisibility(View.VISIBLE);
                tv_accdaishou.setText("￥" + amountFormat.format(orderBean.getAccdaishou()));
            } else {
                lldaishou.setVisibility(View.GONE);
                tv_dash_title.setVisibility(View.GONE);
                tv_accdaishou.setText("");
            }

            // Both navigation handlers capture this bind's item list. A later bind replaces them,
            // so they always refer to the order currently shown.
            ivBsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An order without items has no start address to navigate to.
                    if (tackOrderItems.isEmpty()) return;
                    LocationUtil.invokingGDForLatLng(tackOrderItems.get(0).getR_province(),
                            tackOrderItems.get(0).getR_lat(),tackOrderItems.get(0).getR_lng(),mContext);
                }
            });

            ivEsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The destination pin navigates to the last item's coordinates, if there is one.
                    if (tackOrderItems.isEmpty()) return;
                    ChauffeurOrderItem lastItem = tackOrderItems.get(tackOrderItems.size() - 1);
                    LocationUtil.invokingGDForLatLng(lastItem.getR_province(),
                            lastItem.getR_lat(),lastItem.getR_lng(),mContext);
                }
            });

            // A tap anywhere on the card reports code 0 with "详情" for the adapter to open the
            // order details.
            llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderClickListener != null) {
                        onOrderClickListener.onClickListener(row, 0,"详情");
                    }
                }
            });

            // The action button appears only when the main state is "0". Its label is "接单" in
            // assignment mode and "抢单" otherwise, but the click always reports "抢单" with code 0,
            // whichever label is shown.
            if (bean.getMainstate().equals("0")) {
                tvQiangDan.setVisibility(View.VISIBLE);
                tvQiangDan.setText(bean.getPdtype().equals("指派模式")?"接单":"抢单");
                tvQiangDan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onOrderClickListener != null) {
                            onOrderClickListener.onClickListener(row, 0, "抢单");
                        }
                    }
                });
            } else {
                // Hiding the button leaves the handler from an earlier bind attached, but a hidden
                // view receives no taps.
                tvQiangDan.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
