package com.unity3d.ads;

import android.app.Activity;
import com.unity3d.services.core.properties.SdkProperties;

/**
 * Stand-in for Unity Ads: shows no ad. initialize reports the placements "video" and
 * "rewardedVideo" ready; show reports start and COMPLETED, or NOT_INITIALIZED before initialize.
 */
public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        SdkProperties.initialized = true;
        listener.onUnityAdsReady("video");
        listener.onUnityAdsReady("rewardedVideo");
    }

    public static void show(Activity activity, String placementId) {
        if (!SdkProperties.isInitialized()) {
            if (listener != null) listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "not initialized");
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
