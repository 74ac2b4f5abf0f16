/*
 * Converts HomeDispatcheAdapter2's click listener into the HomeDispatcheAdapter3 listener type
 * that ZhengCheViewHolder2 binds with, and leaves the row binding to the parent.
 */
package com.qualaro.jdwldriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.qualaro.jdwldriver.model.DispatchOrder;

/**
 * The single-order dispatch row under the name HomeDispatcheAdapter2 gives it: ZhengCheViewHolder2,
 * bound with that adapter's listener.
 */
public class ZhengCheViewHolder extends ZhengCheViewHolder2 {

    public ZhengCheViewHolder(@NonNull View view, Context mContext) {
        super(view, mContext);
    }

    public void initData(DispatchOrder bean, int row, final HomeDispatcheAdapter2.OnOrderClickListener listener) {
        // A null listener stays null instead of being wrapped, and each click forwards row,
        // position and action unchanged.
        initData(bean, row, listener == null ? null : new HomeDispatcheAdapter3.OnOrderClickListener() {
            @Override
            public void onClickListener(int row, int position, String action) {
                listener.onClickListener(row, position, action);
            }
        });
    }
}
