/*
 * Opens the map dialog for a receiver's address when it is tapped in an order row. onClick builds
 * a join point from the static callPoint and hands it to onClickAdvice. onClickAdvice logs the tap
 * and, unless NoDoubleClickUtils reports a double click, calls onClickBody to show CommonUtils'
 * map dialog in the adapter's context.
 */
package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReceiverMapClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart callPoint = null;
    final MyOrderListOLDAdapter adapter;
    /**
     * Only the address string is kept, not the order, so the dialog shows the text given at
     * construction.
     */
    final String address;

    ReceiverMapClickListener(MyOrderListOLDAdapter adapter, String address) {
        this.adapter = adapter;
        this.address = address;
    }

    private static final void onClickBody(ReceiverMapClickListener receiverMapClickListener, View view, JoinPoint joinPoint) {
        CommonUtils.showMapDialog(receiverMapClickListener.adapter.mContext, "", receiverMapClickListener.address);
    }

    private static final void onClickAdvice(ReceiverMapClickListener receiverMapClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // A tap that NoDoubleClickUtils reports as a double click opens no dialog.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(receiverMapClickListener, view, proceedingJoinPoint);
        }
    }

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", ReceiverMapClickListener.class);
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.ReceiverMapClickListener", "android.view.View", "v", "", "void"), 268);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
