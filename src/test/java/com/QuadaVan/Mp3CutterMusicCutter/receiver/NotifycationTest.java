/*
 * Checks the two notification receivers against Remote Config values served through Host. Each
 * test sends an explicit broadcast, lets the main looper run the receiver, then reads the posted
 * notifications or the activity it started. Served values live in a system property that outlasts
 * the test, so tearDown serves null to bring the defaults back for the next one.
 */
package com.QuadaVan.Mp3CutterMusicCutter.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.QuadaVan.Mp3CutterMusicCutter.Host;
import com.QuadaVan.Mp3CutterMusicCutter.screen.SubscriptionScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifycationTest {
    private Application app;

    @Before
    public void setUp() {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the served config file so the following test starts from the app's defaults.
        Host.serve(null);
    }

    private List<Notification> broadcast(Class<?> receiver) {
        app.sendBroadcast(new Intent(app, receiver));
        // The receiver runs on the main looper, so nothing is posted or started until it is idled.
        ShadowLooper.idleMainLooper();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void reminderOffersTrialOnlyWhileSubscriptionIsOn() throws Exception {
        Host.serve("ringtone_sub=true\n");
        List<Notification> posted = broadcast(Notifycation.class);
        assertEquals(1, posted.size());
        // With ringtone_sub on, exactly one reminder is posted, and its tap opens
        // SubscriptionScreen.
        assertEquals("Free 3 days trial", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SubscriptionScreen.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Notifications from the first broadcast stay listed until cancelled, and would keep the
        // empty check below from passing.
        app.getSystemService(NotificationManager.class).cancelAll();
        Host.serve("ringtone_sub=false\n");
        assertTrue(broadcast(Notifycation.class).isEmpty());
    }

    @Test
    public void promoOpensOneOfTheListedVideos() throws Exception {
        Host.serve("listVideos=https://example.com/v1,https://example.com/v2\n");
        broadcast(Notifycation22.class);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(List.of("https://example.com/v1", "https://example.com/v2").contains(view.getDataString()));

        // An empty list leaves no video to pick, so no view intent may start.
        Host.serve("listVideos=\n");
        broadcast(Notifycation22.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
