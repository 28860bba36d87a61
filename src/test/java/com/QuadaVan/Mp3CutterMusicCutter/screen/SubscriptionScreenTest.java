/*
 * Checks the subscription screen that opens at launch, with Host.start() before each test and
 * Host.serve(null) after it. The "is_ads" int in the "Ringtone" preferences records the outcome: 0
 * when nothing is owned, 1 when the product is owned, and -1 if it was never written. The tests
 * cover an unpaid user who sees the trial offer, fails a buy, closes the screen into DialogOne and
 * reaches MainScreen. They also cover a served config with no offer, an unbindable billing service
 * and an owned product, each of which goes straight to MainScreen, and DialogTwo, which opens
 * DialogThree when paused.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.QuadaVan.Mp3CutterMusicCutter.Host;
import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.dialogs.DialogOne;
import com.QuadaVan.Mp3CutterMusicCutter.dialogs.DialogThree;
import com.QuadaVan.Mp3CutterMusicCutter.dialogs.DialogTwo;
import com.QuadaVan.Mp3CutterMusicCutter.utils.Remote;
import com.android.vending.billing.PlayBillingStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreenTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() throws Exception {
        Host.serve(null);
    }

    /**
     * setup() runs create, start and resume; idling the main looper afterwards lets work posted
     * during startup finish before the test inspects the screen.
     */
    private static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call checks the next
     * start after the previous one.
     */
    private static void assertNext(Activity from, Class<?> expected) {
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Uses -1 as the default, so an unwritten flag cannot pass for 0.
     */
    private static int isAds() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Ringtone", 0).getInt("is_ads", -1);
    }

    @Test
    public void unpaidLauncherOffersTrial() {
        Activity screen = launch(SubscriptionScreen.class, null).get();
        assertEquals(0, isAds());
        assertTrue(((TextView) screen.findViewById(R.id.textVer)).getText().toString().contains("3-DAYS FREE TRIAL"));

        screen.findViewById(R.id.btnSub).performClick();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("clickBuyFreeFail")));

        // Seven seconds of looper time pass before the close icon is tapped.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(7));
        screen.findViewById(R.id.imgCloses).performClick();
        Intent dialog = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogOne.class.getName(), dialog.getComponent().getClassName());
        Activity one = launch(DialogOne.class, dialog).get();
        one.findViewById(R.id.txtNotNow).performClick();
        assertNext(one, MainScreen.class);

        screen.onBackPressed();
        assertNext(screen, MainScreen.class);
    }

    @Test
    public void servedConfigWithoutOfferGoesStraightToMainScreen() throws Exception {
        // The served remote config sets ringtone_sub to false, and the screen then moves on at
        // once while still writing is_ads as 0.
        Host.serve("ringtone_sub=false\n");
        assertNext(launch(SubscriptionScreen.class, null).get(), MainScreen.class);
        assertEquals(0, isAds());
    }

    @Test
    public void dialogTwoOpensDialogThreeWhenPaused() {
        Activity two = launch(DialogTwo.class, null).pause().get();
        assertNext(two, DialogThree.class);
    }

    @Test
    public void launcherGoesOnWhenServiceUnbound() {
        // Binding to the billing action now fails, yet the screen must still hand over to
        // MainScreen.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        assertNext(launch(SubscriptionScreen.class, null).get(), MainScreen.class);
    }

    @Test
    public void ownedProductTurnsAdsOff() {
        PlayBillingStandIn.markOwned(Remote.getInstance().getRemoteConfig().getString("ringtone_free"));
        assertNext(launch(SubscriptionScreen.class, null).get(), MainScreen.class);
        assertEquals(1, isAds());
    }
}
