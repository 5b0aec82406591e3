// Stand-in for PictureSelector (com.wildma.pictureselector, not served by any registry): only the members this project calls.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the system's picture chooser, writes the chosen picture (cropped when asked) to a JPEG
 * file in the cache folder and returns its path to the caller of PictureSelector.
 */
public class PictureSelectActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the chooser is already open.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_PATH, save(data)));
            } catch (IOException e) {
                // The picture can't be read: the caller gets no result, as when nothing is picked.
            }
        }
        finish();
    }

    private String save(Intent data) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        Intent request = getIntent();
        if (request.getBooleanExtra(PictureSelector.EXTRA_CROP, false)) {
            int ratioWidth = request.getIntExtra(PictureSelector.EXTRA_RATIO_WIDTH, 1);
            int ratioHeight = request.getIntExtra(PictureSelector.EXTRA_RATIO_HEIGHT, 1);
            int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * ratioWidth / ratioHeight);
            int height = width * ratioHeight / ratioWidth;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    width, height);
            bitmap = Bitmap.createScaledBitmap(bitmap, request.getIntExtra(PictureSelector.EXTRA_CROP_WIDTH, width),
                    request.getIntExtra(PictureSelector.EXTRA_CROP_HEIGHT, height), true);
        }
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
