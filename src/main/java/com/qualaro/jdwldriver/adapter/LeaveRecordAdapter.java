/*
 * Lists driver leave requests, one DriverLeave per row of item_leave_record. Each row shows the
 * last two characters of the user name, labelled lines for leave type, start time and hours, and
 * the approval state in a colour chosen by its text. getView inflates each row once, caches its
 * seven text views in a ViewHolder tag, and rebinds every field, including the state colour, on
 * each call.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.DriverLeave;

import java.util.List;

public class LeaveRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<DriverLeave> mData;

    public LeaveRecordAdapter(Context mContext, List<DriverLeave> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_leave_record,null);
            viewHolder.nameInfoText = view.findViewById(R.id.tvNameInfo);
            viewHolder.userNameText = view.findViewById(R.id.tvName);
            viewHolder.operTimeText = view.findViewById(R.id.tvOperTime);
            viewHolder.leaveTypeText = view.findViewById(R.id.tvType);
            viewHolder.beginTimeText = view.findViewById(R.id.tvTime);
            viewHolder.checkStateText = view.findViewById(R.id.tvSpjg);
            viewHolder.durationText = view.findViewById(R.id.tvQjsc);

            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (mData.size()>0){
            DriverLeave model = mData.get(i);

            String username = model.getUsername();
            String nameHouZhui = username;
            // Longer names keep only their last two characters, so "abcde" shows as "de", while a
            // name of two characters or fewer is shown whole.
            if (username.length()>2){
                nameHouZhui = username.substring(username.length()-2);
            }

            viewHolder.nameInfoText.setText(nameHouZhui);
            // The labels are fixed Chinese text joined to the model values, so a null value from
            // the model appears as "null".
            viewHolder.userNameText.setText(model.getUsername()+"提交的请假申请");
            viewHolder.operTimeText.setText(model.getOpdate());
            viewHolder.leaveTypeText.setText("请假类型："+model.getApplytype());
            viewHolder.beginTimeText.setText("开始时间："+model.getBegindate());
            viewHolder.durationText.setText("时长(小时)："+model.getApplyhours());
            viewHolder.checkStateText.setText(model.getCheckstate());
            // Each branch sets a colour because rows are recycled, and without the last branch a
            // row reused from an approved entry would keep R.color.green. Matching is by substring
            // in the order 通过, 未审批, 已驳回, so any state containing 通过 takes the green colour.
            if (model.getCheckstate().contains("通过")){
                viewHolder.checkStateText.setTextColor(mContext.getResources().getColor(R.color.green));
            }else if (model.getCheckstate().contains("未审批")){
                viewHolder.checkStateText.setTextColor(mContext.getResources().getColor(R.color.newblue));
            }else if (model.getCheckstate().contains("已驳回")){
                viewHolder.checkStateText.setTextColor(mContext.getResources().getColor(R.color.red));
            }else {
                // Any other state takes the plain colour the duration line keeps.
                viewHolder.checkStateText.setTextColor(viewHolder.durationText.getTextColors());
            }
        }

        return view;
    }

    /**
     * Holds the seven text views of one row so recycled rows skip findViewById.
     */
    public class ViewHolder{
        TextView nameInfoText;
        TextView userNameText;
        TextView operTimeText;
        TextView leaveTypeText;
        TextView beginTimeText;
        TextView checkStateText;
        TextView durationText;
    }
}
