package com.sina.sinaraider.util;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The folder where the app keeps files it can make again (images of articles and answers,
 * pictures being uploaded). The settings screen counts and clears it.
 */
public final class CacheDirUtils {

    private static final String DIR_NAME = "raider_cache";

    private CacheDirUtils() {
    }

    /**
     * The cache folder, made when missing.
     */
    public static File getCacheDir(Context context) {
        // Under context.getCacheDir(), so the system may delete these files when storage runs low.
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file in the cache folder that holds the image of {@code url}: the MD5 of the url,
     * with the url's image extension when it has one (".jpg" otherwise).
     */
    public static File getCacheFile(Context context, String url) {
        return new File(getCacheDir(context), md5(url) + extensionOf(url));
    }

    private static String extensionOf(String url) {
        String path = url;
        // The query is cut first, so a dot inside it is not taken for the extension.
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        int dot = path.lastIndexOf('.');
        if (dot >= 0 && dot > path.lastIndexOf('/')) {
            String ext = path.substring(dot).toLowerCase();
            if (ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".png")
                    || ext.equals(".gif") || ext.equals(".webp")) {
                return ext;
            }
        }
        return ".jpg";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zeros; %032x pads them back, so every name has 32 hex
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5. If it were missing, this still gives a name
            // that is the same on every run.
            return Integer.toHexString(text.hashCode());
        }
    }
}
