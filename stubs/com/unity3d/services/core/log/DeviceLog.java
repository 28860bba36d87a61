package com.unity3d.services.core.log;

import android.util.Log;

/** Stand-in for Unity's device log: error goes to Log.e. */
public final class DeviceLog {
    public static void error(String message) {
        Log.e("UnityAds", message);
    }
}
