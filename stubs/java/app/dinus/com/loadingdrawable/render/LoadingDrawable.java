// Stand-in for LoadingDrawable (dinuscxj) render.LoadingDrawable, which is not served on any Maven
// repository. Not the library: written from the app's calls. It draws its renderer and animates it.
package app.dinus.com.loadingdrawable.render;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class LoadingDrawable extends Drawable implements Animatable {
    private final LoadingRenderer renderer;

    public LoadingDrawable(LoadingRenderer renderer) {
        this.renderer = renderer;
        renderer.drawable = this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!getBounds().isEmpty()) {
            renderer.draw(canvas, getBounds());
        }
    }

    @Override
    public void setAlpha(int alpha) {
        renderer.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        renderer.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return renderer.size;
    }

    @Override
    public int getIntrinsicHeight() {
        return renderer.size;
    }

    @Override
    public void start() {
        renderer.animator.start();
    }

    @Override
    public void stop() {
        renderer.animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return renderer.animator.isRunning();
    }
}
