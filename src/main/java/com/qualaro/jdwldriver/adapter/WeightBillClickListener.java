/*
 * Handles a tap on the electronic weighing button of an order row by sending the label "电子过磅" to
 * the adapter's controlInterface. onClick builds a join point from the static callPoint and passes
 * it to onClickAdvice. That method logs the tap and lets onClickBody run only when
 * NoDoubleClickUtils reports no double click. onClickBody then passes the order's id, center name
 * and vehicle number, the string "1" and the row position.
 */
package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WeightBillClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart callPoint = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    /**
     * Set once when the listener is built for a row and sent unchanged on every tap, even if that
     * row has since moved.
     */
    final int position;

    WeightBillClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    private static final void onClickBody(WeightBillClickListener weightBillClickListener, View view, JoinPoint joinPoint) {
        // With no controlInterface on the adapter, the tap has no effect and the order is not
        // read.
        if (weightBillClickListener.adapter.controlInterface != null) {
            weightBillClickListener.adapter.controlInterface.control("电子过磅", weightBillClickListener.orderInfo.getOrd_id(), weightBillClickListener.orderInfo.getCenter_name(), "1", weightBillClickListener.position, weightBillClickListener.orderInfo.getVehicleno());
        }
    }

    private static final void onClickAdvice(WeightBillClickListener weightBillClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(weightBillClickListener, view, proceedingJoinPoint);
        }
    }

    static {
        // Static setup runs before any instance exists, so callPoint is always set by the first
        // onClick.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", WeightBillClickListener.class);
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.WeightBillClickListener", "android.view.View", "view", "", "void"), 944);
    }

    @Override
    public void onClick(View view) {
        // A new join point is made for each tap; only the static part is shared.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
