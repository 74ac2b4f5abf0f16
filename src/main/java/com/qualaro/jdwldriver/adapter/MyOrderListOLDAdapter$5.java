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
 * Listener that calls r_mobile with 1 and the order id. Its body matches the other r_mobile
 * listener, so changes to one likely belong in both.
 */
class MyOrderListOLDAdapter$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MyOrderListOLDAdapter adapter;
    final OrderInfoNew orderInfo;

    MyOrderListOLDAdapter$5(MyOrderListOLDAdapter myOrderListOLDAdapter, OrderInfoNew orderInfoNew) {
        this.adapter = myOrderListOLDAdapter;
        this.orderInfo = orderInfoNew;
    }

    private static final void onClick_aroundBody0(MyOrderListOLDAdapter$5 myOrderListOLDAdapter$5, View view, JoinPoint joinPoint) {
        // The formatted number is for display; the plain number is a separate argument. A null
        // mobile is shown as "null".
        CommonUtils.showCallPhoneDialog(myOrderListOLDAdapter$5.adapter.mContext, "是否拨打电话" + String.format("<font color='#3688FF'>%s</font>", myOrderListOLDAdapter$5.orderInfo.getR_mobile()), myOrderListOLDAdapter$5.orderInfo.getR_mobile(), 1, myOrderListOLDAdapter$5.orderInfo.getOrd_id());
    }

    private static final void onClick_aroundBody1$advice(MyOrderListOLDAdapter$5 myOrderListOLDAdapter$5, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // A tap counted as a double click is logged but never reaches the dialog.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClick_aroundBody0(myOrderListOLDAdapter$5, view, proceedingJoinPoint);
        }
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", MyOrderListOLDAdapter$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter$5", "android.view.View", "v", "", "void"), 248);
    }

    @Override
    public void onClick(View view) {
        // The body runs only through the around advice, never directly from onClick.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) makeJP);
    }
}
