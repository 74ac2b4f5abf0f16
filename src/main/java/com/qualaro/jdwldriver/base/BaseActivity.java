/*
 * Provides the abstract base for the app's activities, in which the final onCreate fixes one
 * order: portrait and pan-keyboard setup, the subclass's layout from setContentLayout, lookup of
 * an optional toolbar and optional title-bar views, then InitUI, DataToUI and a light status bar.
 * The title-bar fields found in onCreate back the getters and setters below, and each setter does
 * nothing when its view is absent from the layout. Lifecycle callbacks add the activity to
 * ActivityUtils on start and remove it on destroy, record it as current in a static field and in
 * WTCPApplication, and call ScreenManager.finishActivity on restart and resume. A nested aspect
 * routes click handling through NoDoubleClickUtils.
 */
package com.qualaro.jdwldriver.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.jdwldefend.onepixel.ScreenManager;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.utils.ActivityUtils;
import com.qualaro.jdwldriver.utils.CommonUtils;
import com.qualaro.jdwldriver.utils.HandlerUtils;
import com.qualaro.jdwldriver.utils.NoDoubleClickUtils;
import com.qualaro.jdwldriver.utils.WTCPApplication;
import com.qualaro.jdwldriver.widget.CustomProgressDialog;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {




    /**
     * Asks ActivityManager for up to Integer.MAX_VALUE running services and compares each class
     * name exactly with serviceName, stopping at the first match; an empty list or no match gives
     * false.
     */
    private boolean isServiceRunning(String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceName.equals(serviceList.get(i).service.getClassName()) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    @Aspect
    public static class AspectTest {
        private static final AspectTest INSTANCE = new AspectTest();
        final String clickLabel = "点击";

        /** The one instance; the hand-woven listeners call it, since the build does not weave. */
        public static AspectTest aspectOf() {
            return INSTANCE;
        }

        /**
         * Around advice for every OnClickListener.onClick execution: it logs under the label tag
         * and runs the real handler only when NoDoubleClickUtils.isDoubleClick returns false, so a
         * click it flags is dropped with no callback.
         */
        @Around("execution(* android.view.View.OnClickListener.onClick(..))") //在连接点进行方法替换
        public void onClickLitener(ProceedingJoinPoint joinPoint) throws Throwable {
            Log.e(clickLabel, "OnClick");
            if (!NoDoubleClickUtils.isDoubleClick()) {
                joinPoint.proceed();//执行原方法
            }
        }
    }

    /** Marks a click handler meant to take single clicks only; nothing reads it at run time. */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    public @interface Difine_SingerClick {
    }

    private HandlerUtils handlerUtils;

    /**
     * Set in onStart, so it holds the activity that started most recently, which need not be the
     * one now resumed.
     */
    public static AppCompatActivity CurrentActivity;

    private static final String TAG = "ChatBaseActivity";


    /**
     * Called once from onCreate before any view lookup, so subclasses may read their intent here,
     * as PreViewActivity does, and must return a layout id.
     */
    public abstract int setContentLayout(Bundle savedInstanceState);


    /**
     * Read only after InitUI and DataToUI have run, so a subclass can still change it in either of
     * them.
     */
    public boolean statusBarTextColorIsBlack = true;

    /**
     * 当Activity第一次被创建的时候在onCreate()里面被调用，可以在这个方法中进行数据的获取和设置，初始化等等操作
     */
    public abstract void InitUI();


    /**
     * 绑定数据，UI更新
     */
    public abstract void DataToUI();

    private Toolbar mToolbar;

    public TextView labBaseTitle;


    /**
     * Uses the window token of v, so it hides the keyboard for whatever window v is attached to.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Final so every subclass gets the same order: views are looked up before InitUI so subclasses
     * can use the getters there, and InitUI always runs before DataToUI.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(setContentLayout(savedInstanceState));
        // Removes the window background drawable, leaving the layout's own background to fill the
        // screen.
        getWindow().setBackgroundDrawable(null);
        ((WTCPApplication) getApplication()).setCurrentActivity(this);
        // The toolbar is optional; when present its own title is blanked and the text goes to
        // labBaseTitle instead.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");
            labBaseTitle = (TextView) findViewById(R.id.labBaseTitle);
            setSupportActionBar(mToolbar);


            // Shows the activity title, which at this point is the activity label unless it was
            // changed before onCreate.
            labBaseTitle.setText(getTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //给左上角图标的左边加上一个返回的图标
            mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.nav_back_b));
        }
        // The custom title bar is looked up whether or not a toolbar exists; any of these views
        // may be null, and the setters below test for that.
        llBaseTitle = findViewById(R.id.llBaseTitle);
        tvTitleLeft = (TextView) findViewById(R.id.tvTitleLeft);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);
        tvTitleLine = (TextView) findViewById(R.id.tvTitleLine);
        ivTitleLeft = (ImageView) findViewById(R.id.ivTitleLeft);
        ivTitleRight = (ImageView) findViewById(R.id.ivTitleRight);
        InitUI();
        DataToUI();
        // The white light status bar is applied only when the layout has at least one of the two
        // title bars.
        if (llBaseTitle != null || mToolbar != null) {
            if (statusBarTextColorIsBlack) {
                CommonUtils.setStatusBarLightMode(this, getResources().getColor(R.color.white));
            }
        }

    }

    protected void setHomeButton(boolean homeButton) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(homeButton);
        }
    }

    /**
     * Acts only when a toolbar was found, since labBaseTitle is looked up only in that case.
     */
    public void setTitleTextColor(int color) {
        if (mToolbar != null) {
            labBaseTitle.setTextColor(color);
        }
    }

    /**
     * Keeps the activity title and also shows it in labBaseTitle, blanking the toolbar's own title
     * again so the text never appears twice.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mToolbar != null) {
            mToolbar.setTitle("");
            labBaseTitle.setText(title);
        }

    }


    /**
     * Stops the shared loading dialog and removes this activity from ActivityUtils, pairing with
     * the Add in onStart.
     */
    @Override
    protected void onDestroy() {
        CustomProgressDialog.stopLoading();
        ActivityUtils.getInstance().Remove(this);
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow finishes the activity; the item still goes to the superclass, whose
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On every restart the ScreenManager activity is finished, a step onResume repeats.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ScreenManager.getInstance(this).finishActivity();
        Log.e(TAG, "Activity onRestart ");
    }

    /**
     * Re-registers this activity with the application on each resume, since another activity may
     * have taken that place in between.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "Activity onResume");
       ScreenManager.getInstance(this).finishActivity();
       ((WTCPApplication) getApplication()).setCurrentActivity(this);
     }

    /**
     * Runs on every start, not only the first, so Add is called each time the activity becomes
     * visible again.
     */
    @Override
    protected void onStart() {
       ActivityUtils.getInstance().Add(this);
       CurrentActivity = this;
       super.onStart();
    }

    // 右帧图标

    public ImageView getIvTitleRight() {
        return ivTitleRight;
    }

    public void setIvTitleRight(ImageView ivTitleRight) {
        this.ivTitleRight = ivTitleRight;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvTitleLeft() {
        return tvTitleLeft;
    }

    public TextView getTvTitleRight() {
        return tvTitleRight;
    }

    private View llBaseTitle;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private TextView tvTitleLine;


    private ImageView ivTitleLeft;
    private ImageView ivTitleRight;


    public ImageView getIvTitleLeft() {
        return ivTitleLeft;
    }

    public void setIvTitleLeft(ImageView ivTitleLeft) {
        this.ivTitleLeft = ivTitleLeft;
    }

    public void setTvTitleLeft(TextView tvTitleLeft) {
        this.tvTitleLeft = tvTitleLeft;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public void setTvTitleRight(TextView tvTitleRight) {
        this.tvTitleRight = tvTitleRight;
    }

    public void setTitleBg(int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
    }


    /**
     * Overload of the CharSequence setTitle; a call with a String argument picks this one by Java
     * overload rules, so it writes only tvTitle and does not call super.
     */
    public void setTitle(String name) {
        if (tvTitle != null) {

            tvTitle.setText(name);
        }
    }

    public void setHomeAsUpIndicator(int resId) {
        getSupportActionBar().setHomeAsUpIndicator(resId);
    }

    /**
     * Shows the image on the left title icon and makes a tap on it finish the activity.
     */
    public void setLeftImage(final int resId) {
        if (ivTitleLeft != null) {
            ivTitleLeft.setImageResource(resId);
            ivTitleLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();

                }
            });
        }
    }

    public void setLeftImageAndListener(int resId, final View.OnClickListener onClickListener) {
        if (ivTitleLeft != null) {
            ivTitleLeft.setImageResource(resId);
            ivTitleLeft.setOnClickListener(onClickListener);
        }
    }

    public void setivRightImageAndListener(int resId, final View.OnClickListener onClickListener) {
        if (ivTitleRight != null) {
            ivTitleRight.setImageResource(resId);
            ivTitleRight.setOnClickListener(onClickListener);
        }
    }

    public void setLeftTextAndListener(String text, final View.OnClickListener onClickListener) {
        if (tvTitleLeft != null) {
            tvTitleLeft.setText(text);
            tvTitleLeft.setOnClickListener(onClickListener);
        }
    }

    public void setRightTextAndListener(String text, final View.OnClickListener onClickListener) {
        if (tvTitleRight != null) {
            tvTitleRight.setText(text);
            tvTitleRight.setOnClickListener(onClickListener);
        }
    }

    /**
     * Sets the left title text and makes a tap on it finish the activity.
     */
    public void setLeftText(String text) {
        if (tvTitleLeft != null) {
            tvTitleLeft.setText(text);
            tvTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    finish();

                }
            });
        }
    }

    /**
     * Passes a null listener, so any earlier click listener on the right text is removed.
     */
    public void setRightText(String text) {
        if (tvTitleRight != null) {
            setRightTextAndListener(text, null);
        }
    }

    /**
     * Likewise sets the right image with a null listener, clearing any earlier one.
     */
    public void setRightImage(int resId) {
        if (ivTitleRight != null) {
            setivRightImageAndListener(resId, null);
        }
    }


    /**
     * visibility takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void showTitelLine(int visibility) {
        if (tvTitleLine != null) {
            tvTitleLine.setVisibility(visibility);

        }

    }


}
