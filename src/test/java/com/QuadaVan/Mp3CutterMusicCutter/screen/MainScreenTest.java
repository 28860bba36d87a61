/*
 * Checks the home screen reached the way a user reaches it: home() builds the launcher
 * subscription screen, presses back and builds the MainScreen it starts. The tests then cover the
 * scheduled reminder alarms, where each tile leads, the banner ad's fallback, a refused storage
 * permission and the interstitial shown after a save. The static failLoads counters on the ad
 * classes are set before loading; reading them afterwards shows how many failed loads were used
 * up.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.QuadaVan.Mp3CutterMusicCutter.Host;
import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.receiver.Notifycation;
import com.QuadaVan.Mp3CutterMusicCutter.receiver.Notifycation22;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;

    @Before
    public void setUp() {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** From the start: the launcher, whose back press goes on to the home screen. */
    private MainScreen home() {
        SubscriptionScreen launcher = Robolectric.buildActivity(SubscriptionScreen.class).setup().get();
        // Idling first lets the launcher finish the work it posted at start before back is
        // pressed.
        ShadowLooper.idleMainLooper();
        launcher.onBackPressed();
        // The launcher moves on through startActivity, so the next started intent must name
        // MainScreen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        MainScreen home = Robolectric.buildActivity(MainScreen.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private String clickAndNext(MainScreen home, int tile) {
        home.findViewById(tile).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Joins the short class name with the MODE extra, or -1 when it is absent; for example,
        // the cutter tile gives ".screen.MediaActivity" and 0.
        return next.getComponent().getShortClassName() + next.getIntExtra("MODE", -1);
    }

    @Test
    public void homeShowsTilesBannerAlarmsAndRewardedVideo() {
        MainScreen home = home();
        Set<String> receivers = new HashSet<>();
        // Collects the receiver behind each scheduled alarm; the set counts several alarms for one
        // receiver only once.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            receivers.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(Set.of(Notifycation.class.getName(), Notifycation22.class.getName()), receivers);

        assertEquals(".screen.MediaActivity0", clickAndNext(home, R.id.img_cutter));
        assertEquals(".screen.MediaActivity1", clickAndNext(home, R.id.img_merge));
        assertEquals(".screen.Studio-1", clickAndNext(home, R.id.img_studio));
        assertEquals(".screen.SettingActivity-1", clickAndNext(home, R.id.img_setting));
        // Idling lets the rewarded video started by the home screen reach its finish callback.
        ShadowLooper.idleMainLooper();
        // The SDK preferences keep the placement under its own name once it has played.
        assertEquals("rewardedVideo", app.getSharedPreferences("SDK", 0).getString("rewardedVideo", ""));
        assertTrue(ShadowLog.getLogsForTag("UnityAds").stream().anyMatch(l -> l.msg.equals("onUnityAdsFinish: rewardedVideo - COMPLETED")));

        FrameLayout banner = home.findViewById(R.id.adViewContainer1);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerFallsBackToAdmobThenHides() {
        // One failed load for each network: the Facebook banner fails, AdMob is tried next and
        // fails too, so its view stays in the container and the container is hidden.
        com.facebook.ads.AdView.failLoads = 1;
        com.google.android.gms.ads.AdRequest.failLoads = 1;
        FrameLayout banner = home().findViewById(R.id.adViewContainer1);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void refusedStorageFinishesWithToast() {
        // Without write access the screen asks for it and does not wire up the tiles.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertFalse(home.findViewById(R.id.img_cutter).hasOnClickListeners());
        // Delivers a refusal as the system would: the request code the screen uses and -1,
        // PackageManager.PERMISSION_DENIED.
        home.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(home.isFinishing());
        assertEquals("You need agree permission to using app!", ShadowToast.getTextOfLatestToast());
    }

    /** Saves from the home screen's save dialog while the next ad loads fail. */
    private void saveWithFailedAdLoads(int failLoads) {
        com.google.android.gms.ads.AdRequest.failLoads = failLoads;
        // The message targets a handler on the main looper, so whatever the dialog sends back is
        // handled when that looper idles.
        SaveRingtoneDialog dialog = new SaveRingtoneDialog(home(), app.getResources(), "song",
                Message.obtain(new Handler(Looper.getMainLooper())));
        dialog.show();
        dialog.findViewById(R.id.save).performClick();
        // Idling runs the interstitial load and its fallback, which both report back through the
        // main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void saveRunsInterstitialThroughItsFallback() {
        // One failure uses up the first key; the fallback key loads, the counter ends at 0 and the
        // ad is logged as shown.
        saveWithFailedAdLoads(1);
        assertEquals(0, com.google.android.gms.ads.AdRequest.failLoads);
        assertEquals("interstitial shown", ShadowLog.getLogsForTag("AdMob").get(0).msg);
    }

    @Test
    public void interstitialStopsWhenBothKeysFail() {
        saveWithFailedAdLoads(2);
        // one failed request for each key, and no further one
        assertEquals(0, com.google.android.gms.ads.AdRequest.failLoads);
        // No AdMob log means the interstitial was never shown once both loads had failed.
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());
    }
}
