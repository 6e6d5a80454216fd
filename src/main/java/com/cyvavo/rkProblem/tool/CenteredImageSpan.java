/*
 * Draws an ImageSpan's drawable centered on the text's ascent-to-descent band instead of resting
 * it on the baseline.
 */
package com.cyvavo.rkProblem.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        //获取Drawable
        Drawable drawable = getDrawable();
        //获取文本测量数据
        Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
        //计算y方向的位移
        int translateY = (y + fmInt.descent + y + fmInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save and restore keep the translation from shifting anything drawn after the span.
        canvas.save();
        //绘制图片位移一段距离
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
