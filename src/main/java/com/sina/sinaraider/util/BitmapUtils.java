package com.sina.sinaraider.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes picture files and makes the thumbnails shares carry.
 */
public final class BitmapUtils {

    /** Longest side of a share thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;
    /** Longest side a picked picture is decoded to, in pixels. */
    private static final int MAX_DECODE_SIZE = 1280;

    private BitmapUtils() {
    }

    /**
     * A share thumbnail of {@code bitmap}: a copy whose longer side is at most 150 px, so it
     * stays usable after the original is recycled. Null for no bitmap.
     */
    public static Bitmap toBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // min(1, ...) never enlarges: 600x300 gives scale 0.25 and 150x75, while a 100x80 bitmap
        // keeps its size.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        // At least 1 px, since createScaledBitmap rejects zero sizes; 3000x5 would otherwise round
        // its height to 0.
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // createScaledBitmap may hand back the same bitmap when the size is unchanged; the copy
        // keeps the result independent of it. A null config falls back to ARGB_8888.
        if (scaled == bitmap) {
            Bitmap.Config config = bitmap.getConfig();
            scaled = bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
        }
        return scaled;
    }

    /**
     * Decodes the picture at {@code path}, halved until its longer side is at most 1280 px.
     * Null when there is no such picture.
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size. outWidth and outHeight are -1 when the file is missing or not a
        // picture, so the loop stops at 1 and the real decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Powers of two: 4000x3000 gives 4000/2 = 2000, then 4000/4 = 1000, so sample 4 and about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(File file) {
        return file == null ? null : loadBitmap(file.getPath());
    }
}
