/*
 * Passes every received broadcast on to a registered listener and ignores the intent's contents.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    private BroadcastListener listener;

    public interface BroadcastListener {
        void onBroadcastReceived();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is silently dropped.
        if (this.listener != null) {
            this.listener.onBroadcastReceived();
        }
    }
}
