/*
 * Shows one chapter image, sized to a set height under a width cap, and adds it to a shared
 * gallery. The long constructor loads the bitmap from ChapterAssets when one exists, and otherwise
 * an address built from ConfigData, through ImageLoader with a listener that records success. It
 * appends itself and its Uri to the caller's shared view array and list, so each view's key
 * matches its Uri's position. A click opens the viewer over those lists once the image has loaded,
 * and otherwise retries the load.
 */
package com.cyvavo.rkProblem.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvavo.rkProblem.ImageLoader;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.tool.ChapterAssets;
import com.cyvavo.rkProblem.tool.ConfigData;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class RkidImageView extends ImageView {



    /**
     * maxWidth caps the measured width; height is the target height that the width is scaled from.
     */
    private int maxWidth, height;
    private String url;
    private WeakReference<ImageView> selfRef;
    private RequestListener<Drawable> listener;
    /**
     * Written by the listener; a click opens the viewer only when this is true, and otherwise
     * reloads.
     */
    private boolean loaded;
    public RkidImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RkidImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable mDrawable = getDrawable();
        if (mDrawable != null) {
            final float height = mDrawable.getIntrinsicHeight();
            final float width = mDrawable.getIntrinsicWidth();
            // Here the local height is the drawable's and this.height is the field. Example: a
            // 400×200 drawable at height 300 wants width 600. With maxWidth 500 the view measures
            // 500×250 instead.
            final int widthL = (int) (this.height * width / height);
            if (widthL > maxWidth) {
                setMeasuredDimension(maxWidth, (int) (height * maxWidth / width));
            } else {
                setMeasuredDimension(widthL, this.height);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public RkidImageView(Context context, long id, final SparseArray<ImageView> views, final List<Uri> uri,
                         final com.github.ielse.imagewatcher.ImageWatcherHelper builder, int w, int h){
        super(context);
        selfRef = new WeakReference<ImageView>(this);
        maxWidth = w;
        height = h;
        listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loaded = false;
                // Returning false lets the request go on to show the error drawable as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loaded = true;
                return false;
            }
        };

        Bitmap image = ChapterAssets.loadBitmap(context, id);
        if(image != null){
            // Even when the bitmap is shown, this address feeds the viewer's Uri list and the
            // click retry. Ids are spread over 20 folders by remainder, so id 45 maps to
            // chapter/5/45.png.
            url = "file:///android_asset/chapter/" + id % 20 + "/" + id + ".png";
            ImageLoader.with(getContext()).load(image)
                    .error(R.mipmap.image_failed).placeholder(R.drawable.ic_photo_black)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(listener).into(this);
        } else {
            url = ConfigData.dataFromJNI(17) + "?id=" + id;
            ImageLoader.with(getContext()).load(Uri.parse(url))
                    .error(R.mipmap.image_failed).placeholder(R.drawable.ic_photo_black)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(listener).into(this);
        }
        // The key equals the current size, so views get keys 0, 1, 2 in creation order, in step
        // with the Uri added next.
        views.put(views.size(), this);
        uri.add(Uri.parse(url));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loaded)
                    builder.show(selfRef.get(), views, uri);
                else {
                    // A retry always loads from url, so a bundled image is then requested through
                    // its asset address rather than the bitmap.
                    ImageLoader.with(getContext()).load(Uri.parse(url))
                            .error(R.mipmap.image_failed).placeholder(R.drawable.ic_photo_black)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(listener).into(selfRef.get());
                }
            }
        });
    }


}
