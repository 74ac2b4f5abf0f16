/*
 * Handles a tap on the load button of an order row and picks between two actions by the order's
 * pound type. onClick wraps the click in a join point from the static callPoint and passes it to
 * onClickAdvice. onClickAdvice logs the tap and lets onClickBody run only when NoDoubleClickUtils
 * does not report a double click. onClickBody sends the chosen label to the adapter's
 * controlInterface, together with the order's id, center name and vehicle number and the row
 * position fixed at construction.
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

class LoadClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart callPoint = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    final int position;

    LoadClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    private static final void onClickBody(LoadClickListener loadClickListener, View view, JoinPoint joinPoint) {
        if (loadClickListener.adapter.controlInterface != null) {
            // Only a pound type of exactly 0 gives "装货"; any other value, for example 1 or -1,
            // gives "直接装货". All other arguments are the same in both cases.
            if (loadClickListener.orderInfo.getPoundtype() == 0) {
                loadClickListener.adapter.controlInterface.control("装货", loadClickListener.orderInfo.getOrd_id(), loadClickListener.orderInfo.getCenter_name(), "1", loadClickListener.position, loadClickListener.orderInfo.getVehicleno());
            } else {
                loadClickListener.adapter.controlInterface.control("直接装货", loadClickListener.orderInfo.getOrd_id(), loadClickListener.orderInfo.getCenter_name(), "1", loadClickListener.position, loadClickListener.orderInfo.getVehicleno());
            }
        }
    }

    private static final void onClickAdvice(LoadClickListener loadClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClickBody(loadClickListener, view, proceedingJoinPoint);
        }
    }

    static {
        // Fills callPoint when the class loads, before onClick can build a join point from it.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", LoadClickListener.class);
        callPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.LoadClickListener", "android.view.View", "view", "", "void"), 506);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
