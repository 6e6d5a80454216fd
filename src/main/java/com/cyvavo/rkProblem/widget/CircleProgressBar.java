/*
 * Draws a ring with round caps: a pale full circle as the track, then a green arc from the top
 * covering current out of maxCurrent. animateProgress counts current up from zero on a
 * ValueAnimator. Each frame goes through setCurrent, which redraws the view, and is then reported
 * to the optional listener.
 */
package com.cyvavo.rkProblem.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The score ring of the answer report: an arc of current out of maxCurrent (100 unless set),
 * animated up to a value. Written from its callers in AnswerReportActivity.
 */
public class CircleProgressBar extends View {

    /**
     * Called on every animation frame with the value that has just been set and queued for
     * drawing.
     */
    public interface OnAnimProgressListener {
        void onProgress(int current);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxCurrent = 100;
    private int current;
    private OnAnimProgressListener listener;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxCurrent(int maxCurrent) {
        this.maxCurrent = maxCurrent;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public void setOnAnimProgressListener(OnAnimProgressListener listener) {
        this.listener = listener;
    }

    /**
     * This always starts from 0, whatever current was before. Each call starts a separate
     * animator, and none is kept or cancelled here.
     */
    public void animateProgress(int value, int durationMs) {
        ValueAnimator animator = ValueAnimator.ofInt(0, value);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setCurrent((int) animation.getAnimatedValue());
                if (listener != null) {
                    listener.onProgress(current);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by a whole stroke so
        // the thick line stays inside the view. For example, a 240×240 view gets a 20 px stroke on
        // an oval from 20 to 220.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#e5f8eb"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#2bc8a0"));
        // The arc starts at -90, the top of the ring, and sweeps clockwise by a share of 360:
        // current 45 of 100 gives 162 degrees.
        canvas.drawArc(oval, -90, 360f * current / maxCurrent, false, paint);
    }
}
