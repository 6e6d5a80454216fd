// Stand-in for LoadingDrawable (dinuscxj) render.LoadingRenderer, which is not served on any Maven
// repository. Not the library: written from the app's calls. An endless animator moves progress from
// 0 to 1 and redraws the drawable; each renderer draws one frame for a given progress, with a white
// 3dp paint unless it sets its own.
package app.dinus.com.loadingdrawable.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

public abstract class LoadingRenderer {
    final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected float progress;
    final int size;
    LoadingDrawable drawable;

    protected LoadingRenderer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        size = (int) (56 * density);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(3 * density);
        animator.setDuration(1333);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                if (drawable != null) {
                    drawable.invalidateSelf();
                }
            }
        });
    }

    protected abstract void draw(Canvas canvas, Rect bounds);
}
