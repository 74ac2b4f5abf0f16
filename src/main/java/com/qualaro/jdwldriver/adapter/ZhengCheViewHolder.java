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

    public void initData(DispatchOrder bean, int i, final HomeDispatcheAdapter2.OnOrderClickListener listener) {
        initData(bean, i, listener == null ? null : new HomeDispatcheAdapter3.OnOrderClickListener() {
            @Override
            public void onClickListener(int flag, int position, String dtitle) {
                listener.onClickListener(flag, position, dtitle);
            }
        });
    }
}
