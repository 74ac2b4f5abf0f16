/*
 * An edit box that shows a clear icon at its right end while it holds text, and empties itself
 * when that icon is tapped. init picks the icon, registers the view as its own TextWatcher and
 * sets the starting state. afterTextChanged then toggles the icon through setClearIconVisible, and
 * onTouchEvent tests for a tap on it only while a right drawable is present. A static shake
 * animation is also offered for attaching to the view.
 */
package com.qualaro.jdwldriver.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.qualaro.jdwldriver.R;

public class WGClearEditText extends AppCompatEditText implements TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFoucs;

    public WGClearEditText(Context context) {
        this(context, null);
    }

    public WGClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }


    public WGClearEditText(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // Index 2 of the compound drawables is the right one, so a right drawable given in the
        // layout is kept and the bundled delete icon is only a fallback. Bounds are set because
        // setCompoundDrawables draws with whatever bounds the drawable already carries.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
        	mClearDrawable = getResources().getDrawable(R.drawable.icon_del_24);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        // The starting text may come from the layout, so the icon must match it before any text
        // change fires the watcher.
        if (getText().toString().equals("") )
        	setClearIconVisible(false);
        else
        	setClearIconVisible(true);
    }



    public static Animation shakeAnimation(int CycleTimes) {
        // Moves 10 px right and back; CycleInterpolator repeats that CycleTimes times within the
        // 1000 ms, so 5 cycles gives a 200 ms swing each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void afterTextChanged(Editable s) {

    	boolean isEmpty = s.toString().equals("");
    	setClearIconVisible(!isEmpty);


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	if (event.getAction() == MotionEvent.ACTION_UP)
    	{
            if (getCompoundDrawables()[2] != null) {
                // The tap counts when x falls in the strip between the padding that includes the
                // icon and the plain right padding: width 300, paddingRight 10 and total right
                // padding 58 give 242 < x < 290.
                boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isClean) {
                	setText("");
                }
            }
    	}
        // The event still reaches the base class, so cursor placement and focus handling go on
        // after a clear.
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        // Left, top and bottom drawables are kept and only the right one is swapped, so hiding the
        // icon also makes onTouchEvent stop testing for taps.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setShakeAnimation(){
        this.setAnimation(shakeAnimation(5));
    }
}
