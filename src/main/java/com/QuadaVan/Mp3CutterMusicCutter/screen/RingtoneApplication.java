/*
 * Sets up the whole app at process start. It replaces the SERIF typeface with a bundled Roboto
 * font by reflection, initializes the Facebook SDK and activates app event logging. It then gives
 * the Firebase Remote Config instance to the Remote singleton, loads its XML defaults, and fetches
 * with TaskListener activating the result. attachBaseContext installs MultiDex before onCreate
 * runs.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Remote;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;

public final class RingtoneApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
            // Replace the built-in SERIF typeface so it renders with this font app-wide
            Field defaultFontTypefaceField = Typeface.class.getDeclaredField("SERIF");
            defaultFontTypefaceField.setAccessible(true);
            // The target is null because SERIF is a static field; any reflection failure is
            // swallowed, and the stock typeface stays.
            defaultFontTypefaceField.set(null, typeface);
        } catch (Exception e) {
        }

        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Remote.getInstance().setRemoteConfig(mFirebaseRemoteConfig);
        mFirebaseRemoteConfig.setDefaults(R.xml.default_config);
        // Fetched values older than 3600 seconds are refetched; on success TaskListener activates
        // them.
        mFirebaseRemoteConfig.fetch(3600L).addOnCompleteListener(TaskListener.INSTANCE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
