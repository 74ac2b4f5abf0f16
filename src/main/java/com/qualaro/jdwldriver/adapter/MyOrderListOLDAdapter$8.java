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
 * Load-action listener. Its label depends on the order's poundtype, and it carries the row
 * position fixed at creation.
 */
class MyOrderListOLDAdapter$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;
    final int position;

    MyOrderListOLDAdapter$8(MyOrderListOLDAdapter myOrderListOLDAdapter, OrderInfoNew orderInfoNew, int i) {
        this.adapter = myOrderListOLDAdapter;
        this.orderInfo = orderInfoNew;
        this.position = i;
    }

    private static final void onClick_aroundBody0(MyOrderListOLDAdapter$8 myOrderListOLDAdapter$8, View view, JoinPoint joinPoint) {
        // A null controlInterface skips both branches, so the tap has no effect.
        if (myOrderListOLDAdapter$8.adapter.controlInterface != null) {
            // Only poundtype 0 sends "装货". Every other value, negative ones included, sends "直接装货"
            // with the same remaining arguments.
            if (myOrderListOLDAdapter$8.orderInfo.getPoundtype() == 0) {
                myOrderListOLDAdapter$8.adapter.controlInterface.control("装货", myOrderListOLDAdapter$8.orderInfo.getOrd_id(), myOrderListOLDAdapter$8.orderInfo.getCenter_name(), "1", myOrderListOLDAdapter$8.position, myOrderListOLDAdapter$8.orderInfo.getVehicleno());
            } else {
                myOrderListOLDAdapter$8.adapter.controlInterface.control("直接装货", myOrderListOLDAdapter$8.orderInfo.getOrd_id(), myOrderListOLDAdapter$8.orderInfo.getCenter_name(), "1", myOrderListOLDAdapter$8.position, myOrderListOLDAdapter$8.orderInfo.getVehicleno());
            }
        }
    }

    private static final void onClick_aroundBody1$advice(MyOrderListOLDAdapter$8 myOrderListOLDAdapter$8, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // A tap judged a double click is logged and dropped, so at most one load action goes out
        // per burst.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClick_aroundBody0(myOrderListOLDAdapter$8, view, proceedingJoinPoint);
        }
    }

    static {
        // The static block runs before any instance, so the join point's static part always exists
        // at click time.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", MyOrderListOLDAdapter$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter$8", "android.view.View", "view", "", "void"), 506);
    }

    @Override
    public void onClick(View view) {
        // A join point is built per click and passed to the around advice, which alone calls the
        // body.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) makeJP);
    }
}
