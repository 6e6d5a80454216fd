// Stand-in for SmartCropper (pqpo) CropImageView, which is served only on JitPack (and needs a native
// library). Not the library: written from the app's calls. It shows the bitmap with a four-corner crop
// frame (the whole image at first; corners can be dragged) and crop() cuts out the frame's bounding box.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Corners in bitmap coordinates: x0,y0 (top left), x1,y1, x2,y2, x3,y3, clockwise. */
    private final float[] corners = new float[8];
    private Bitmap bitmap;
    private int dragged = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setColor(0xFF00BCD4);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (bitmap != null) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            // The frame always starts as the whole bitmap, unlike SmartCropper, which scans the
            // image for edges to place the corners when auto scan is on.
            float[] full = {0, 0, w, 0, w, h, 0, h};
            System.arraycopy(full, 0, corners, 0, 8);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        float left = Math.min(Math.min(corners[0], corners[2]), Math.min(corners[4], corners[6]));
        float top = Math.min(Math.min(corners[1], corners[3]), Math.min(corners[5], corners[7]));
        float right = Math.max(Math.max(corners[0], corners[2]), Math.max(corners[4], corners[6]));
        float bottom = Math.max(Math.max(corners[1], corners[3]), Math.max(corners[5], corners[7]));
        int x = Math.min(bitmap.getWidth() - 1, Math.max(0, Math.round(left)));
        int y = Math.min(bitmap.getHeight() - 1, Math.max(0, Math.round(top)));
        int width = Math.max(1, Math.min(bitmap.getWidth(), Math.round(right)) - x);
        int height = Math.max(1, Math.min(bitmap.getHeight(), Math.round(bottom)) - y);
        // Only the axis-aligned bounding box of the four corners is cut out, unlike SmartCropper,
        // which warps the quadrilateral into a rectangle.
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /** Maps bitmap points to view points (or back, when inverse) through the image matrix and padding. */
    private float[] map(float[] points, boolean inverse) {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        if (inverse) {
            matrix.invert(matrix);
        }
        float[] mapped = points.clone();
        matrix.mapPoints(mapped);
        return mapped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float[] p = map(corners, false);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], paint);
            canvas.drawCircle(p[2 * i], p[2 * i + 1], 4 * paint.getStrokeWidth(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = map(corners, false);
                float reach = 24 * getResources().getDisplayMetrics().density;
                dragged = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(p[2 * i] - event.getX(), p[2 * i + 1] - event.getY()) < reach) {
                        dragged = i;
                        reach = (float) Math.hypot(p[2 * i] - event.getX(), p[2 * i + 1] - event.getY());
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    float[] b = map(new float[]{event.getX(), event.getY()}, true);
                    corners[2 * dragged] = Math.max(0, Math.min(bitmap.getWidth(), b[0]));
                    corners[2 * dragged + 1] = Math.max(0, Math.min(bitmap.getHeight(), b[1]));
                    invalidate();
                }
                return dragged >= 0;
            default:
                dragged = -1;
                return super.onTouchEvent(event);
        }
    }
}
