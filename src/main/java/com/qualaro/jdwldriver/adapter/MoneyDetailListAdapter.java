/*
 * Binds a list of account records to rows of item_money_detail, showing each record's type, its
 * amount prefixed with ¥, its date and its remark. getView inflates a row only when the list
 * offers no recycled view. It stores that row's four text views in a ViewHolder tag, so later
 * calls reuse them without looking them up again.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.MoneyRecordInfo;

import java.util.List;

/** One row per account record: its type, amount, time and remark. */
public class MoneyDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MoneyRecordInfo> mData;

    public MoneyDetailListAdapter(Context mContext, List<MoneyRecordInfo> mData) {
        this.mContext = mContext;
        // The list is held by reference, not copied, so later edits to it show after
        // notifyDataSetChanged; a null list makes getCount throw.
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
        // The position doubles as the id, so ids shift whenever records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_money_detail, parent, false);
            holder.typeText = view.findViewById(R.id.tvMoneyType);
            holder.accText = view.findViewById(R.id.tvMoneyAcc);
            holder.dateText = view.findViewById(R.id.tvMoneyDate);
            holder.remarkText = view.findViewById(R.id.tvMoneyRemark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MoneyRecordInfo info = mData.get(position);
        holder.typeText.setText(info.getXmtype());
        // The amount is joined as is, with no rounding or formatting here, so a value of 12.5
        // shows as ¥12.5.
        holder.accText.setText("¥" + info.getAcc());
        holder.dateText.setText(info.getOpdate());
        holder.remarkText.setText(info.getRemark());
        return view;
    }

    class ViewHolder {
        TextView typeText;
        TextView accText;
        TextView dateText;
        TextView remarkText;
    }
}
