package com.facebook.appevents;

import android.app.Application;

/** Stand-in for the Facebook app-events logger: activating does nothing. */
public final class AppEventsLogger {
    public static void activateApp(Application application) {}
}
