/*
 * Handles a tap on the contact-customer-service button of an order row by passing the label "联系客服"
 * to the adapter's controlInterface. onClick wraps the click in a join point built from the static
 * callPoint. onClickAdvice then logs the tap and filters out double clicks through
 * NoDoubleClickUtils. onClickBody finally sends the order's id, center name and vehicle number,
 * the fixed string "1" and the row position.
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

class CustomerServiceClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart callPoint = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    final int position;

    CustomerServiceClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    private static final void onClickBody(CustomerServiceClickListener customerServiceClickListener, View view, JoinPoint joinPoint) {
        // Skipped silently when the adapter has no controlInterface; the order fields are read
        // only after this check, so orderInfo is not touched in that case.
        if (customerServiceClickListener.adapter.controlInterface != null) {
            customerServiceClickListener.adapter.controlInterface.control("联系客服", customerServiceClickListener.orderInfo.getOrd_id(), customerServiceClickListener.orderInfo.getCenter_name(), "1", customerServiceClickListener.position, customerServiceClickListener.orderInfo.getVehicleno());
        }
    }

    private static final void onClickAdvice(CustomerServiceClickListener customerServiceClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(customerServiceClickListener, view, proceedingJoinPoint);
        }
    }

    static {
        // callPoint is filled here, before any instance can exist, so onClick never sees it null.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", CustomerServiceClickListener.class);
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.CustomerServiceClickListener", "android.view.View", "view", "", "void"), 935);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        // The cast needs the join point from Factory.makeJP to also implement ProceedingJoinPoint;
        // otherwise each tap throws ClassCastException.
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
