/*
 * Sends a fixed action label for one order to the adapter's control interface when its control is
 * tapped. A static part describing onClick is created once at class load. Each tap builds an
 * AspectJ join point from it and goes through onClickAdvice. That advice ignores repeated quick
 * taps and otherwise calls onClickBody with the adapter, order and position stored by the
 * constructor.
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

// 电子过磅
class ElectronicWeighClickListener implements View.OnClickListener {
    /**
     * Row index fixed at construction; it is passed on unchanged.
     */
    final int position;
    final OrderInfoNew orderInfo;
    /**
     * Its controlInterface is read on every tap, so it may be set after this listener is attached.
     */
    final MyOrderListOLDAdapter adapter;

    static {
        // Runs before the callPoint declaration further down. Keep that field without an
        // initializer: static initializers run in textual order, and an "= null" there would undo
        // this assignment.
        initPointcuts();
    }

    private static JoinPoint.StaticPart callPoint;
    private static void initPointcuts() {
        Factory pointcutFactory = new Factory("MyOrderListOLDAdapter.java", ElectronicWeighClickListener.class);
        // Static part for the execution of public void onClick(View view) in this class, tagged
        // with a file name and the number given.
        callPoint = pointcutFactory.makeSJP(JoinPoint.METHOD_EXECUTION,
                pointcutFactory.makeMethodSig("1", "onClick",
                        "com.qualaro.jdwldriver.adapter.ElectronicWeighClickListener",
                        "android.view.View",
                        "view",
                        "",
                        "void"), 674);
    }

    ElectronicWeighClickListener(MyOrderListOLDAdapter adapter, OrderInfoNew orderInfo, int position) {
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
        // ClassCastException before any filtering happens.
        onClickAdvice(this, view, joinPoint, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onClickBody(ElectronicWeighClickListener electronicWeighClickListener, View view , JoinPoint joinPoint) {
        // If no control interface is set, the tap has no effect.
        if (electronicWeighClickListener.adapter.controlInterface != null) {
            // Sends the literal label 电子过磅 with the order id, the center name, the flag "1", the
            // stored position and the vehicle number.
            electronicWeighClickListener.adapter.controlInterface.control("电子过磅",
                    electronicWeighClickListener.orderInfo.getOrd_id(),
                    electronicWeighClickListener.orderInfo.getCenter_name(),
                    "1",electronicWeighClickListener.position,electronicWeighClickListener.orderInfo.getVehicleno());
        }
    }

    // Runs the click body only when it is not a repeated quick click
    private static final void onClickAdvice(ElectronicWeighClickListener electronicWeighClickListener, View view ,JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        // Logged on every tap, including taps that are filtered out next.
        Log.e("点击","OnClick");
        // isDoubleClick gets no arguments, so it cannot tell this listener apart from other tapped
        // controls.
        boolean isDoubleClick = NoDoubleClickUtils.isDoubleClick();
        if (!isDoubleClick){
            onClickBody(electronicWeighClickListener, view, proceedingJoinPoint);
        }
    }
}
