// Stand-in for LoadingDrawable (dinuscxj) render.circle.rotate.LevelLoadingRenderer, which is not served on any Maven repository.
// Not the library: written from the app's calls; draws three rings of arcs turning at different speeds.
package app.dinus.com.loadingdrawable.render.circle.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.dinus.com.loadingdrawable.render.LoadingRenderer;

public class LevelLoadingRenderer extends LoadingRenderer {
    private final RectF oval = new RectF();

    public LevelLoadingRenderer(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds) {
        float radius = Math.min(bounds.width(), bounds.height()) / 3f;
        int[] colors = {0xFFFFFFFF, 0xCCFFFFFF, 0x99FFFFFF};
        for (int i = 0; i < 3; i++) {
            float r = radius * (1f - i * 0.25f);
            oval.set(bounds.exactCenterX() - r, bounds.exactCenterY() - r, bounds.exactCenterX() + r, bounds.exactCenterY() + r);
            paint.setColor(colors[i]);
            canvas.drawArc(oval, 360 * progress * (i + 1), 120, false, paint);
        }
    }
}
