package com.QuadaVan.Mp3CutterMusicCutter.utils.youtube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.QuadaVan.Mp3CutterMusicCutter.host.YouTubeServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YouTubeSubscribeActivityTest {

    private String toastAfterStart(Intent intent) throws Exception {
        YouTubeServerStandIn.start();
        // Runnable::run makes AsyncTask work execute on the calling thread, so the request
        // completes before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(YouTubeSubscribeActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void toastsSubscribedChannelOrFailure() throws Exception {
        assertEquals("UC123", toastAfterStart(new Intent().putExtra("channelId", "UC123")));
        assertEquals("Subscribing failed", toastAfterStart(new Intent()));
    }
}
