/*
 * Adapts Glide loading to the ImageWatcher viewer's loader interface, so the full-screen viewer
 * fetches its images through the app's ImageLoader. Each load call starts one request whose target
 * passes its events straight to the viewer callback. Nothing is stored in the loader between
 * calls.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.cyvavo.rkProblem.ImageLoader;

/**
 * Loads by Uri through ImageLoader and passes each target event to the ImageWatcher callback. The
 * placeholder goes to callback.onLoadStarted, the loaded drawable to callback.onResourceReady and
 * the error drawable to callback.onLoadFailed.
 */
public class GlideImageWatcherLoader implements ImageWatcher.Loader {
    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback callback) {
        // The anonymous target captures callback, which is why the parameter is final.
        ImageLoader.with(context)
                .load(uri)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        callback.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        callback.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onLoadFailed(errorDrawable);
                    }
                });
    }
}
