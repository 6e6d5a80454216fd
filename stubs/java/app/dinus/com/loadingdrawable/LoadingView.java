// Stand-in for LoadingDrawable (dinuscxj) LoadingView, which is not served on any Maven repository.
// Not the library: written from the app's calls (setLoadingRenderer, startAnimation, stopAnimation).
package app.dinus.com.loadingdrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.LoadingRenderer;

public class LoadingView extends ImageView {
    private LoadingDrawable drawable;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingRenderer(LoadingRenderer renderer) {
        drawable = new LoadingDrawable(renderer);
        setImageDrawable(drawable);
    }

    /**
     * The animation runs only when this is called, whereas the library's LoadingView also starts
     * and stops it on its own when the view is attached to or detached from the window.
     */
    public void startAnimation() {
        if (drawable != null) {
            drawable.start();
        }
    }

    public void stopAnimation() {
        if (drawable != null) {
            drawable.stop();
        }
    }
}
