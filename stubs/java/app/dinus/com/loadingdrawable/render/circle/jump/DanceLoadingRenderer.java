// Stand-in for LoadingDrawable (dinuscxj) render.circle.jump.DanceLoadingRenderer, which is not served on any Maven repository.
// Not the library: written from the app's calls; draws three dots dancing round the centre.
package app.dinus.com.loadingdrawable.render.circle.jump;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.dinus.com.loadingdrawable.render.LoadingRenderer;

public class DanceLoadingRenderer extends LoadingRenderer {
    public DanceLoadingRenderer(Context context) {
        super(context);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds) {
        float radius = Math.min(bounds.width(), bounds.height()) / 3f;
        float dot = radius / 4f * (1f + 0.5f * (float) Math.sin(progress * 2 * Math.PI));
        for (int i = 0; i < 3; i++) {
            double angle = 2 * Math.PI * (progress + i / 3.0);
            canvas.drawCircle(bounds.exactCenterX() + radius * (float) Math.cos(angle),
                    bounds.exactCenterY() + radius * (float) Math.sin(angle), dot, paint);
        }
    }
}
