/*
 * Static file helpers. They store bitmaps under a key in the app's private files dir, read whole
 * files as bytes, create directories, and read chapter images from the bundled assets. Failures
 * come back as null or false instead of an exception.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps cached by key in the app's files dir ("user_headImg", "start"), file helpers, and the
 * chapter images bundled in assets as chapter/(id%20)/id.png. Written from its callers.
 */
public class ChapterAssets {

    // null when nothing is cached under the key
    public static Bitmap readBitmap(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        // decodeFile can still return null for a file that exists but does not decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void saveBitmap(Context context, String key, Bitmap bitmap) {
        // PNG is lossless, so the quality of 100 in saveBitmapToFile has no effect here. An
        // existing file under the key is overwritten, and the boolean result is dropped.
        saveBitmapToFile(bitmap, Bitmap.CompressFormat.PNG, new File(context.getFilesDir(), key).getPath());
    }

    public static void deleteBitmap(Context context, String key) {
        // The boolean from delete is ignored, so deleting a missing key is not an error.
        new File(context.getFilesDir(), key).delete();
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        // try-with-resources closes the stream on every path, including a failed compress.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static void createDir(String path) {
        // Missing parent directories are created too, and the result is ignored, so an existing
        // directory is not an error.
        new File(path).mkdirs();
    }

    // null when the file cannot be read
    public static byte[] readBytes(File file) {
        // The buffer is sized from the length read before the file is opened. If the file is
        // shorter when read, readFully throws an EOFException, which is an IOException, and the
        // result is null.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    // null when the image is not bundled
    public static Bitmap loadBitmap(Context context, long id) {
        // For example, id 45 reads chapter/5/45.png, since 45 % 20 is 5.
        try (InputStream in = context.getAssets().open("chapter/" + id % 20 + "/" + id + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
