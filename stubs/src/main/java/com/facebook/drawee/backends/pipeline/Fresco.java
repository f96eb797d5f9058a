/*
 * Stand-in for Fresco's entry point (com.facebook.drawee.backends.pipeline), outside code that no
 * registry serves in a form this app calls: set up once, then hands out the one image pipeline.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {

    private static ImagePipeline imagePipeline;

    private Fresco() {
    }

    public static void initialize(Context context) {
        initialize(context, ImagePipelineConfig.newBuilder(context).build());
    }

    public static synchronized void initialize(Context context, ImagePipelineConfig config) {
        imagePipeline = new ImagePipeline(context, config);
    }

    /** The pipeline; initialize must have run. */
    public static synchronized ImagePipeline getImagePipeline() {
        // Fresco itself throws NullPointerException when not initialized; this stub throws
        // IllegalStateException.
        if (imagePipeline == null) {
            throw new IllegalStateException("Fresco was not initialized");
        }
        return imagePipeline;
    }

    public static synchronized boolean hasBeenInitialized() {
        return imagePipeline != null;
    }
}
