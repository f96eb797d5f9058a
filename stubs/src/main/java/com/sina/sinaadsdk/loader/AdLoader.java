/*
 * Stand-in for the ad SDK's AdLoader (com.sina.sinaadsdk is an outside ad service that is not
 * rebuilt). It fetches no ad, so no ad is ever ready and the splash goes on to the app at once;
 * the tap listener is kept but never called.
 */
package com.sina.sinaadsdk.loader;

import android.content.Context;

import com.sina.sinaadsdk.returnmodel.AdModel;

public class AdLoader {

    /** Told when the user taps a shown ad. */
    public interface OnAdActionListener {
        void onAdAction(AdModel model);
    }

    private final Context context;
    private final String appId;
    private final String slotId;
    private OnAdActionListener onAdActionListener;

    /** The last two arguments are passed as null by the app and not used here. */
    public AdLoader(Context context, String appId, String slotId, Object unusedOne, Object unusedTwo) {
        this.context = context;
        this.appId = appId;
        this.slotId = slotId;
    }

    public void setOnAdActionListener(OnAdActionListener listener) {
        this.onAdActionListener = listener;
    }

    /** No ad is ever loaded. */
    public boolean isAdReady() {
        return false;
    }
}
