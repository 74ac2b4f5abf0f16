/*
 * Shows one fee application per row from a FeeApply list, filling thirteen text fields of
 * item_acc_reim. getView reuses a recycled row through the ViewHolder in its tag, then writes each
 * field from the record at that position. Any exception while building or binding the row is
 * printed, and getView returns whatever convertView holds at that point.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.FeeApply;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class AccReimbursementAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference. getCount, getItem and getView all index into it, so it must not be null.
     */
    private List<FeeApply> mdata;
    private DecimalFormat df1 = new DecimalFormat("#.##");
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int mainatate;


    public AccReimbursementAdapter(Context mContext, List<FeeApply> mdata,int mainatate) {
        this.mContext = mContext;
        this.mdata = mdata;
        this.mainatate=mainatate;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            // Only a new row inflates the layout and does the thirteen lookups. The holder then
            // travels in the view's tag for later reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_acc_reim, null);
                viewHolder.applyNoText = (TextView) convertView.findViewById(R.id.tvApplyno);
                viewHolder.orderNoText = (TextView) convertView.findViewById(R.id.tvOrderno);
                viewHolder.stateText = (TextView) convertView.findViewById(R.id.tvState);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.mbText = (TextView) convertView.findViewById(R.id.tvMb);
                viewHolder.bsiteText = (TextView) convertView.findViewById(R.id.tvBsite);
                viewHolder.accText = (TextView) convertView.findViewById(R.id.tvAcc);
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
                viewHolder.feeTypeText = (TextView) convertView.findViewById(R.id.tvfeetype);
                viewHolder.feeSourceText = (TextView) convertView.findViewById(R.id.tvfee_source);
                viewHolder.ordIdText = (TextView) convertView.findViewById(R.id.tvord_id);
                viewHolder.paymentTypeText = (TextView) convertView.findViewById(R.id.tvpaymentType);
                viewHolder.approvalManText = (TextView) convertView.findViewById(R.id.tvapprovalman);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            FeeApply feeApply = mdata.get(position);
            // Fields are written only for a non-null record; a null entry skips binding.
            if (feeApply!= null) {

                viewHolder.applyNoText.setText(feeApply.getApplyno());
                viewHolder.orderNoText.setText(feeApply.getOrderno());
                viewHolder.ordIdText.setText(feeApply.getOrd_id());
                viewHolder.stateText.setText(feeApply.getApplystate());
                viewHolder.feeSourceText.setText(feeApply.getFee_source());

                viewHolder.nameText.setText(feeApply.getApplyuser());
                viewHolder.mbText.setText(feeApply.getApplyusermb());
                viewHolder.bsiteText.setText(feeApply.getApplyorg());
                // The amount gets a ¥ prefix only when it is present. For example, "120" shows as
                // ¥120, and an empty or null amount shows nothing.
                viewHolder.accText.setText(TextUtils.isEmpty(feeApply.getAcctotal()) ? "" : "¥" + feeApply.getAcctotal());
                // The application date string is shown exactly as it arrives, after the label 申请时间
                // (application time).
                viewHolder.dateText.setText("申请时间：" + feeApply.getApplydate());

                // With no fee subject the label falls back to 报销金额 (reimbursement amount).
                // Otherwise the subject is followed by a colon, so 油费 becomes 油费:.
                viewHolder.feeTypeText.setText(TextUtils.isEmpty(feeApply.getFeesubject()) ?
                        "报销金额:" :
                        feeApply.getFeesubject() + ":");
                viewHolder.approvalManText.setText(feeApply.getApprovalman());
                viewHolder.paymentTypeText.setText(feeApply.getPaymentType());
            }
        }catch(Exception e){
            // Binding errors are only printed, so a bad record gives a partly filled row rather
            // than a crash.
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        TextView applyNoText;//申请号
        TextView orderNoText;//运单号
        TextView stateText;//状态
        TextView nameText;//申请人
        TextView mbText;//申请人电话号
        TextView bsiteText;//营业部
        TextView accText;//申请金额

        TextView dateText;//申请时间
        TextView feeTypeText;//报销费用
        TextView feeSourceText;//来源
        TextView ordIdText;//配载单号
        TextView approvalManText;//审批人
        TextView paymentTypeText;//款项类型
    }
}
