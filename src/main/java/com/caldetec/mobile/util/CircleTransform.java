/*
 * Picasso transformation that crops the bitmap to a centered square, then paints that square
 * through a clamped shader as an anti-aliased circle on a new transparent bitmap.
 */
package com.caldetec.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso 变换：把图片居中裁成圆形（用于头像）。
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Offsets that center the square, for example 200x120 gives size 120, x = 40 and y = 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return source itself when the crop covers all of it. In that case
        // source is freed only by squared.recycle() below.
        if (squared != source) {
            source.recycle();
        }

        // 圆外要透明，所以用带透明通道的格式
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Picasso expects the input to be recycled whenever a new bitmap is returned, so both
        // source and the square are freed before result goes back.
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
