package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.DispatchOrder;

/**
 * The row of a dispatch of several orders (layout item_home_diaodu): the number of its orders over
 * the row of its first order, with the same actions.
 */
public class LingDanViewHolder extends ZhengCheViewHolder2 {
    private TextView tvOrderCount;

    public LingDanViewHolder(@NonNull View view, Context mContext) {
        super(view, mContext);
        tvOrderCount = view.findViewById(R.id.tvOrderCount);
    }

    @Override
    public void initData(DispatchOrder bean, int row, HomeDispatcheAdapter3.OnOrderClickListener onOrderClickListener) {
        tvOrderCount.setText("零担 · 共" + bean.getOrderList().size() + "单");
        super.initData(bean, row, onOrderClickListener);
    }
}
