/*
 * Opens the map dialog for a sender's address tapped in an order row. onClick makes a join point
 * from the static callPoint and passes it to onClickAdvice. When NoDoubleClickUtils reports no
 * double click, onClickAdvice logs the tap and calls onClickBody. The body shows CommonUtils' map
 * dialog in the adapter's context with the stored address.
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

class SenderMapClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart callPoint = null;
    final MyOrderListOLDAdapter adapter;
    /**
     * Fixed at construction; a later change to the order's address does not reach this listener.
     */
    final String address;

    SenderMapClickListener(MyOrderListOLDAdapter adapter, String address) {
        this.adapter = adapter;
        this.address = address;
    }

    private static final void onClickBody(SenderMapClickListener senderMapClickListener, View view, JoinPoint joinPoint) {
        CommonUtils.showMapDialog(senderMapClickListener.adapter.mContext, "", senderMapClickListener.address);
    }

    private static final void onClickAdvice(SenderMapClickListener senderMapClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Logged even for taps dropped as double clicks.
        Log.e("点击", "OnClick");
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(senderMapClickListener, view, proceedingJoinPoint);
        }
    }

    static {
        // Sets callPoint at class load, so onClick never builds a join point from null.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", SenderMapClickListener.class);
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.SenderMapClickListener", "android.view.View", "v", "", "void"), 209);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
