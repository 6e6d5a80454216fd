/*
 * A NestedScrollView that adds an elastic pull at the bottom. When a drag starts with the content
 * already scrolled to the end, upward finger movement shifts the single child up by half the drag
 * distance, and on release the child animates back. onLayout records the child's resting bounds,
 * dispatchTouchEvent moves the child relative to them, and resetContentPosition restores them. The
 * atBottom and pulled flags carry state between the down, move and up events of one gesture.
 */
package com.cyvavo.rkProblem.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.cyvavo.rkProblem.R;

public class UserScrollView extends NestedScrollView {
    private View contentView;
    /**
     * The child's bounds as last laid out; every shift and reset is measured from these.
     */
    private Rect originalBounds = new Rect();
    private boolean atBottom = false;
    private boolean pulled = false;
    private float downY;

    public UserScrollView(Context context) {
        super(context);
    }

    public UserScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked; with no children, every touch goes straight to the base
        // class.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // 保存初始位置
        originalBounds.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // 判断是否要重置
        if (ev.getY() >= getHeight() || ev.getY() <= 0) {
            if (pulled) {
                resetContentPosition();
            }
            // 已经滑出边界,不给其他控件滑的机会了
            return true;
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Whether a pull is allowed is decided once per gesture, at the down event.
                atBottom = isAtBottom();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (ev.getY() - downY);
                // Only upward drags (negative distance) that started at the bottom shift the
                // content, damped by half: a 101 px upward drag gives (int)(-50.5) = -50, moving
                // the content 50 px up.
                if (atBottom && distance < 0) {
                    distance = (int) (distance * 0.5f);
                    contentView.layout(originalBounds.left,
                            originalBounds.top + distance,
                            originalBounds.right,
                            originalBounds.bottom + distance);
                    if (distance > 0) {
                        contentView.setBackgroundColor(getResources().getColor(R.color.colorBg));
                    }
                    pulled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                resetContentPosition();
                break;
        }

        // The event still reaches the base class, so normal scrolling and child touches keep
        // working during a pull.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 将内容重置到原位置
     */
    private void resetContentPosition() {
        if (!pulled) {
            return;
        }
        // The animation runs from the pulled top toward the resting top over 300 ms, while the
        // layout is reset to the resting bounds at once.
        TranslateAnimation anim = new TranslateAnimation(0, 0,
                contentView.getTop(), originalBounds.top);
        anim.setDuration(300);
        contentView.startAnimation(anim);
        contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right,
                originalBounds.bottom);
        atBottom = false;
        pulled = false;
    }

    /**
     * 判断是否滑动到底部
     * @return 是否在底部
     */
    private boolean isAtBottom() {
        // The content counts as at the bottom when its height fits within the visible height plus
        // the scroll offset. For example, content 1500, view 800 and scrollY 700 give 1500 <=
        // 1500.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
