/*
 * Draws a rounded track, a fill proportional to a 0–100 value and the rounded percentage above the
 * fill's end. setCurrentProgress clamps the target into currentProgress, and onDraw paints
 * shownProgress. shownProgress follows the target at once, or through a 300 ms animation while the
 * animating flag is set. startProgressAnimation only sets that flag; stopProgressAnimation cancels
 * any running animation and snaps the drawing to the target.
 */
package com.qualaro.jdwldriver.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar (0..100) with the percentage in a tip above the filled end. While its
 * animation runs, a new progress slides to its place.
 */
public class HorizontalTipProgressBar extends View {
    private static final int TRACK_COLOR = Color.parseColor("#FFE0E0E0");
    private static final int PROGRESS_COLOR = Color.parseColor("#FF1E88E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int currentProgress;
    /**
     * A float, so frames between whole percents draw smoothly; it differs from currentProgress
     * only while an animator runs.
     */
    private float shownProgress;
    private boolean animating;
    private ValueAnimator animator;

    public HorizontalTipProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalTipProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public void startProgressAnimation() {
        animating = true;
    }

    public void stopProgressAnimation() {
        animating = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        shownProgress = currentProgress;
        invalidate();
    }

    public void setCurrentProgress(int progress) {
        // Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0.
        currentProgress = Math.max(0, Math.min(100, progress));
        if (!animating) {
            shownProgress = currentProgress;
            invalidate();
            return;
        }
        // The new animation starts from the value currently drawn, so a change during a running
        // slide goes on from mid-way instead of jumping back.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shownProgress, currentProgress);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 4 * density;
        float barHeight = 6 * density;
        float left = pad;
        float right = getWidth() - pad;
        float top = getHeight() - pad - barHeight;
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(new RectF(left, top, right, top + barHeight), barHeight / 2, barHeight / 2, paint);
        // With a 300 px width and density 1, left is 4 and right is 296, so 50% puts the fill's
        // end at 4 + 292 × 0.5 = 150.
        float end = left + (right - left) * shownProgress / 100f;
        paint.setColor(PROGRESS_COLOR);
        canvas.drawRoundRect(new RectF(left, top, end, top + barHeight), barHeight / 2, barHeight / 2, paint);
        String tip = Math.round(shownProgress) + "%";
        float tipWidth = paint.measureText(tip);
        // Centres the tip on the fill's end but keeps it inside the bar: a 24 px tip at end 150
        // starts at 138, while at 0% end − 12 = −8 is raised to left.
        float x = Math.max(left, Math.min(end - tipWidth / 2, right - tipWidth));
        canvas.drawText(tip, x, top - pad, paint);
    }
}
