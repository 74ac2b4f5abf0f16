package com.qualaro.jdwldriver.adapter;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Delete listener for one row. It keeps the position captured at bind time and passes it to the
 * owner.
 */
class AccReimbursementItemAdapter$1 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint = null;

    static {
        initPoints();
    }

    /**
     * The static part describing onClick is built once per class load and reused for every click.
     */
    private static void initPoints() {
        Factory factory = new Factory(
                "AccReimbursementItemAdapter.java", AccReimbursementItemAdapter$1.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick",
                "com.qualaro.jdwldriver.adapter.AccReimbursementItemAdapter$1",
                "android.view.View", "v", "", "void"), 96);
    }

    private static final void doClick(AccReimbursementItemAdapter$1 listener, View v,
            JoinPoint joinPoint) {
        // Nothing happens when no ControlInterface is set. Otherwise the owner receives "删除" and
        // the stored position, and does the removal itself.
        if (listener.adapter.controlInterface!= null) {
            listener.adapter.controlInterface.control("删除", listener.position);
        }
    }

    // Skips the click when it follows the previous one too quickly
    private static final void doClickWithAspect(AccReimbursementItemAdapter$1 listener,
                                                View v, JoinPoint joinPoint,
                                                BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        if(!NoDoubleClickUtils.isDoubleClick()){
            doClick(listener, v, proceedingJoinPoint);
        }
    }


    final AccReimbursementItemAdapter adapter;
    final int position;

    AccReimbursementItemAdapter$1(AccReimbursementItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Every click creates a join point, but doClick runs only if the double-click filter lets
        // the click through.
        JoinPoint joinPoint = Factory.makeJP(clickPoint, AccReimbursementItemAdapter$1.this,
                AccReimbursementItemAdapter$1.this,v);
        doClickWithAspect(this, v, joinPoint,
                BaseActivity.AspectTest.aspectOf(),(ProceedingJoinPoint)joinPoint);
    }

}
