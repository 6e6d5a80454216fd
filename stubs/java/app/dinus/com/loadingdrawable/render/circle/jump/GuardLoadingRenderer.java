// Stand-in for LoadingDrawable (dinuscxj) render.circle.jump.GuardLoadingRenderer, which is not served on any Maven repository.
// Not the library: written from the app's calls; draws a sweeping ring with a ball jumping inside it.
package app.dinus.com.loadingdrawable.render.circle.jump;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.dinus.com.loadingdrawable.render.LoadingRenderer;

public class GuardLoadingRenderer extends LoadingRenderer {
    private final RectF oval = new RectF();

    public GuardLoadingRenderer(Context context) {
        super(context);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds) {
        float radius = Math.min(bounds.width(), bounds.height()) / 3f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(oval, 360 * progress - 90, 270, false, paint);
        paint.setStyle(Paint.Style.FILL);
        float jump = (float) Math.abs(Math.sin(progress * 2 * Math.PI)) * radius / 2;
        canvas.drawCircle(cx, cy + radius / 3 - jump, radius / 5, paint);
    }
}
