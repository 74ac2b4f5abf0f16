/*
 * Binds one dispatch record to a RecyclerView row. The constructor looks up the child views once,
 * and initData runs on each bind to fill text, switch visibility and install click listeners for
 * that record. Clicks on the row, the transfer button and the cancel button go back to the
 * adapter's OnOrderClickListener with the bound row and an action label. Phone and address clicks
 * are handled here through CommonUtils.showCallPhoneDialog and LocationUtil.invokingGD. Rows are
 * recycled, so each optional block sets its view in both branches and leaves nothing from an
 * earlier record.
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

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.DispatchRecoredModel;
import com.qualaro.jdwldriver.utils.CalculateUtils;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.LocationUtil;

import java.text.DecimalFormat;

/**
 * Holds one row's views. The same instance is rebound through initData whenever the RecyclerView
 * reuses it for another record.
 */
public class ZhengCheViewHolder3 extends RecyclerView.ViewHolder {
    /**
     * Passed to the call dialog and the address lookup when the listeners set in initData fire.
     */
    Context mContext;

    private ImageView im_sjcall;
    TextView tv_bsite;
    TextView tv_esite;
    private TextView tvCartime;
    private TextView tv_product;
    private TextView tv_genche;
    private TextView tv_weiban;
    private TextView tvCreatetime;

    private TextView tv_Name;
    private TextView tv_Tel;
    private TextView tvacctotal;//运输费
    private TextView tv_space;
    private LinearLayout llmain;

    private TextView tv_Remark;
    private LinearLayout llRemark;
    private LinearLayout lldaishou;
    private TextView tv_accdaishou;

    private LinearLayout ll_genche;

    private TextView tvunit;
    private TextView tvcartype;
    private TextView tvCarName;
    private ImageView diaodu_iv;

    private TextView tvQiangDan;
    private TextView tvResetDiaodu;//转调度

    /**
     * findViewById returns null for an id the layout lacks, so such a field stays null without an
     * exception here. initData then throws at that field's first use, and its own catch swallows
     * the exception.
     */
    public ZhengCheViewHolder3(@NonNull View itemView, Context mContext) {
        super(itemView);
        try {
            this.mContext = mContext;
            tvunit = itemView.findViewById(R.id.tvunit);
            tvcartype = itemView.findViewById(R.id.tvcartype);
            tvCarName = itemView.findViewById(R.id.tvCarName);

            tv_bsite = itemView.findViewById(R.id.tv_bsite);
            tv_esite = itemView.findViewById(R.id.tv_esite);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_Name = itemView.findViewById(R.id.tv_Name);
            tv_space = itemView.findViewById(R.id.tv_space);
            tv_Tel = itemView.findViewById(R.id.tv_Tel);
            im_sjcall = itemView.findViewById(R.id.im_sjcall);
            tv_genche = itemView.findViewById(R.id.tv_genche);
            tv_weiban = itemView.findViewById(R.id.tv_weiban);
            tv_Remark = itemView.findViewById(R.id.tv_Remark);
            tv_accdaishou = itemView.findViewById(R.id.tv_accdaishou);

            tvQiangDan = itemView.findViewById(R.id.tvQiangDan);
            tvResetDiaodu = itemView.findViewById(R.id.tvResetDiaodu);

            tvCartime = itemView.findViewById(R.id.tvCartime);
            tvCreatetime = itemView.findViewById(R.id.tvCreatetime);
            tvacctotal = itemView.findViewById(R.id.tvacctotal);

            llmain = itemView.findViewById(R.id.llmain);
            ll_genche = itemView.findViewById(R.id.ll_genche);
            llRemark = itemView.findViewById(R.id.llRemark);
            lldaishou = itemView.findViewById(R.id.lldaishou);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定一条调度记录的数据和点击事件
     *
     * @param model
     * @param row
     */
    public void initData(DispatchRecoredModel model, int row, DispatcheRecordAdapter.OnOrderClickListener listener) {
        // Any exception stops binding at that step. Views set after it keep what the recycled row
        // last showed, so a missing distance, city or state must not throw below.
        try {
            tvunit.setText("单号：" + model.getOrd_id());
            // Concatenating with "" turns a null driver name into the text "null" instead of
            // throwing.
            tvCarName.setText("" + model.getSjname());
            tvcartype.setText("" + model.getVehicleno());

            // Each non-empty part adds its value and trailing spaces. For example, goods "钢材", qty
            // 3, empty package, weight 0, volume 2.0 and no max length give "钢材   3件   2.0方   ".
            String info = "";
            if (!TextUtils.isEmpty(model.getGoods_name())) {
                info = model.getGoods_name() + "   ";
            }
            // Zero or negative counts, weights and volumes are left out rather than shown as 0.
            if (model.getQty() > 0) {
                info += model.getQty() + "件" + "   ";
            }
            if (!TextUtils.isEmpty(model.getPackageX())) {
                info += model.getPackageX() + "   ";
            }
            if (model.getWeight() > 0) {
                info += model.getWeight() + "KG   ";
            }
            if (model.getVolumn() > 0) {
                info += model.getVolumn() + "方   ";
            }
            // A max length of "3" becomes "单边最长3米   ". A value that already contains 米, such as
            // "3米", is kept as is so the unit is not doubled.
            if (!TextUtils.isEmpty(model.getMaxlength())) {
                if (model.getMaxlength().contains("米")) {
                    info += "单边最长" + model.getMaxlength() + "    ";
                } else {
                    info += "单边最长" + model.getMaxlength() + "米   ";
                }
            }
            tv_product.setText(info);
            tvCartime.setText( "用车:" + model.getOrderdate());
            // "#.#" keeps at most one decimal and drops a trailing zero. "12.34" shows "12.3公里 "
            // and "5.0" shows "5公里 ". A null or non-numeric value shows nothing.
            DecimalFormat df = new DecimalFormat("#.#");
            tvCreatetime.setText(CalculateUtils.strIsNumber(model.getGls()) ? df.format(Double.parseDouble(model.getGls()))+"公里 " : "");
            // When freight is empty the view is only hidden and keeps its old text, which is not
            // shown.
            if (!TextUtils.isEmpty(model.getFreight())) {
                tvacctotal.setVisibility(View.VISIBLE);
                tvacctotal.setText("¥" + model.getFreight());
            } else {
                tvacctotal.setVisibility(View.GONE);
            }

            String bsite = "";
            // Each address leaves its area out when its own city is 中山市 or 东莞市.
            if (String.valueOf(model.getS_city()).contains("中山市") || String.valueOf(model.getS_city()).contains("东莞市")) {
                bsite = model.getS_prov() + model.getS_city() + model.getS_street() + model.getS_addr();
            } else {
                bsite = model.getS_prov() + model.getS_city() + model.getS_area() + model.getS_street() + model.getS_addr();
            }
            tv_bsite.setText(bsite);
            // Null parts become "null" when concatenated, so bsite is empty, and the view hidden,
            // only when every part is an empty string.
            if (TextUtils.isEmpty(bsite)) {
                tv_bsite.setVisibility(View.GONE);
            } else {
                tv_bsite.setVisibility(View.VISIBLE);
            }

            String esite = "";
            // Uses the same area rule as the start address, checked against the receiver's own
            // city.
            if (String.valueOf(model.getR_city()).contains("中山市") || String.valueOf(model.getR_city()).contains("东莞市")) {
                esite = model.getR_prov() + model.getR_city() + model.getR_street() + model.getR_addr();
            } else {
                esite = model.getR_prov() + model.getR_city() + model.getR_area() + model.getR_street() + model.getR_addr();
            }
            tv_esite.setText(esite);
            if (TextUtils.isEmpty(esite)) {
                tv_esite.setVisibility(View.GONE);
            } else {
                tv_esite.setVisibility(View.VISIBLE);
            }

            tv_Name.setText(model.getR_name());
            //收货人电话
            if (!TextUtils.isEmpty(model.getR_mobile())) {
                tv_space.setVisibility(View.VISIBLE);
                im_sjcall.setVisibility(View.VISIBLE);
                tv_Tel.setVisibility(View.VISIBLE);
                tv_Tel.setText(model.getR_mobile());
            } else {
                tv_space.setVisibility(View.GONE);
                im_sjcall.setVisibility(View.GONE);
                tv_Tel.setVisibility(View.GONE);
                tv_Tel.setText("");
            }


            //备注
            if (!TextUtils.isEmpty(model.getRemark())) {
                llRemark.setVisibility(View.VISIBLE);
                tv_Remark.setText(model.getRemark());
            } else {
                llRemark.setVisibility(View.GONE);
            }
            //跟车随从
            if (model.getCar_man() > 0) {
                ll_genche.setVisibility(View.VISIBLE);
                tv_genche.setText(model.getCar_man() + "人跟车");
            } else {
                ll_genche.setVisibility(View.GONE);
            }

            //是否带尾板
            tv_weiban.setText(model.getIstailstock() > 0 ? "  带尾板" : "");
            //司机代收
            if (!TextUtils.isEmpty(model.getAccdaishou())) {
                lldaishou.setVisibility(View.VISIBLE);
                tv_accdaishou.setText( "￥" + model.getAccdaishou());
            } else {
                lldaishou.setVisibility(View.GONE);
                tv_accdaishou.setText("");
            }

            //收货人电话按钮
            tv_Tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showCallPhoneDialog(mContext, "是否拨打电话", model.getR_mobile());
                }
            });
            im_sjcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showCallPhoneDialog(mContext, "是否拨打电话", model.getR_mobile());
                }
            });

            // row is the position given at bind time. The second argument is always 0 here, and
            // the label "详情" tells the listener which action was chosen.
            llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickListener(row, 0, "详情");
                    }
                }
            });
            tv_bsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the displayed text, so the lookup gets the address exactly as
                    // assembled above, with the area left out for the two listed cities.
                    LocationUtil.invokingGD(tv_bsite.getText().toString(), mContext);
                }
            });
            tv_esite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationUtil.invokingGD(tv_esite.getText().toString(), mContext);
                }
            });
            //订单状态为新调度时才显示取消调度和转调度
            if ("新调度".equals(model.getMainstate_c())) {
                tvResetDiaodu.setVisibility(View.VISIBLE);
                // The label is written on each bind instead of being taken from the layout.
                tvQiangDan.setText("取消调度");
                tvQiangDan.setVisibility(View.VISIBLE);
            } else {
                tvQiangDan.setVisibility(View.GONE);
                tvResetDiaodu.setVisibility(View.GONE);
            }

            // These listeners are attached in every state. Because the buttons are GONE outside
            // 新调度, the transfer and cancel labels can only be sent for records in that state.
            tvResetDiaodu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickListener(row, 0, "转调度");
                    }
                }
            });
            tvQiangDan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickListener(row, 0, "取消调度");
                    }
                }
            });
        } catch (Exception e) {
            // The exception is only logged. The row stays partly bound and no error reaches the
            // adapter or the listener.
            e.printStackTrace();
        }

    }
}
