package com.cyvavo.rkproblem;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.f;

@GlideModule
public class GlideConfigModule extends com.bumptech.glide.p.a_2 {
    /**
     * The disk cache limit passed below is 1024 * 1024 * 500 = 524,288,000 bytes.
     */
    @Override
    public void a(@NonNull Context context, @NonNull f builder) {
        // 图片磁盘缓存，上限 500MB
        builder.a( new com.bumptech.glide.load.n.b0.f(context, "/problem/image", 1024 * 1024 * 500));
    }
}
