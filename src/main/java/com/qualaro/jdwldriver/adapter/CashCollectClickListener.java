/*
 * Turns a tap on an order row's control into a request to the adapter's control interface,
 * carrying a fixed action label and that order's details. onClick wraps the tap in an AspectJ join
 * point built from a static part prepared once when the class loads. It then passes the tap to
 * onClickAdvice, which drops repeated quick taps and otherwise calls onClickBody. The body uses
 * the adapter, order and position fixed in the constructor.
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

class CashCollectClickListener implements View.OnClickListener {
    /**
     * Read on every tap rather than cached, so setting or clearing its controlInterface later
     * changes what the following taps do.
     */
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    /**
     * Position captured when the listener was built; it is sent as is and never re-read from the
     * adapter.
     */
    final int position;

    static {
        // Runs before the callPoint declaration below. This works only because that field has no
        // initializer: static initializers run in textual order, so an "= null" there would wipe
        // the value set here.
        initPointcuts();
    }

    private static JoinPoint.StaticPart callPoint;
    private static void initPointcuts() {
        Factory pointcutFactory = new Factory("MyOrderListOLDAdapter.java", CashCollectClickListener.class);
        // Describes the execution of public void onClick(View view) in this class, tagged with a
        // file name and the number given. Every tap reuses this one object.
        callPoint = pointcutFactory.makeSJP(JoinPoint.METHOD_EXECUTION,
                pointcutFactory.makeMethodSig("1", "onClick",
                        "com.qualaro.jdwldriver.adapter.CashCollectClickListener",
                        "android.view.View",
                        "view",
                        "",
                        "void"), 591);
    }

    CashCollectClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A fresh join point per tap, with this listener as both this and target and the view as
        // the only argument.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        // The cast needs the object from Factory.makeJP to also be a ProceedingJoinPoint;
        // otherwise a ClassCastException is thrown before the advice runs.
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onClickBody(CashCollectClickListener cashCollectClickListener, View view, JoinPoint joinPoint) {
        // With no control interface set, the tap is silently ignored.
        if (cashCollectClickListener.adapter.controlInterface != null) {
            // Sends the literal label 现付收款, the order id, the center name, the flag string "1",
            // the captured position and the vehicle number.
            cashCollectClickListener.adapter.controlInterface.control("现付收款",
                    cashCollectClickListener.orderInfo.getOrd_id(),
                    cashCollectClickListener.orderInfo.getCenter_name(),
                    "1",cashCollectClickListener.position,cashCollectClickListener.orderInfo.getVehicleno());
        }
    }

    // Runs the click body only when it is not a repeated quick click
    private static final void onClickAdvice(CashCollectClickListener cashCollectClickListener, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Logs every tap at error level, including taps that are then dropped as repeats.
        Log.e("点击","OnClick");
        // isDoubleClick takes no arguments, so its answer cannot depend on which listener or view
        // was tapped.
        boolean isDoubleClick = NoDoubleClickUtils.isDoubleClick();
        if (!isDoubleClick){
            onClickBody(cashCollectClickListener, view, proceedingJoinPoint);
        }
    }
}
