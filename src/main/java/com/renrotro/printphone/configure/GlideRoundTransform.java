/*
 * Gives a Glide-loaded bitmap rounded or square corners with an optional border. roundCrop scales
 * and crops the source to fill outWidth by outHeight, fills the whole area with borderColor when
 * borderWidth is positive, and then draws the image inset by borderWidth on top, so the margin
 * shows as the border. dp picks the corner shape: 0 gives square corners, and any other value
 * gives corners of radius dp times the system display density.
 */
package com.renrotro.printphone.configure;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Each instance keeps its own radius, dp and border.
     */
    private float radius = 0f;
    int borderColor = Color.GRAY;//圆圈边框颜色
    int borderWidth;//边框的宽度
    int dp;

    /**
     * Delegates with dp 0, which selects square corners in roundCrop.
     */
    public GlideRoundTransform(Context context) {
        this(context, 0);
    }

    /**
     * 圆角图片
     * @param context
     * @param dp dp
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // The radius uses the system display density, not the passed context's. With density 2 and
        // dp 8, radius is 16 pixels.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        this.dp = dp;
    }

    /**
     *
     * @param context
     * @param dp dp
     * @param boder 边框宽度
     * @param color 边框颜色
     */
    public GlideRoundTransform(Context context,int dp,int boder,int color) {
        super(context);
        borderColor = color;
        // The border width is in pixels as given, while the corner radius is scaled from dp.
        borderWidth = boder;
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        this.dp = dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform, outWidth, outHeight);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) return null;
        // This is the same fill-and-centre-crop as the circle transform. A 200x400 source into
        // 100x100 becomes 100x200 and is cropped from y = 50.
        float scale = source.getWidth() * 1.0f / source.getHeight();
        float destScale = outWidth * 1.0f / outHeight;
        if (destScale < scale) {//左右裁剪
            int newWidth = (int) (outHeight * scale);
            Bitmap bitmap = Bitmap.createScaledBitmap(source, newWidth, outHeight, true);
            source = Bitmap.createBitmap(bitmap, (newWidth - outWidth) / 2, 0, outWidth, outHeight);
        } else {
            int newHeight = (int) (outWidth / scale);
            Bitmap bitmap = Bitmap.createScaledBitmap(source, outWidth, newHeight, true);
            source = Bitmap.createBitmap(bitmap, 0, (newHeight - outHeight) / 2, outWidth, outHeight);
        }

        // The result has the cropped size, outWidth by outHeight, and is taken from the pool when
        // one is free.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        // Covers the whole bitmap and is used only for the border fill.
        RectF outerRectangle = new RectF(0,0,source.getWidth(),source.getHeight());

        paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The shape is inset by borderWidth on every side. That margin is first filled with
        // borderColor, in the same shape, and shows as the border.
        if (borderWidth > 0) {
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setColor(borderColor);
            // Both the border fill and the image use the same radius, so the outer edge and the
            // inner edge are rounded alike.
            if (dp != 0) {
                canvas.drawRoundRect(outerRectangle, radius, radius, paint2);
            } else {
                canvas.drawRect(outerRectangle, paint2);
            }
        }
        // Inset on every side. A 100x100 bitmap with border 4 gives (4, 4, 96, 96), leaving a 4
        // pixel margin.
        RectF rectF = new RectF(borderWidth, borderWidth, source.getWidth()-borderWidth, source.getHeight()-borderWidth);
        // Drawn after the border fill, so the image covers everything except the margin.
        if(dp != 0) {
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }else{
            canvas.drawRect(rectF,paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
