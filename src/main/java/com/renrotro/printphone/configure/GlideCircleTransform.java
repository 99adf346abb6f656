/*
 * Turns a Glide-loaded bitmap into a circle with an optional ring border. It first scales and
 * crops the source to fill outWidth by outHeight, then takes the centred square, paints it as a
 * circle through a shader and strokes a ring over the edge.
 */
package com.renrotro.printphone.configure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Each instance keeps its own border. The one-argument constructor leaves gray and width 0.
     */
    int borderColor = Color.GRAY;//圆圈边框颜色
    int borderWidth;//边框的宽度

    public GlideCircleTransform(Context context) {
        super(context);
    }

    public GlideCircleTransform(Context context,int color,int width) {
        super(context);
        borderWidth = width;
        borderColor = color;
    }

    /**
     * Glide calls this with the target size, and the circle is built at that size.
     */
    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform, outWidth, outHeight);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // A null source yields null and skips all drawing.
        if (source == null) return null;

        // scale is the source's width-to-height ratio and destScale is the target's. The smaller
        // one decides which axis gets cropped after scaling.
        float scale = source.getWidth()*1.0f / source.getHeight();
        float destScale = outWidth*1.0f / outHeight;
        // Wider source: 400x200 into 100x100 gives scale 2 and destScale 1, is resized to 200x100
        // and is cropped from x = 50.
        if(destScale < scale) {//左右裁剪
            int newWidth = (int) (outHeight * scale);
            Bitmap bitmap = Bitmap.createScaledBitmap(source, newWidth, outHeight, true);
            source = Bitmap.createBitmap(bitmap,(newWidth - outWidth)/2, 0, outWidth, outHeight);
        }else{
            // Taller source: 200x400 into 100x100 gives scale 0.5, is resized to 100x200 and is
            // cropped from y = 50.
            int newHeight = (int) (outWidth / scale);
            Bitmap bitmap = Bitmap.createScaledBitmap(source, outWidth, newHeight, true);
            source = Bitmap.createBitmap(bitmap, 0, (newHeight - outHeight)/2, outWidth, outHeight);
        }

        // After the crop the source is outWidth by outHeight, so the circle's diameter is the
        // shorter of the two.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // A pooled bitmap of the right size is reused if the pool has one; otherwise a new
        // ARGB_8888 bitmap is made.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        // The image circle is shrunk by borderWidth. With size 100 and border 4, r is 50 and the
        // fill radius is 46.
        canvas.drawCircle(r, r, r - borderWidth, paint);


        //绘制圆环
        Paint paint2=new Paint();
        paint2.setAntiAlias(true); // 设置画笔为抗锯齿
        paint2.setColor(borderColor); // 设置颜色
        paint2.setStrokeWidth(borderWidth); // 线宽
        paint2.setStyle(Paint.Style.STROKE); // 空心效果

        // The stroke is centred at r - borderWidth/2 with width borderWidth. With border 4 it is
        // centred at 48 and covers 46 to 50, the band left by the smaller fill.
        canvas.drawCircle(r, r, r-borderWidth/2, paint2); // 画出小圆环
        return result;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

}
