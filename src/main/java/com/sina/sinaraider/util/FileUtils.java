package com.sina.sinaraider.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves bitmaps to files and finds the file behind a picture's Uri.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Saves {@code bitmap} as {@code fileName} in the cache folder (CacheDirUtils) and returns
     * its path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        return saveBitmap(context, CacheDirUtils.getCacheDir(context).getPath(), fileName, bitmap);
    }

    /**
     * Saves {@code bitmap} as {@code fileName} in the folder {@code dirPath}: PNG for a ".png"
     * name, JPEG otherwise. Returns the file's path, or null when there is no bitmap or it could
     * not be written.
     */
    public static String saveBitmap(Context context, String dirPath, String fileName, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || fileName == null) {
            return null;
        }
        File dir = new File(dirPath);
        // The folder must exist before the file can be opened; mkdirs also creates any missing
        // parent folders.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        // Only the name's ending picks the format. "a.PNG" is written as PNG, while "a.webp" or a
        // name with no ending is written as JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 90 is the JPEG quality; PNG is lossless and ignores it. A false return means the
            // bitmap could not be encoded into the stream.
            if (!bitmap.compress(format, 90, out)) {
                return null;
            }
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The file path of a picture's Uri: the path itself for a file Uri; for a content Uri the
     * media store's data column, or, when it has none, a copy of the content in the cache folder.
     * Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is taken as a bare path, the same as a file Uri.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Some providers return the column but leave its value null; those fall through to
                // the copy below.
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // no data column: copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the query threw, found no row or gave no path. The content is then read
        // through the resolver instead.
        return copyToCache(context, uri);
    }

    /**
     * The file behind a picture's Uri (see getPath), or null.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path == null ? null : new File(path);
    }

    private static String copyToCache(Context context, Uri uri) {
        // The name comes from the Uri's hash, so picking the same Uri again overwrites its earlier
        // copy instead of adding a file.
        File file = new File(CacheDirUtils.getCacheDir(context), "picked_" + Math.abs(uri.toString().hashCode()));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies until the stream reports its end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
