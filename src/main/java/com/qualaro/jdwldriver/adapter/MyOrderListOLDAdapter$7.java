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
 * Listener for the "接单" action on one row. It carries the order and the position captured at
 * creation time.
 */
class MyOrderListOLDAdapter$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    final int position;

    MyOrderListOLDAdapter$7(MyOrderListOLDAdapter myOrderListOLDAdapter, OrderInfoNew orderInfoNew, int i) {
        this.adapter = myOrderListOLDAdapter;
        this.orderInfo = orderInfoNew;
        this.position = i;
    }

    private static final void onClick_aroundBody0(MyOrderListOLDAdapter$7 myOrderListOLDAdapter$7, View view, JoinPoint joinPoint) {
        // With no controlInterface, accepting does nothing and gives no feedback. orderInfo must
        // be non-null.
        if (myOrderListOLDAdapter$7.adapter.controlInterface != null) {
            myOrderListOLDAdapter$7.adapter.controlInterface.control("接单", myOrderListOLDAdapter$7.orderInfo.getOrd_id(), myOrderListOLDAdapter$7.orderInfo.getCenter_name(), "1", myOrderListOLDAdapter$7.position, myOrderListOLDAdapter$7.orderInfo.getVehicleno());
        }
    }

    private static final void onClick_aroundBody1$advice(MyOrderListOLDAdapter$7 myOrderListOLDAdapter$7, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // The double-click guard keeps one burst of taps from sending the accept action twice.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClick_aroundBody0(myOrderListOLDAdapter$7, view, proceedingJoinPoint);
        }
    }

    static {
        // Guarantees ajc$tjp_0 is set before the first onClick builds its join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", MyOrderListOLDAdapter$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter$7", "android.view.View", "view", "", "void"), 430);
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) makeJP);
    }
}
