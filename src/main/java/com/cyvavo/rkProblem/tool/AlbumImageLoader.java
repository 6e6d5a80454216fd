/*
 * Plugs the app's ImageLoader into the Album picker, so each picker image loads through it with
 * the picker placeholder while loading and the failure image on error.
 */
package com.cyvavo.rkProblem.tool;

import android.widget.ImageView;

import com.cyvavo.rkProblem.ImageLoader;
import com.cyvavo.rkProblem.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class AlbumImageLoader implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        // Album files reuse the path overload.
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String s) {
        ImageLoader.with(imageView.getContext())
                .load(s)
                .placeholder(R.drawable.picker_placeholder).error(R.mipmap.image_failed)
                .into(imageView);
    }

}
