package com.taldevo.compat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap conversion and scaling.
 */
public class BitmapUtils {

    /**
     * Draws the drawable at its intrinsic size (at least 1x1) into a new ARGB bitmap.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales so that the longer side is maxSize, keeping the aspect ratio (each side at least 1).
     */
    public static Bitmap scale(Bitmap bitmap, int maxSize) {
        float ratio = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(Math.round(bitmap.getWidth() * ratio), 1);
        int height = Math.max(Math.round(bitmap.getHeight() * ratio), 1);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The drawable drawn at its intrinsic size, as PNG bytes.
     */
    public static byte[] toPng(Drawable drawable) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        toBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
