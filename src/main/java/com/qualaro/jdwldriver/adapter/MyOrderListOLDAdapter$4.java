package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.model.OrderInfoNew;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener that offers to call the order's r_mobile number. It passes 1 and the order id, unlike
 * the s_mobile listener, which passes 0.
 */
class MyOrderListOLDAdapter$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;

    MyOrderListOLDAdapter$4(MyOrderListOLDAdapter myOrderListOLDAdapter, OrderInfoNew orderInfoNew) {
        this.adapter = myOrderListOLDAdapter;
        this.orderInfo = orderInfoNew;
    }

    private static final void onClick_aroundBody0(MyOrderListOLDAdapter$4 myOrderListOLDAdapter$4, View view, JoinPoint joinPoint) {
        // The prompt shows the number in a coloured font tag, while the dialog also gets the raw
        // number. A null r_mobile appears as "null" in the prompt.
        CommonUtils.showCallPhoneDialog(myOrderListOLDAdapter$4.adapter.mContext, "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", myOrderListOLDAdapter$4.orderInfo.getR_mobile()), myOrderListOLDAdapter$4.orderInfo.getR_mobile(), 1, myOrderListOLDAdapter$4.orderInfo.getOrd_id());
    }

    private static final void onClick_aroundBody1$advice(MyOrderListOLDAdapter$4 myOrderListOLDAdapter$4, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // Double taps are filtered here, so the call dialog opens once per burst.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClick_aroundBody0(myOrderListOLDAdapter$4, view, proceedingJoinPoint);
        }
    }

    static {
        // Runs before any instance exists, so ajc$tjp_0 is ready for the first click.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", MyOrderListOLDAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter$4", "android.view.View", "v", "", "void"), 240);
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) makeJP);
    }
}
