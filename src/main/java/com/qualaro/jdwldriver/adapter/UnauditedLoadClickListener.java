/*
 * Sends the 磅单未审核 action label for one order to the adapter's control interface on every accepted
 * tap, without checking getCansign first. A static part describing onClick is made at class load.
 * Each tap builds an AspectJ join point from it and passes through onClickAdvice, which drops
 * repeated quick taps. The body then forwards the order's details, the stored position and the
 * order's getCansign value as text.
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

// 磅单未审核
class UnauditedLoadClickListener implements View.OnClickListener {
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    /**
     * Position captured at construction and sent without being re-read.
     */
    final int position;

    static {
        // Runs before the callPoint declaration below. That field has to stay without an
        // initializer, because static initializers run in textual order and an "= null" would
        // reset it.
        initPointcuts();
    }

    private static JoinPoint.StaticPart callPoint;

    private static void initPointcuts() {
        Factory pointcutFactory = new Factory("MyOrderListOLDAdapter.java", UnauditedLoadClickListener.class);
        // Static part for public void onClick(View view) in this class, built once and shared by
        // every tap.
        callPoint = pointcutFactory.makeSJP(JoinPoint.METHOD_EXECUTION,
                pointcutFactory.makeMethodSig("1", "onClick",
                        "com.qualaro.jdwldriver.adapter.UnauditedLoadClickListener",
                        "android.view.View",
                        "view",
                        "",
                        "void"), 662);
    }

    UnauditedLoadClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
        this.adapter = adapter;
        this.orderInfo = orderInfo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Join point for this tap, with the listener as both this and target and the view as the
        // only argument.
        JoinPoint joinPoint = Factory.makeJP(callPoint, this, this, view);
        // The ProceedingJoinPoint cast depends on what Factory.makeJP returns; a mismatch throws a
        // ClassCastException.
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onClickBody(UnauditedLoadClickListener unauditedLoadClickListener, View view , JoinPoint joinPoint) {
        // If no control interface is set, the tap is ignored.
        if (unauditedLoadClickListener.adapter.controlInterface != null) {
            // The flag is the getCansign value as text rather than the fixed "1" that most sibling
            // listeners send; for example, a value of 0 is sent as "0".
            unauditedLoadClickListener.adapter.controlInterface.control("磅单未审核",
                    unauditedLoadClickListener.orderInfo.getOrd_id(),
                    unauditedLoadClickListener.orderInfo.getCenter_name(),
                    unauditedLoadClickListener.orderInfo.getCansign() + "",
                    unauditedLoadClickListener.position,unauditedLoadClickListener.orderInfo.getVehicleno());
        }
    }

    // Runs the click body only when it is not a repeated quick click
    private static final void onClickAdvice(UnauditedLoadClickListener unauditedLoadClickListener, View view ,JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Logged for every tap, even taps dropped by the next check.
        Log.e("点击","OnClick");
        // The check takes no arguments, so quick taps on other controls can make this tap count as
        // a repeat.
        boolean isDoubleClick = NoDoubleClickUtils.isDoubleClick();
        if (!isDoubleClick){
            onClickBody(unauditedLoadClickListener, view, proceedingJoinPoint);
        }
    }
}
