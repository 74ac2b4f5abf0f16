package com.qualaro.jdwldriver.activity.user.myself;

import android.util.Log;
import android.view.View;

import com.qualaro.jdwldriver.base.BaseActivity;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Save-button listener. Each click builds an AspectJ join point and passes the double-click filter
 * before checkName runs on the owning activity.
 */
class RealMessageActivity$1 implements android.view.View.OnClickListener {

    private static JoinPoint.StaticPart clickPoint = null;

    static {
        initPoints();
    }

    /**
     * The static part describing onClick is built once, when the class loads, and is reused for
     * every click.
     */
    private static void initPoints() {
        Factory factory = new Factory(
                "RealMessageActivity.java", RealMessageActivity$1.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick",
                "com.qualaro.jdwldriver.activity.user.myself.RealMessageActivity$1",
                "android.view.View", "v", "", "void"), 56);
    }

    private static final void doClick(RealMessageActivity$1 listener, View v,
            JoinPoint joinPoint) {
        listener.activity.checkName();
    }

    // Skips the click when it follows the previous one too quickly
    private static final void doClickWithAspect(RealMessageActivity$1 listener,
                                                View v, JoinPoint joinPoint,
                                                BaseActivity.AspectTest aspectTest, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("点击", "OnClick");
        // When isDoubleClick reports true, the click is dropped and checkName is not called.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            doClick(listener, v, proceedingJoinPoint);
        }
    }

    final RealMessageActivity activity;

    RealMessageActivity$1 (RealMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, RealMessageActivity$1.this,
                RealMessageActivity$1.this, v);
        doClickWithAspect(this, v, joinPoint,
                BaseActivity.AspectTest.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

}
