/*
 * Covers listing, searching, merging and previewing audio, using three ffmpeg tones in the Music
 * folder: Alpha's.mp3 at 4 s, Beta.mp3 at 6 s and Gamma.wav at 1 s. MediaActivity opens with MODE
 * 0 to hand a file to the cutter, with MODE 1 to merge, or through an ACTION_GET_CONTENT intent to
 * return a cut to its caller. Preview plays the file named in its PATH extra. Player answers and
 * ffmpeg results arrive as posted messages, so the tests idle the main looper after taps, and
 * lengths are compared with ffprobe readings from Host.mediaInfo.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.QuadaVan.Mp3CutterMusicCutter.Host;
import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.FormatUtils;
import com.QuadaVan.Mp3CutterMusicCutter.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
    private File music;

    @Before
    public void setUp() {
        Host.start();
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        // an apostrophe, as in "Don't Stop.mp3", must reach the merge as it is
        Host.tone(new File(music, "Alpha's.mp3"), 4);
        Host.tone(new File(music, "Beta.mp3"), 6);
        Host.tone(new File(music, "Gamma.wav"), 1);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // A tap, then the player's answers on the main looper.
    private static void tap(Preview preview, int id) {
        preview.findViewById(id).performClick();
        // Idling delivers the player's callbacks, such as prepared or completion, so the state can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListAdapter list(MediaActivity activity) {
        return ((ListView) activity.findViewById(R.id.list)).getAdapter();
    }

    @Test
    public void listsSearchesAndOpensTheCutter() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, new Intent().putExtra("MODE", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = list(activity);
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(1, null, null);
        // Titles drop the extension, and the size text is the file's length run through
        // FormatUtils.formatSize.
        assertEquals("Beta", text(row.findViewById(R.id.title)));
        assertEquals(FormatUtils.formatSize(new File(music, "Beta.mp3").length()), text(row.findViewById(R.id.size)));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_filter).getActionView()).setQuery("AMM", false);
        assertEquals(1, adapter.getCount());
        // Clicking the only remaining row starts the cutter with ACTION_EDIT, the file path as
        // data and the bare name as media_name.
        adapter.getView(0, null, null).performClick();
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, cut.getAction());
        assertEquals(new File(music, "Gamma.wav").getPath(), cut.getDataString());
        assertEquals("Gamma", cut.getStringExtra("media_name"));
    }

    @Test
    public void searchWithNothingFoundKeepsTheEmptyWord() {
        for (File file : music.listFiles()) {
            // Emptying Music leaves nothing to list, so any search finds nothing.
            file.delete();
        }
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, new Intent().putExtra("MODE", 0)).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_filter).getActionView()).setQuery("a", false);
        // With no match, the empty-list text must stay visible rather than be hidden by the
        // search.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_null_media).getVisibility());
    }

    @Test
    public void previewOfAnUnreadableFileIgnoresItsControls() {
        // gone.mp3 is never created, so the player cannot open it.
        Intent intent = new Intent().putExtra("PATH", new File(music, "gone.mp3").getPath());
        ActivityController<Preview> controller = Robolectric.buildActivity(Preview.class, intent).setup();
        // Play and next on a player that never prepared must not throw, and the name still shows.
        tap(controller.get(), R.id.icPlay);
        tap(controller.get(), R.id.icNext);
        assertEquals("gone.mp3", text(controller.get().findViewById(R.id.nameTv)));
        // Destroying runs the screen's release path on the failed player as well.
        controller.destroy();
    }

    @Test
    public void getContentHandsTheCutBackToTheCaller() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").addCategory(Intent.CATEGORY_OPENABLE);
        // The manifest must offer MediaActivity to anyone picking openable audio content.
        ActivityInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(pick, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(MediaActivity.class.getName(), found.name);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, pick.setClassName(found.packageName, found.name)).setup().get();
        list(activity).getView(0, null, null).performClick();
        Intent cut = shadowOf(activity).getNextStartedActivity();
        // A cut started from a picker carries was_get_content_intent as true, so the cutter knows
        // to return its result.
        assertTrue(cut.getBooleanExtra("was_get_content_intent", false));

        Uri saved = Uri.parse("content://media/external/audio/media/7");
        // Feeds back a saved media uri as the cutter's result; the picker must finish and pass
        // that uri on to its own caller.
        shadowOf(activity).receiveResult(cut, Activity.RESULT_OK, new Intent().setData(saved));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(saved, shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void mergesChosenFilesAndPreviewPlaysTheResult() throws InterruptedException {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, new Intent().putExtra("MODE", 1)).setup().get();
        TextView merge = activity.findViewById(R.id.mergeCountTv);
        list(activity).getView(1, null, null).performClick();
        // Choosing one row is counted in the merge button's label.
        assertEquals("Merge (1)", text(merge));
        merge.performClick();
        // Merging needs at least two chosen files, so one alone only shows a toast.
        assertEquals("The number of item must greater than 2", ShadowToast.getTextOfLatestToast());
        list(activity).getView(0, null, null).performClick();
        merge.performClick();

        // ffmpeg runs off the main thread, which keeps the loading dialog up until its answer
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent started = null;
        // Polls up to 600 times at 50 ms, about 30 s, while ffmpeg works; each idle may deliver
        // its answer and the Preview intent it starts.
        for (int tries = 0; started == null && tries < 600; tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File out = new File(started.getStringExtra("PATH"));
        assertEquals(new File(PathUtils.getOutputFolder()), out.getParentFile());
        assertTrue(out.getName(), out.getName().matches("Audio_merge.*\\.mp3"));
        int duration = Host.mediaInfo(out.getPath()).duration;
        // The merged file should last about 4000 + 6000 = 10000 ms, within 150 ms, which also
        // shows that Alpha's name reached ffmpeg whole.
        assertEquals(Host.mediaInfo(music + "/Alpha's.mp3").duration + Host.mediaInfo(music + "/Beta.mp3").duration, duration, 150);

        Preview preview = Robolectric.buildActivity(Preview.class, started).setup().get();
        assertEquals(out.getName(), text(preview.findViewById(R.id.nameTv)));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date(out.lastModified())), text(preview.findViewById(R.id.infoTv)));
        // The 10000 ms result is shown as 00:10.
        assertEquals("00:10", text(preview.findViewById(R.id.totalTime)));
        MediaPlayer player = preview.getMediaPlayer();
        assertEquals(duration, player.getDuration());
        tap(preview, R.id.icPlay);
        assertTrue(player.isPlaying());
        tap(preview, R.id.icNext);
        // Next jumps 5000 ms ahead, from 0 to 5000.
        assertEquals(5000, player.getCurrentPosition());
        tap(preview, R.id.icPrev);
        // Previous jumps 5000 ms back, from 5000 to 0.
        assertEquals(0, player.getCurrentPosition());
        SeekBar bar = preview.findViewById(R.id.seekBarTime);
        // The bar's progress is read as a percentage of the length: 50 on a 10000 ms file seeks to
        // 5000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(duration / 2, player.getCurrentPosition());
        // A second tap on play pauses playback.
        tap(preview, R.id.icPlay);
        assertFalse(player.isPlaying());
    }
}
