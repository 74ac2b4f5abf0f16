package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Map listener for a second captured address string. It behaves the same as the other address
 * listener.
 */
class MyOrderListOLDAdapter$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MyOrderListOLDAdapter adapter;
    final String address;

    MyOrderListOLDAdapter$6(MyOrderListOLDAdapter myOrderListOLDAdapter, String str) {
        this.adapter = myOrderListOLDAdapter;
        this.address = str;
    }

    private static final void onClick_aroundBody0(MyOrderListOLDAdapter$6 myOrderListOLDAdapter$6, View view, JoinPoint joinPoint) {
        // The address is not checked before it is handed to the map dialog.
        CommonUtils.showMapDialog(myOrderListOLDAdapter$6.adapter.mContext, "", myOrderListOLDAdapter$6.address);
    }

    private static final void onClick_aroundBody1$advice(MyOrderListOLDAdapter$6 myOrderListOLDAdapter$6, View view, JoinPoint joinPoint, BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // Quick repeat taps are dropped after logging, so only one dialog opens.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            onClick_aroundBody0(myOrderListOLDAdapter$6, view, proceedingJoinPoint);
        }
    }

    static {
        // The static part is built once here, before any listener instance exists.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyOrderListOLDAdapter.java", MyOrderListOLDAdapter$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.qualaro.jdwldriver.adapter.MyOrderListOLDAdapter$6", "android.view.View", "v", "", "void"), 268);
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) makeJP);
    }
}
