// Stand-in for LoadingDrawable (dinuscxj) render.scenery.ElectricFanLoadingRenderer, which is not served on any Maven repository.
// Not the library: written from the app's calls; draws an electric fan whose blades turn.
package app.dinus.com.loadingdrawable.render.scenery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import app.dinus.com.loadingdrawable.render.LoadingRenderer;

public class ElectricFanLoadingRenderer extends LoadingRenderer {
    private final RectF oval = new RectF();

    public ElectricFanLoadingRenderer(Context context) {
        super(context);
        paint.setColor(0xFF4DB6F5);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds) {
        float radius = Math.min(bounds.width(), bounds.height()) / 3f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        for (int i = 0; i < 4; i++) {
            canvas.drawArc(oval, 360 * progress + i * 90, 40, true, paint);
        }
        canvas.drawCircle(cx, cy, radius / 5, paint);
    }
}
