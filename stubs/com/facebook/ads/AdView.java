package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network banner: shows nothing; a load reports loaded on the
 * main looper, or an error while a test's failLoads count is above zero (each failed load takes one).
 */
public class AdView extends View implements Ad {
    public static int failLoads;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fail = failLoads > 0;
        if (fail) failLoads--;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (fail) listener.onError(AdView.this, new AdError());
                else listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
