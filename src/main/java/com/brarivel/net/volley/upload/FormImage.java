package com.brarivel.net.volley.upload;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One picture of a multipart upload, sent as a PNG file part named "file".
 */
public class FormImage {

    private final Bitmap bitmap;

    public FormImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getName() {
        return "file";
    }

    public String getFileName() {
        return System.currentTimeMillis() + ".png";
    }

    public String getMime() {
        return "image/png";
    }

    public byte[] getValue() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
