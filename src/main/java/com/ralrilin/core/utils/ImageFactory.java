package com.ralrilin.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks a picture before upload.
 */
public class ImageFactory {

    /**
     * The picture at a local path, or null when it cannot be decoded.
     */
    public Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales down, keeping the aspect ratio, to at most pixelW wide and pixelH high; 0 leaves that
     * side free. A picture already small enough is returned as it is.
     */
    public Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
        float scale = 1f;
        if (pixelW > 0 && image.getWidth() > pixelW) {
            scale = pixelW / image.getWidth();
        }
        if (pixelH > 0 && image.getHeight() * scale > pixelH) {
            scale = pixelH / image.getHeight();
        }
        if (scale == 1f) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
    }

    /**
     * JPEG bytes of at most maxSize KB, lowering the quality step by step (not below 10).
     */
    public byte[] Bitmap2Bytes(Bitmap image, int maxSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
