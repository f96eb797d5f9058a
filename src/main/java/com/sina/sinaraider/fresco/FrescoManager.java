package com.sina.sinaraider.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.android.overlay.RunningEnvironment;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Fetches images by url for the screens that need the bitmap itself (shares, article and answer
 * pictures saved for their pages). Images are downloaded and decoded on a background thread and
 * kept in memory; while fetching is forbidden (no Wi-Fi with the Wi-Fi-only switch on) only
 * images already kept are given.
 */
public final class FrescoManager {

    /**
     * Connect and read each get ten seconds, so one load can outlast the five-second wait of
     * fetchBitmapByUrl.
     */
    private static final int TIMEOUT_MILLIS = 10000;
    /** How long fetchBitmapByUrl waits for an image that is not kept yet. */
    private static final long WAIT_MILLIS = 5000L;

    private static final FrescoManager instance = new FrescoManager();

    /**
     * At most two downloads run at once; others queue, and time spent queued counts against a
     * synchronous caller's five seconds.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final LruCache<String, Bitmap> memoryCache;
    private volatile boolean forbidden;

    private FrescoManager() {
        // An eighth of the heap, in kilobytes; e.g. a 256 MB heap gives 268435456 / 1024 / 8 =
        // 32768 KB. Clamped because LruCache sizes are ints.
        int kilobytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(kilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in KB to match the limit; at least 1 so bitmaps under 1 KB still count
                // against it.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static FrescoManager getInstance() {
        return instance;
    }

    /**
     * The settings Fresco is initialized with (Fresco.initialize): its disk cache sits in its own
     * folder, "image_cache" in "fresco" under the app's cache folder, apart from CacheDirUtils's.
     */
    public ImagePipelineConfig getImagePipelineConfig() {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        DiskCacheConfig diskCache = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(new File(context.getCacheDir(), "fresco"))
                .setBaseDirectoryName("image_cache")
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCache)
                .build();
    }

    /**
     * Forbids (true) or allows (false) fetching images over the network.
     */
    public void forbidFetch(boolean forbid) {
        forbidden = forbid;
    }

    /**
     * The image of {@code url}: the kept one, or else fetched now, waiting up to five seconds.
     * Null when there is no url, fetching is forbidden, or it fails or takes longer.
     */
    public Bitmap fetchBitmapByUrl(final String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap kept = memoryCache.get(url);
        // A kept image is returned even while fetching is forbidden; forbidden and not kept gives
        // null at once, without waiting.
        if (kept != null || isForbidden(url)) {
            return kept;
        }
        Future<Bitmap> future = executor.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return load(url);
            }
        });
        try {
            return future.get(WAIT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Timeout, interruption or a failed load all end here: the task is cancelled,
            // interrupting it if it runs, and null is returned.
            future.cancel(true);
            return null;
        }
    }

    /**
     * Fetches the image of {@code url} on a background thread and tells {@code listener} on the
     * UI thread: onImageLoaded with the bitmap, or onImageFailed.
     */
    public void asyncFetchBitmapByUrl(final String url, final ImageLoadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // An empty or null url still reaches the listener, as onImageFailed.
                if (url != null && url.length() > 0) {
                    bitmap = memoryCache.get(url);
                    if (bitmap == null && !isForbidden(url)) {
                        bitmap = load(url);
                    }
                }
                final Bitmap result = bitmap;
                // With no listener the load has still run, so the image is kept for later calls.
                if (listener == null) {
                    return;
                }
                // Posted to the main looper, so listeners may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onImageLoaded(url, result);
                        } else {
                            listener.onImageFailed(url);
                        }
                    }
                });
            }
        });
    }

    private boolean isForbidden(String url) {
        // Only http and https count as fetching; other schemes load even while forbidden.
        return forbidden && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Downloads and decodes one image and keeps it; null on any failure.
     */
    private Bitmap load(String url) {
        InputStream in = null;
        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Only HTTP connections have a status; any status but 200 gives null without reading
            // the body.
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            // Null when the bytes decode to no image; nothing is kept then.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            // Failures are not kept, so the next call for the url tries again.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
