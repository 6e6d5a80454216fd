// Stand-in for ImageWatcher (iielse) ImageWatcher, which is served only on JitPack. Not the library:
// written from the app's calls. A full-screen black view that shows one tapped image, loaded through
// the Loader it is given; a tap or handleBackPressed() closes it.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    private final ImageView imageView;
    Loader loader;
    OnStateChangedListener listener;
    private ImageView clicked;
    private int position;
    private Uri uri;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
        setVisibility(GONE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * This shows just the tapped image, with no enter animation, paging or zoom. The library's
     * ImageWatcher animates open from the tapped view and lets the user swipe through every image
     * in the group.
     */
    void show(ImageView clicked, SparseArray<ImageView> group, List<Uri> urls) {
        int index = group.indexOfValue(clicked);
        position = index < 0 ? 0 : group.keyAt(index);
        final Uri shown = urls.get(position);
        this.clicked = clicked;
        uri = shown;
        imageView.setImageDrawable(clicked.getDrawable());
        setVisibility(VISIBLE);
        bringToFront();
        loader.load(getContext(), shown, new LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                if (shown.equals(uri)) {
                    imageView.setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (shown.equals(uri) && placeholder != null) {
                    imageView.setImageDrawable(placeholder);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (shown.equals(uri) && errorDrawable != null) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        });
        // The listener gets a single update at value 1 here, and one at 0 in hide(). The library
        // instead reports a stream of animated values while its transition runs.
        notifyState(1f, STATE_ENTER_DISPLAYING);
    }

    boolean hide() {
        if (uri == null) {
            return false;
        }
        setVisibility(GONE);
        imageView.setImageDrawable(null);
        notifyState(0f, STATE_EXIT_HIDING);
        uri = null;
        clicked = null;
        return true;
    }

    private void notifyState(float value, int state) {
        if (listener != null) {
            listener.onStateChangeUpdate(this, clicked, position, uri, value, state);
            listener.onStateChanged(this, position, uri, state);
        }
    }
}
