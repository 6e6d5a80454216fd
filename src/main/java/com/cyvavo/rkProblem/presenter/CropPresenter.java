/*
 * Drives an image-crop screen: it rotates the shown bitmap a quarter turn on request, and saves
 * then compresses a cropped bitmap through the shared image service. It reports the resulting path
 * or a retry message to the view. The view is checked for null before each use, and every path
 * that shows loading also hides it.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.cyvavo.rkProblem.model.ImageService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.CropView;

public class CropPresenter<T extends CropView> extends ActivityModelPresenter<T, ImageService> {

    public void cropAndSave(Bitmap bitmap, String fileName) {
        if (view.get() == null) return;
        view.get().showLoading();
        // Compressing happens only after the bitmap is saved; a failed save shows the failure text
        // straight away.
        if (getModel().saveBitmap(bitmap, fileName)) {
            // The listener checks the view again because the compress result arrives later.
            // onResult passes the URL it receives straight to returnCroppedPath.
            getModel().compressImage(bitmap, (Context) view.get(), fileName, new ImageService.ImageListener() {
                @Override
                public void onError() {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        view.get().showMessage("裁剪失败，请重试");
                    }
                }

                @Override
                public void onResult(String url) {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        view.get().returnCroppedPath(url);
                    }
                }
            });
        } else {
            view.get().hideLoading();
            view.get().showMessage("裁剪失败，请重试");
        }
    }

    @Override
    public ImageService createModel() {
        return SingletonCache.getImageService();
    }

    public void rotatePhoto(Bitmap bitmap) {
        if (view.get() == null) return;
        // Each call turns the image by 90 degrees, so four calls bring it back to where it
        // started. The old bitmap may be recycled, so the caller must not reuse it.
        view.get().showImageToCrop(rotateBitmap(bitmap, 90));
    }

    private Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(alpha);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // If createBitmap gave back the input object itself, recycling it would also destroy the
        // returned bitmap. Only a distinct original is freed.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }
}
