// Stand-in for LoadingDrawable (dinuscxj) render.circle.rotate.WhorlLoadingRenderer, which is not served on any Maven repository.
// Not the library: written from the app's calls; draws three arcs whirling round one centre.
package app.dinus.com.loadingdrawable.render.circle.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.dinus.com.loadingdrawable.render.LoadingRenderer;

public class WhorlLoadingRenderer extends LoadingRenderer {
    private final RectF oval = new RectF();

    public WhorlLoadingRenderer(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds) {
        float radius = Math.min(bounds.width(), bounds.height()) / 3f;
        float sweep = 30 + 60 * (float) Math.abs(Math.sin(progress * Math.PI));
        for (int i = 0; i < 3; i++) {
            float r = radius * (1f - i * 0.2f);
            oval.set(bounds.exactCenterX() - r, bounds.exactCenterY() - r, bounds.exactCenterX() + r, bounds.exactCenterY() + r);
            canvas.drawArc(oval, 360 * progress + i * 120, sweep, false, paint);
        }
    }
}
