/*
 * Stand-in for Fresco's disk cache settings (com.facebook.cache.disk), outside code that no
 * registry serves in a form this app calls: where the image cache lives on disk (a base folder and
 * the name of the cache folder inside it).
 */
package com.facebook.cache.disk;

import android.content.Context;

import com.facebook.common.internal.Supplier;

import java.io.File;

public class DiskCacheConfig {

    private final Supplier<File> baseDirectoryPathSupplier;
    private final String baseDirectoryName;

    private DiskCacheConfig(Builder builder) {
        final File base = builder.baseDirectoryPath != null
                ? builder.baseDirectoryPath : builder.context.getCacheDir();
        baseDirectoryPathSupplier = new Supplier<File>() {
            @Override
            public File get() {
                return base;
            }
        };
        baseDirectoryName = builder.baseDirectoryName;
    }

    public Supplier<File> getBaseDirectoryPathSupplier() {
        return baseDirectoryPathSupplier;
    }

    public String getBaseDirectoryName() {
        return baseDirectoryName;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File baseDirectoryPath;
        private String baseDirectoryName = "image_cache";

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setBaseDirectoryPath(File path) {
            baseDirectoryPath = path;
            return this;
        }

        public Builder setBaseDirectoryName(String name) {
            baseDirectoryName = name;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
