/*
 * Adds an elastic pull to a nested scroll view. When the content already sits at its top or bottom
 * edge, further dragging shifts the first child by half the finger distance, and lifting the
 * finger animates it back. onFinishInflate picks that child, and onLayout records its bounds.
 * dispatchTouchEvent moves the child relative to those bounds, then still forwards the event to
 * normal scrolling. With no child, every touch goes straight to the base class.
 */
package com.cyvavo.rkProblem.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class ChoiceScrollView extends NestedScrollView {
    public ChoiceScrollView(Context context) {
        super(context);
    }

    public ChoiceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private View content;

    private float downY;
    /**
     * Child bounds from the last layout. Every pull offset and every reset is measured from these
     * bounds.
     */
    private Rect originalRect = new Rect();
    private boolean atTop = false;
    private boolean atBottom = false;

    /**
     * Set only once the child has actually been shifted, so a plain tap never starts the return
     * animation.
     */
    private boolean dragged = false;

    private void resetPosition() {// 使用动画回到起始位置
        if (!dragged)
            return;
        TranslateAnimation animation = new TranslateAnimation(0, 0, content.getTop(), originalRect.top);
        animation.setDuration(300);
        content.startAnimation(animation);
        // The animation only draws the slide back. This layout call puts the child back for real,
        // and clearing the flags makes the next gesture sample the edges again.
        content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        atTop = false;
        atBottom = false;
        dragged = false;
    }

    /**
     * Also true when the content is shorter than the visible area. In that case isAtBottom is true
     * as well, so a pull works in both directions.
     */
    private boolean isAtTop() {
        return getScrollY() == 0 || content.getHeight() < getHeight() + getScrollY();
    }

    /**
     * Example: content 1500 px, view 800 px and scrollY 700 give 1500 <= 1500, so the bottom is
     * reached.
     */
    private boolean isAtBottom() {
        return content.getHeight() <= getHeight() + getScrollY();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(content == null)
            return super.dispatchTouchEvent(event);

        // A move at or past the top or bottom edge ends any drag and is consumed without reaching
        // the scroll view; a release there still reaches it.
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
                // If the gesture began mid-scroll, the else branch re-samples the anchor and flags
                // on each move. A pull then starts from where the edge was reached, not from the
                // first touch.
                if (atTop || atBottom) {
                    int offset = (int) (event.getY() - downY);// 上下的二者的移动距离
                    if ((atTop && offset > 0) || (atBottom && offset < 0)
                            || (atBottom && atTop)) {
                        // Halving gives the resistance: a 200 px finger move shifts the child 100
                        // px.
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
