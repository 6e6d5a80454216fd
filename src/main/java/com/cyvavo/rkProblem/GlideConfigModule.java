/*
 * Sets where Glide keeps cached images on disk: a fixed subfolder of the app's internal cache
 * directory.
 */
package com.cyvavo.rkProblem;

import android.content.Context;

import android.support.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.GlideBuilder;

/**
 * Glide's annotation processor names its generated API class after glideName.
 */
@GlideModule(glideName = "ImageLoader")
public class GlideConfigModule extends com.bumptech.glide.module.AppGlideModule {
    /**
     * The size works out to 1024 * 1024 * 500 = 524,288,000 bytes, within int range.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 图片磁盘缓存，上限 500MB
        builder.setDiskCache( new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "/problem/image", 1024 * 1024 * 500));
    }
}
