package com.unity3d.services.core.properties;

/** Stand-in for Unity's SDK state: set by the UnityAds stand-in's initialize. */
public final class SdkProperties {
    public static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }
}
