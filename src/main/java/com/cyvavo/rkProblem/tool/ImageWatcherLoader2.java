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
 * placeholder goes to callback.b, the loaded drawable to callback.c and the error drawable to
 * callback.a.
 */
public class ImageWatcherLoader2 implements ImageWatcher.Loader {
    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback callback) {
        // The anonymous target captures callback, which is why the parameter is final.
        ImageLoader.with(context)
                .load(uri)
                .a(com.bumptech.glide.load.n.j.a)
                .a(new com.bumptech.glide.r.j.f<Drawable>() {
                    @Override
                    public void b(@Nullable Drawable placeholder) {
                        callback.b(placeholder);
                    }

                    @Override
                    public void a(@NonNull Drawable resource, @Nullable com.bumptech.glide.r.k.b_2<? super Drawable> transition) {
                        callback.c(resource);
                    }

                    @Override
                    public void a(@Nullable Drawable errorDrawable) {
                        callback.a(errorDrawable);
                    }
                });
    }
}
