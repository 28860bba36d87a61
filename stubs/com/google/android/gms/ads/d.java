package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob ad request (obfuscated). A load reports loaded on the main looper, or
 * error code 3 (no fill) while a test's failLoads count is above zero (each failed load takes one).
 */
public final class d {
    public static int failLoads;

    void load(final b_2 listener) {
        final boolean fail = failLoads > 0;
        if (fail) failLoads--;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (fail) listener.a(3);
                else listener.a();
            }
        });
    }

    /** Stand-in for the request builder. */
    public static final class a_2 {
        public d a() {
            return new d();
        }
    }
}
