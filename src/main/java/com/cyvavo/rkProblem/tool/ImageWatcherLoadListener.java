/*
 * Ties one image view's click behaviour to the outcome of its Glide loads. When attached to a load
 * through listener(), this object sets loaded on each success or failure. The click handler from
 * setImageClickListener reads that flag and either opens the viewer over the given views and uris
 * or starts a fresh load. The flag belongs to the listener object, so if one listener is shared by
 * several images, a load of any of them sets it.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvavo.rkProblem.ImageLoader;
import com.cyvavo.rkProblem.R;

import java.util.List;

/**
 * Glide listener that records whether the latest load succeeded. A click opens the viewer only
 * after a successful load.
 */
public class ImageWatcherLoadListener implements RequestListener<Drawable> {
    private com.github.ielse.imagewatcher.ImageWatcherHelper watcher;
    /**
     * views and uris are kept by reference and handed to the viewer on every click, so later
     * changes by the caller are seen.
     */
    private SparseArray<ImageView> views;
    private List<Uri> uris;
    private Context context;
    /**
     * loaded is false until a load succeeds, so a click before any result starts a retry.
     */
    private boolean loaded;

    public ImageWatcherLoadListener(Context context, com.github.ielse.imagewatcher.ImageWatcherHelper watcher, SparseArray<ImageView> views, List<Uri> uris) {
        this.watcher = watcher;
        this.views = views;
        this.uris = uris;
        this.context = context;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide go on with its own handling, such as showing the error
        // drawable.
        loaded = false;
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        loaded = true;
        // false here too, so Glide still puts the drawable on the target.
        return false;
    }

    /**
     * 为图片视图添加点击事件，点击时若图片已加载则在图片查看器内显示，否则重新加载图片
     *
     * @param image   要添加的图片视图
     * @param url     要显示的图片地址
     * @param listener 图片加载的监听接口
     */
    public void setImageClickListener(ImageView image, String url, ImageWatcherLoadListener listener) {
        // loaded is read at click time, so the result of the latest load decides what happens.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry uses the same error and placeholder images and the same disk cache
                // setting each time. A retry that fails again leaves loaded false, so the next
                // click retries once more.
                if (loaded) {
                    // show gets the clicked image together with the whole set of views and uris,
                    // so the viewer opens from this image within that set.
                    watcher.show(image, views, uris);
                } else {
                    // The retry uses the listener parameter, and that listener is
                    // what sets loaded on success.
                    ImageLoader.with(context).load(Uri.parse(url))
                            .error(R.mipmap.image_failed).placeholder(R.drawable.image_placeholder)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).listener(listener)
                            .into(image);
                }
            }
        });
    }
}
