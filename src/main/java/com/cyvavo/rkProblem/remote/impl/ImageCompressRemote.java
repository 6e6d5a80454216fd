package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.model.ImageService;
import com.cyvavo.rkProblem.tool.ChapterAssets;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageCompressRemote implements ImageService {
    @Override
    public boolean saveBitmap(Bitmap bitmap, String path) {
        return ChapterAssets.saveBitmapToFile(bitmap, Bitmap.CompressFormat.JPEG, path);
    }

    @Override
    public void uploadBitmap(Bitmap bitmap, final Context context, final String path, final ImageListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                File file = new File(path);
                // Each pass works on the previous pass's output and writes to its own file,
                // "compress0" to "compress4", in the external cache dir. The value given to c
                // drops by 5 per pass: 90, 85, 80, 75, 70.
                int index = 0;
                // compress up to five times, lowering the quality on every pass
                while (index < 5 && !isSmallEnough(file)) {
                    try {
                        c.a.a.a_2 compressor = new c.a.a.a_2(context);
                        compressor.a(640);
                        compressor.b(480);
                        compressor.c(90 - index * 5);
                        compressor.a(Bitmap.CompressFormat.JPEG);
                        compressor.a(context.getExternalCacheDir().getAbsolutePath() + "/compress" + index);
                        file = compressor.a(file);
                    } catch (IOException e) {
                        listener.onFailure();
                        e.printStackTrace();
                        return;
                    }
                    index++;
                }
                // After five passes a file still at 240 KB or more gives onFailure; an IOException
                // stops at once.
                if(isSmallEnough(file))
                    listener.onCompressed(file.getPath());
                else
                    listener.onFailure();
            }
        };
        thread.start();
    }

    // true when the file is smaller than 240 KB
    public boolean isSmallEnough(File file) {
        try {
            // The limit is 240 * 1024 = 245760 bytes. A read error counts as too large, so the
            // loop keeps compressing.
            return new FileInputStream(file).available() < 240 * 1024;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
