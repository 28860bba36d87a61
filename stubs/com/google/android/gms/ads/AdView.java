package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the AdMob banner view: shows nothing; loading goes through d. */
public class AdView extends View {
    private b_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(e size) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void a(d request) {
        request.load(listener);
    }

    public void destroy() {
        listener = null;
    }
}
