// Stand-in for LoadingDrawable (dinuscxj) render.circle.rotate.GearLoadingRenderer, which is not served on any Maven repository.
// Not the library: written from the app's calls; draws a turning gear wheel.
package app.dinus.com.loadingdrawable.render.circle.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.dinus.com.loadingdrawable.render.LoadingRenderer;

public class GearLoadingRenderer extends LoadingRenderer {
    public GearLoadingRenderer(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds) {
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        canvas.save();
        canvas.rotate(360 * progress, cx, cy);
        canvas.drawCircle(cx, cy, radius, paint);
        for (int i = 0; i < 8; i++) {
            canvas.drawLine(cx, cy - radius, cx, cy - radius * 1.4f, paint);
            canvas.rotate(45, cx, cy);
        }
        canvas.restore();
    }
}
