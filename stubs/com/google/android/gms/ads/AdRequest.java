package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob ad request. A load reports loaded on the main looper, or no fill while a
 * test's failLoads count is above zero (each failed load takes one).
 */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static int failLoads;

    void load(final AdListener listener) {
        final boolean fail = failLoads > 0;
        if (fail) failLoads--;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (fail) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                else listener.onAdLoaded();
            }
        });
    }

    /** Stand-in for the request builder. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
