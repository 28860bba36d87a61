/*
 * Checks the saved-files screen and the player it opens. The first test writes a 6-second and a
 * 4-second tone into the output folder. It taps cut.mp3, which starts an intent whose "path" extra
 * is that file's absolute path, and builds PlayDialog from that intent. It then checks the time
 * labels, the play/pause icon, that pausing holds the position and that a seek moves it. The
 * second test checks the empty-list message, and the third checks TimeFormatter's hour format and
 * its zero-length case.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.QuadaVan.Mp3CutterMusicCutter.Host;
import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.PathUtils;
import com.QuadaVan.Mp3CutterMusicCutter.utils.TimeFormatter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StudioTest {

    /**
     * Robolectric records the resource id a drawable was built from, which tells the play icon
     * from the pause icon.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedFilesAndPlaysOne() {
        Host.start();
        File folder = new File(PathUtils.getOutputFolder());
        Host.tone(new File(folder, "Audio_merge.mp3"), 6);
        Host.tone(new File(folder, "cut.mp3"), 4);
        Studio studio = Robolectric.buildActivity(Studio.class).setup().get();
        ListView list = studio.findViewById(R.id.listFiles);
        assertEquals(2, list.getCount());
        assertEquals(View.GONE, studio.findViewById(R.id.txtEmpty).getVisibility());
        // The row is found by its name through the adapter, so the test does not depend on the
        // order in which the two files are listed.
        shadowOf(list).performItemClick(((ArrayAdapter) list.getAdapter()).getPosition("cut.mp3"));
        Intent intent = shadowOf(studio).getNextStartedActivity();
        assertEquals(new File(folder, "cut.mp3").getAbsolutePath(), intent.getStringExtra("path"));

        PlayDialog play = Robolectric.buildActivity(PlayDialog.class, intent).setup().get();
        // Just over one second of main-looper time has passed since playback began, so the current
        // label should read 0:01, against a 0:04 total for the 4-second file.
        ShadowLooper.idleMainLooper(1050, MILLISECONDS);
        assertEquals("0:01", text(play, R.id.songCurrentDurationLabel));
        assertEquals("0:04", text(play, R.id.songTotalDurationLabel));
        ImageView button = play.findViewById(R.id.imgPlay);
        assertEquals(R.mipmap.pause, icon(button));
        button.performClick();
        assertEquals(R.mipmap.play, icon(button));
        // While paused, two more seconds of looper time leave the current label at 0:01.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertEquals("0:01", text(play, R.id.songCurrentDurationLabel));

        SeekBar bar = play.findViewById(R.id.songProgressBar);
        // Sets the bar directly and then calls the drag-end callback, as a finished user drag
        // would; 50 on the 4-second file gives 0:02 after a short idle.
        bar.setProgress(50);
        play.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper(150, MILLISECONDS);
        assertEquals("0:02", text(play, R.id.songCurrentDurationLabel));
        assertEquals(50, bar.getProgress());
        button.performClick();
        assertEquals(R.mipmap.pause, icon(button));
    }

    @Test
    public void saysNoneWithoutSavedFiles() {
        Host.start();
        Studio studio = Robolectric.buildActivity(Studio.class).setup().get();
        assertEquals(0, ((ListView) studio.findViewById(R.id.listFiles)).getCount());
        assertEquals(View.VISIBLE, studio.findViewById(R.id.txtEmpty).getVisibility());
        assertEquals("No saved files", text(studio, R.id.txtEmpty));
    }

    @Test
    public void formatsHoursAndUnknownLength() {
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, so the hour is shown in front of
        // zero-padded minutes and seconds.
        assertEquals("1:02:05", TimeFormatter.Companion.formatDuration(3725000));
        // A position of 500 ms against a total of 0 yields progress 0.
        assertEquals(0, TimeFormatter.Companion.positionToProgress(500, 0));
    }
}
