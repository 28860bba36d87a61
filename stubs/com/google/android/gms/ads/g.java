package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the AdMob interstitial (obfuscated): a(d) loads through d, a() shows nothing but logs the show. */
public final class g {
    private b_2 listener;

    public g(Context context) {}

    public void a(String adUnitId) {}

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d request) {
        request.load(listener);
    }

    public void a() {
        Log.i("AdMob", "interstitial shown");
    }
}
