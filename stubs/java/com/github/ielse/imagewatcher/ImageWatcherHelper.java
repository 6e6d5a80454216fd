// Stand-in for ImageWatcher (iielse) ImageWatcherHelper, which is served only on JitPack. Not the
// library: written from the app's calls. On the first show() it lays an ImageWatcher over the whole
// activity window (its decor view).
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher.OnStateChangedListener listener;
    private ImageWatcher watcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        this.listener = listener;
        if (watcher != null) {
            watcher.listener = listener;
        }
        return this;
    }

    public void show(ImageView clicked, SparseArray<ImageView> group, List<Uri> urls) {
        if (watcher == null) {
            watcher = new ImageWatcher(activity);
            watcher.loader = loader;
            watcher.listener = listener;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(watcher,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.show(clicked, group, urls);
    }

    public boolean handleBackPressed() {
        return watcher != null && watcher.hide();
    }
}
