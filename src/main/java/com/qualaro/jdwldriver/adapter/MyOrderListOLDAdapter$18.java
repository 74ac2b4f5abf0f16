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
 * Click listener for one order row. It sends the "联系客服" action to controlInterface with the order
 * id, centre name, "1", the row position and the vehicle number.
 */
class MyOrderListOLDAdapter$18 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    final int position;

    MyOrderListOLDAdapter$18(MyOrderListOLDAdapter myOrderListOLDAdapter, OrderInfoNew orderInfoNew, int i) {
        this.adapter = myOrderListOLDAdapter;
        this.orderInfo = orderInfoNew;
        this.position = i;
    }

    private static final void onClick_aroundBody0(MyOrderListOLDAdapter$18 myOrderListOLDAdapter$18, View view, JoinPoint joinPoint) {
        if (myOrderListOLDAdapter$18.adapter.controlInterface != null) {
            // If no controlInterface is set, the click does nothing. orderInfo has no null check,
            // so it must be non-null when the listener is built.
            myOrderListOLDAdapter$18.adapter.controlInterface.control("联系客服", myOrderListOLDAdapter$18.orderInfo.getOrd_id(), myOrderListOLDAdapter$18.orderInfo.getCenter_name(), "1", myOrderListOLDAdapter$18.position, myOrderListOLDAdapter$18.orderInfo.getVehicleno());
        }
    }

    private static final void onClick_aroundBody1$advice(MyOrderListOLDAdapter$18 myOrderListOLDAdapter$18, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // The log line runs on every tap. A tap counted as a double click returns before the body,
        // so control fires once per burst.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClick_aroundBody0(myOrderListOLDAdapter$18, view, proceedingJoinPoint);
        }
    }

    static {
        // ajc$tjp_0 is filled here, before any instance can exist, so onClick never sees it null.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", MyOrderListOLDAdapter$18.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter$18", "android.view.View", "view", "", "void"), 935);
    }

    @Override
    public void onClick(View view) {
        // A join point is built on each click and handed to the around advice. The body only ever
        // runs through that advice.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) makeJP);
    }
}
