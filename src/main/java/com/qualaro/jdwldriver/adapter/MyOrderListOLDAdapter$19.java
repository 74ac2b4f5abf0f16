package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Same as the other row listeners, but the action is "电子过磅". The position is the one captured when
 * the listener was created, not one looked up at click time.
 */
class MyOrderListOLDAdapter$19 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    final int position;

    MyOrderListOLDAdapter$19(MyOrderListOLDAdapter myOrderListOLDAdapter, OrderInfoNew orderInfoNew, int i) {
        this.adapter = myOrderListOLDAdapter;
        this.orderInfo = orderInfoNew;
        this.position = i;
    }

    private static final void onClick_aroundBody0(MyOrderListOLDAdapter$19 myOrderListOLDAdapter$19, View view, JoinPoint joinPoint) {
        // A missing controlInterface makes the click a no-op. orderInfo is read without a guard
        // and must be non-null.
        if (myOrderListOLDAdapter$19.adapter.controlInterface != null) {
            myOrderListOLDAdapter$19.adapter.controlInterface.control("电子过磅", myOrderListOLDAdapter$19.orderInfo.getOrd_id(), myOrderListOLDAdapter$19.orderInfo.getCenter_name(), "1", myOrderListOLDAdapter$19.position, myOrderListOLDAdapter$19.orderInfo.getVehicleno());
        }
    }

    private static final void onClick_aroundBody1$advice(MyOrderListOLDAdapter$19 myOrderListOLDAdapter$19, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // Taps judged as double clicks are logged but dropped before control is called.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClick_aroundBody0(myOrderListOLDAdapter$19, view, proceedingJoinPoint);
        }
    }

    static {
        // Static setup runs before any instance exists, so ajc$tjp_0 is always set by the first
        // onClick.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", MyOrderListOLDAdapter$19.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter$19", "android.view.View", "view", "", "void"), 944);
    }

    @Override
    public void onClick(View view) {
        // Every click goes through the around advice with a fresh join point, never straight to
        // the body.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) makeJP);
    }
}
