/*
 * Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee.view), outside code that no registry
 * serves in a form this app calls: an ImageView that shows a plain placeholder and, for an image on
 * this device (file, res:///id) or on the loopback host, the image, loaded off the UI thread.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleDraweeView extends ImageView {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "drawee-loader");
        thread.setDaemon(true);
        return thread;
    });

    private Uri uri;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        if (getDrawable() == null) {
            showPlaceholder();
        }
    }

    private void showPlaceholder() {
        setImageDrawable(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
    }

    /** Shows the placeholder, then the image at uri once it has loaded. */
    @Override
    public void setImageURI(final Uri uri) {
        this.uri = uri;
        showPlaceholder();
        if (uri == null) {
            return;
        }
        // Fresco's own view throws if Fresco was never initialized; this stub initializes it on
        // first use.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getContext());
        }
        final ImagePipeline pipeline = Fresco.getImagePipeline();
        LOADER.execute(() -> {
            final Bitmap bitmap = pipeline.getBitmap(uri);
            if (bitmap != null) {
                post(() -> {
                    if (uri.equals(SimpleDraweeView.this.uri)) {
                        setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    @Override
    public void setImageResource(int resId) {
        uri = null;
        super.setImageResource(resId);
    }
}
