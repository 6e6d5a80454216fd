/*
 * Gives a plain scroll view a rubber-band effect at its ends. Once the child is scrolled to the
 * top or bottom, dragging further moves it by half the finger travel, and releasing slides it back
 * with a short animation. The first child is taken in onFinishInflate, and its normal bounds are
 * saved in onLayout. dispatchTouchEvent applies the shift against those bounds and then hands the
 * event on to ordinary scrolling. If there is no child, events pass through unchanged.
 */
package com.cyvavo.rkProblem.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class PullScrollView extends ScrollView {
    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private View content;

    private float downY;
    /**
     * Last laid-out position of the child. It is the baseline for both pulling and restoring.
     */
    private Rect originalRect = new Rect();
    private boolean atTop = false;
    private boolean atBottom = false;

    /**
     * Marks that the child was moved, so resetPosition does nothing after a gesture that never
     * pulled.
     */
    private boolean dragged = false;

    private void resetPosition() {// 使用动画回到起始位置
        if (!dragged)
            return;
        TranslateAnimation animation = new TranslateAnimation(0, 0, content.getTop(), originalRect.top);
        animation.setDuration(300);
        content.startAnimation(animation);
        // TranslateAnimation only changes drawing. Re-laying out the child restores its real
        // position, and the reset flags force fresh edge checks on the next down.
        content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        atTop = false;
        atBottom = false;
        dragged = false;
    }

    /**
     * A child shorter than the viewport also counts, and then both flags hold, so either direction
     * can pull.
     */
    private boolean isAtTop() {
        return getScrollY() == 0 || content.getHeight() < getHeight() + getScrollY();
    }

    /**
     * Example: a 1200 px child, a 900 px view and scrollY 300 give 1200 <= 1200, so it is at the
     * bottom.
     */
    private boolean isAtBottom() {
        return content.getHeight() <= getHeight() + getScrollY();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(content == null)
            return super.dispatchTouchEvent(event);

        // Moves on or outside the top and bottom edges are swallowed, and any drag in progress
        // is reset; a release there still reaches the scroll view.
        if ((event.getY() >= getHeight() || event.getY() <= 0) && event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragged)
                resetPosition();
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that start away from an edge keep moving the anchor along, so the pull is
                // measured from the point where the edge was reached.
                if (atTop || atBottom) {
                    int offset = (int) (event.getY() - downY);// 上下的二者的移动距离
                    if ((atTop && offset > 0) || (atBottom && offset < 0)
                            || (atBottom && atTop)) {
                        // Half the finger distance: dragging 120 px moves the child 60 px.
                        offset = (int) (offset * 0.5f);
                        content.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
                        dragged = true;
                    }
                } else {
                    downY = event.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
                break;
            default:
                break;

        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(content == null)
            return;
        originalRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
    }
}
