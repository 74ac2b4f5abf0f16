package com.qualaro.jdwldriver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.jdwldriver.R;

/**
 * A card photo of the certification form: the sample picture until a photo is set, the card's
 * name under it, and its check mark, a green frame with "已通过" (state 1) or a red one with
 * "未通过" (state 2); state 0 is no photo checked yet.
 */
public class ImageViewPlus extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultImage;
    private String imageType = "";
    private int checkstate = 0;

    public ImageViewPlus(Context context) {
        this(context, null);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDefaultImage(int resId) {
        defaultImage = resId;
        setImageResource(resId);
    }

    public void setImageType(String label) {
        imageType = label;
        invalidate();
    }

    /** Shows the photo of a server URL or a local file. */
    public void setImagePath(String path) {
        Glide.with(getContext()).load(path).apply(RequestOptions.placeholderOf(defaultImage)).into(this);
    }

    /** The check mark: 1 passed, 2 failed. */
    public void setImageBackground(int state) {
        checkstate = state;
        if (state == 1) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
        } else if (state == 2) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    public int getCheckstate() {
        return checkstate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - paint.getTextSize() / 2;
        paint.setColor(Color.DKGRAY);
        canvas.drawText(imageType, getPaddingLeft() * 2, y, paint);
        if (checkstate == 1 || checkstate == 2) {
            String mark = checkstate == 1 ? "已通过" : "未通过";
            paint.setColor(ContextCompat.getColor(getContext(), checkstate == 1 ? R.color.green : R.color.red));
            canvas.drawText(mark, getWidth() - paint.measureText(mark) - getPaddingRight() * 2, paint.getTextSize() + getPaddingTop(), paint);
        }
    }
}
