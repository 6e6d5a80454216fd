package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;
import android.graphics.Bitmap;

import id.zelory.compressor.Compressor;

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
    public void compressImage(Bitmap bitmap, final Context context, final String path, final ImageListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                File file = new File(path);
                // Each pass works on the previous pass's output and writes to its own file,
                // "compress0" to "compress4", in the external cache dir. The quality
                // drops by 5 per pass: 90, 85, 80, 75, 70.
                int index = 0;
                // compress up to five times, lowering the quality on every pass
                while (index < 5 && !isSmallEnough(file)) {
                    try {
                        Compressor compressor = new Compressor(context);
                        compressor.setMaxWidth(640);
                        compressor.setMaxHeight(480);
                        compressor.setQuality(90 - index * 5);
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        compressor.setDestinationDirectoryPath(context.getExternalCacheDir().getAbsolutePath() + "/compress" + index);
                        file = compressor.compressToFile(file);
                    } catch (IOException e) {
                        listener.onError();
                        e.printStackTrace();
                        return;
                    }
                    index++;
                }
                // After five passes a file still at 240 KB or more gives onError; an IOException
                // stops at once.
                if(isSmallEnough(file))
                    listener.onResult(file.getPath());
                else
                    listener.onError();
            }
        };
        thread.start();
    }

    // true when the file is smaller than 240 KB
    public boolean isSmallEnough(File file) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            // The limit is 240 * 1024 = 245760 bytes. A read error counts as too large, so the
            // loop keeps compressing.
            return inputStream.available() < 240 * 1024;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
