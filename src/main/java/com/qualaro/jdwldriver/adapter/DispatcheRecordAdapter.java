/*
 * Binds each DispatchRecoredModel to a ZhengCheViewHolder3 inflated from item_dispatch_record,
 * passing the record, its index and the listener. mData is the caller's list held by reference, so
 * the caller changes it and then notifies this adapter.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.DispatchRecoredModel;

import java.util.List;

/** The dispatch records: one ZhengCheViewHolder3 row a record, whose actions go to the listener. */
public class DispatcheRecordAdapter extends RecyclerView.Adapter<ZhengCheViewHolder3> {
    private Context mContext;
    private List<DispatchRecoredModel> mData;
    private OnOrderClickListener listener;

    public DispatcheRecordAdapter(Context mContext, List<DispatchRecoredModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public ZhengCheViewHolder3 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ZhengCheViewHolder3(LayoutInflater.from(mContext).inflate(R.layout.item_dispatch_record, viewGroup, false), mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ZhengCheViewHolder3 holder, int i) {
        // The listener is read at bind time. Rows bound before setListener keep the old value
        // until they are bound again.
        holder.initData(mData.get(i), i, listener);
    }

    /** Called with the row, 0 and the action: "详情", "转调度" or "取消调度". */
    public static interface OnOrderClickListener {
        void onClickListener(int row, int position, String action);
    }

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }
}
