/*
 * Drives the settings screen under Robolectric after Host.start(). It checks that the ads
 * container holds one banner and switches the language to the second menu entry and back, reading
 * the share label each time. It checks that the share button starts a chooser whose inner intent
 * carries the Play Store link. Last, it checks that the back button finishes the activity and that
 * tearing it down clears the banner's listener.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.QuadaVan.Mp3CutterMusicCutter.Host;
import com.QuadaVan.Mp3CutterMusicCutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The label inside the share row, the first child of layoutShare, shows which language is in
     * force: "Share" for the first menu entry and "Chia sẻ" for the second.
     */
    private static String shareWord(SettingActivity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.layoutShare)).getChildAt(0)).getText().toString();
    }

    // Opens the language menu and clicks its item at the given position, as a tap in the popup list does.
    private static void chooseLanguage(ActivityController<SettingActivity> controller, int position) {
        controller.get().findViewById(R.id.layoutLanguage).performClick();
        // The popup that the click just opened is the newest one the application shadow records;
        // its content is cast to the ListView that holds the language entries.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, 0);
        // Runs what the item click queued on the main looper, so the new language shows before the
        // caller reads the label.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchesLanguageSharesAndCloses() {
        Host.start();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        ViewGroup ads = controller.get().findViewById(R.id.ads);
        assertEquals(1, ads.getChildCount());
        // Kept so that its private listener field can still be read after the activity is
        // destroyed.
        View banner = ads.getChildAt(0);
        assertEquals("Share", shareWord(controller.get()));

        chooseLanguage(controller, 1);
        assertEquals("Chia sẻ", shareWord(controller.get()));
        chooseLanguage(controller, 0);
        assertEquals("Share", shareWord(controller.get()));

        SettingActivity activity = controller.get();
        activity.findViewById(R.id.layoutShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.QuadaVan.Mp3CutterMusicCutter", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
        // Walking the controller down through pause, stop and destroy runs the activity's own
        // teardown, which the final check depends on.
        controller.pause().stop().destroy();
        // destroy() lets go of the banner's listener
        assertNull(ReflectionHelpers.getField(banner, "listener"));
    }
}
