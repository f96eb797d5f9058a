/*
 * Stand-in for Fresco's image pipeline (com.facebook.imagepipeline.core), outside code that no
 * registry serves in a form this app calls. It keeps decoded images in memory and downloaded ones
 * in the main disk cache folder; only images on this device or on the loopback host are fetched.
 * getBitmap is this stand-in's own: the drawee view loads through it.
 */
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import com.facebook.cache.disk.DiskCacheConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class ImagePipeline {

    private final Context context;
    private final DiskCacheConfig diskCacheConfig;
    /**
     * A fixed 4 MB limit, counted in bitmap bytes, where Fresco sizes its memory cache from the
     * device's memory.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ImagePipeline(Context context, ImagePipelineConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        diskCacheConfig = config.getMainDiskCacheConfig();
    }

    public void clearMemoryCaches() {
        memoryCache.evictAll();
    }

    public void clearDiskCaches() {
        // Deletes the folder at once on the calling thread, where Fresco clears its disk caches in
        // the background.
        delete(diskCacheDir());
    }

    public void clearCaches() {
        clearMemoryCaches();
        clearDiskCaches();
    }

    private File diskCacheDir() {
        return new File(diskCacheConfig.getBaseDirectoryPathSupplier().get(),
                diskCacheConfig.getBaseDirectoryName());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Decodes the image at uri: a file path or file:// URI, res:///id, or http(s) on the loopback
     * host (downloaded once into the disk cache). Blocks; null when it can't be had.
     */
    public Bitmap getBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        String key = uri.toString();
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            return cached;
        }
        Bitmap bitmap = null;
        String scheme = uri.getScheme();
        try {
            if (scheme == null || "file".equals(scheme)) {
                if (uri.getPath() != null) {
                    bitmap = BitmapFactory.decodeFile(uri.getPath());
                }
            } else if ("res".equals(scheme)) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        Integer.parseInt(uri.getLastPathSegment()));
            } else if (("http".equals(scheme) || "https".equals(scheme)) && isLoopback(uri.getHost())) {
                // Only http(s) on the loopback host is fetched here, while Fresco fetches any
                // network image; any other scheme or host gives null.
                File file = new File(diskCacheDir(), Integer.toHexString(key.hashCode()) + ".img");
                if (!file.exists()) {
                    download(key, file);
                }
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    private static boolean isLoopback(String host) {
        if (host == null) {
            return false;
        }
        if ("localhost".equalsIgnoreCase(host)) {
            return true;
        }
        try {
            return host.matches("[0-9.]+|\\[?[0-9a-fA-F:]+\\]?") && InetAddress.getByName(host).isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }

    private static void download(String url, File file) throws IOException {
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(file);
        } finally {
            connection.disconnect();
        }
    }
}
