package com.QuadaVan.Mp3CutterMusicCutter.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the FirebaseRemoteConfig that RingtoneApplication sets, for every screen that reads it.
 */
public final class Remote {
    private static final Remote INSTANCE = new Remote();
    private FirebaseRemoteConfig remoteConfig;

    public static Remote getInstance() {
        return INSTANCE;
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }
}
