/*
 * Opens the system content chooser for images and, once a result comes back, decodes the chosen
 * content and shrinks it to fit the size limits. The limits are static and shared, so setImageSize
 * affects every later read by any caller.
 */
package com.norvalia.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Picks an image from the gallery and reads it back as a bitmap no larger than the set size.
 */
public class ImagePicker {
    private static int maxWidth = 1024, maxHeight = 1024;

    public static void setImageSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked image, or null when nothing was picked or it cannot be read. */
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a missing intent or a missing content URI all give null.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // The scale is capped at 1, so small images are never enlarged. Example: a 4000x3000
            // image with 1024x1024 limits gives min(0.256, 0.341) = 0.256, which yields 1024x768.
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            if (scale < 1f) {
                // Each side is kept at one pixel or more, so a very thin image cannot round to
                // zero width or height.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure to open or decode the content also yields null.
            return null;
        }
    }
}
