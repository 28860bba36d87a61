/*
 * Records which Unity Ads zones report ready and saves them to the "SDK" shared preferences file;
 * start, finish and error callbacks are only logged. The ready callback moves to the UI thread
 * before touching the zone fields, so the setters and preference writes happen there. The saved
 * keys are "rewardedVideo" for the rewarded zone and "interVideo" for the interstitial one.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils;

import android.content.Context;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.misc.Utilities;

public final class AdZoneTracker implements IUnityAdsListener {
    private final Context context;
    /**
     * Both zone fields start empty and change only when a matching ready callback arrives.
     */
    private String rewardedVideoZone;
    private String interVideoZone;

    public AdZoneTracker(Context context) {
        this.context = context;
        this.rewardedVideoZone = "";
        this.interVideoZone = "";
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getRewardedVideoZone() {
        return this.rewardedVideoZone;
    }

    public final void setRewardedVideoZone(String str) {
        this.rewardedVideoZone = str;
    }

    public final String getInterVideoZone() {
        return this.interVideoZone;
    }

    public final void setInterVideoZone(String str) {
        this.interVideoZone = str;
    }

    @Override
    public void onUnityAdsReady(final String zoneId) {
        // Because the work is posted to the UI thread, the fields update after this callback
        // returns, not during it.
        Utilities.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                String str = zoneId;
                // The hash comparison runs first and equals() confirms the match, so any id other
                // than "rewardedVideo" or "video" leaves the state unchanged.
                int hashCode = str.hashCode();
                if (hashCode != 112202875) {
                    if (hashCode == 778580237 && str.equals("rewardedVideo")) {
                        AdZoneTracker.this.setRewardedVideoZone(zoneId);
                        // Mode 0 is MODE_PRIVATE, and apply() writes to disk asynchronously.
                        AdZoneTracker.this.getContext().getSharedPreferences("SDK", 0).edit().putString("rewardedVideo", AdZoneTracker.this.getRewardedVideoZone()).apply();
                    }
                } else if (str.equals("video")) {
                    AdZoneTracker.this.setInterVideoZone(zoneId);
                    AdZoneTracker.this.getContext().getSharedPreferences("SDK", 0).edit().putString("interVideo", AdZoneTracker.this.getInterVideoZone()).apply();
                }
            }
        });
    }

    @Override
    public void onUnityAdsStart(String str) {
        // These lifecycle events are logged at error level and change no state.
        DeviceLog.error("onUnityAdsStart: " + str);
    }

    @Override
    public void onUnityAdsFinish(String str, UnityAds.FinishState finishState) {
        DeviceLog.error("onUnityAdsFinish: " + str + " - " + finishState);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String str) {
        DeviceLog.error("onUnityAdsError: " + unityAdsError + " - " + str);
    }
}
