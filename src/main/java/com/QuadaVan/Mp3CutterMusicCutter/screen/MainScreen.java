/*
 * Home screen that, once write access to external storage is held, wires four tiles to other
 * screens. Unless "is_ads" equals 1, it also loads a banner and shows a rewarded video when
 * Settings or Studio is opened. onCreate schedules the notification alarm, asks for the permission
 * on API 23 and above, and initializes Unity Ads. onRequestPermissionsResult then either runs
 * setupViews or closes the screen, and onResume initializes the SDK again when it reports it is
 * not initialized. onRestart recreates the activity, so all of onCreate runs again after the
 * screen returns from the background.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.AdZoneTracker;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Ads;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.HashMap;

public final class MainScreen
extends AppCompatActivity {
    /**
     * Set only when setupViews loads a banner; it stays null for ad-free users and when permission
     * is refused, which is why onDestroy checks it.
     */
    private Ads.Companion.AdViews adHolder;
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // An inflation failure is only logged and onCreate carries on.
        try {
            this.setContentView(R.layout.activity_main);
        }
        catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
        Context context = (Context)this;
        Ads.Companion.scheduleNotificationAlarm(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 0 is PERMISSION_GRANTED; below API 23 the permission is granted at install time, so
            // setupViews runs at once.
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                // Request code 111 is matched again in onRequestPermissionsResult.
                ActivityCompat.requestPermissions((Activity)this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 111);
            } else {
                this.setupViews();
            }
        } else {
            this.setupViews();
        }
        UnityAds.initialize((Activity)this, "YOUR_UNITY_GAME_ID", (IUnityAdsListener)new AdZoneTracker(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean initialized = SdkProperties.isInitialized();
        if (!initialized) {
            Context context = (Context)this;
            UnityAds.initialize((Activity)this, "YOUR_UNITY_GAME_ID", (IUnityAdsListener)new AdZoneTracker(context));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            // An empty result array means the request was cancelled, and it is handled like a
            // denial.
            if (!(grantResults.length == 0) && grantResults[0] == 0) {
                this.setupViews();
            } else {
                this.finish();
                Toast.makeText((Context)this, (CharSequence)"You need agree permission to using app!", (int)0).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adHolder != null) {
            Ads.Companion.AdViews adViews = this.adHolder;
            adViews.getFacebookView().destroy();
            adViews = this.adHolder;
            adViews.getAdmobView().destroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Recreating reruns onCreate, so the alarm, the permission check and the "is_ads" read are
        // all redone; a flag changed while the screen was stopped takes effect here.
        this.recreate();
    }

    private final void setupViews() {
        ((LinearLayout)this.findCachedView(R.id.img_cutter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // MediaActivity gets MODE 0 from this tile and MODE 1 from the merge tile.
                MainScreen.this.startActivity(new Intent((Context)MainScreen.this, MediaActivity.class).putExtra("MODE", 0));
            }
        });
        ((LinearLayout)this.findCachedView(R.id.img_merge)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainScreen.this.startActivity(new Intent((Context)MainScreen.this, MediaActivity.class).putExtra("MODE", 1));
            }
        });
        ((LinearLayout)this.findCachedView(R.id.img_setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainScreen.this.startActivity(new Intent((Context)MainScreen.this, SettingActivity.class));
                int isAds = MainScreen.this.getSharedPreferences("Ringtone", 0).getInt("is_ads", 0);
                if (isAds != 1) {
                    // The placement passed to show is whatever string is stored under
                    // "rewardedVideo" in the "SDK" preferences.
                    UnityAds.show((Activity)MainScreen.this, MainScreen.this.getSharedPreferences("SDK", 0).getString("rewardedVideo", ""));
                }
            }
        });
        ((LinearLayout)this.findCachedView(R.id.img_studio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainScreen.this.startActivity(new Intent((Context)MainScreen.this, Studio.class));
                int isAds = MainScreen.this.getSharedPreferences("Ringtone", 0).getInt("is_ads", 0);
                if (isAds != 1) {
                    UnityAds.show((Activity)MainScreen.this, MainScreen.this.getSharedPreferences("SDK", 0).getString("rewardedVideo", ""));
                }
            }
        });
        // The banner is decided once per setup, from the flag as it is when setupViews runs.
        int isAds = this.getSharedPreferences("Ringtone", 0).getInt("is_ads", 0);
        if (isAds != 1) {
            Ads.Companion companion = Ads.Companion;
            Context context = (Context)this;
            FrameLayout frameLayout = (FrameLayout)this.findCachedView(R.id.adViewContainer1);
            this.adHolder = companion.loadBanner(context, frameLayout, "YOUR_FACEBOOK_PLACEMENT_ID", "YOUR_ADMOB_AD_UNIT_ID");
        }
    }

    /**
     * Memoizes findViewById results in a map keyed by boxed id. A null result is stored too, but a
     * later get returns null again, so a missing view is searched for on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

}
