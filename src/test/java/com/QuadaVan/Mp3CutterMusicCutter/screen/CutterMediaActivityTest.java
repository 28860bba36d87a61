/*
 * Drives the cutter screen on a real ten-second tone made by ffmpeg. setUp opens it with the edit
 * intent MediaActivity sends. Each test moves the two seek bars, presses save, fills in the save
 * dialog, and checks the file and media store row written to the output folder. Lengths come from
 * ffprobe through Host.mediaInfo, so the player and the checks agree on real durations. The main
 * looper is idled after each click because the dialog and the save result arrive as posted
 * messages.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.QuadaVan.Mp3CutterMusicCutter.Host;
import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutterMediaActivityTest {
    private CutterMediaActivity activity;

    @Before
    public void setUp() {
        Host.start();
        // Host.start has mounted external storage, so the tone lands where the activity reads
        // files.
        File src = new File(Environment.getExternalStorageDirectory(), "song.mp3");
        Host.tone(src, 10);
        // as MediaActivity starts it
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(src.getPath()))
                .putExtra("was_get_content_intent", false).putExtra("media_name", "song");
        activity = Robolectric.buildActivity(CutterMediaActivity.class, intent).setup().get();
    }

    @Test
    public void savesRingtoneAndMakesItDefault() {
        // the title from the media store, the length from the player
        assertEquals("song", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        // The player reports 10000 ms for the ten-second tone, shown as minutes and seconds.
        assertEquals("0:10", ((TextView) activity.findViewById(R.id.txtDuration)).getText().toString());
        // Cutting from 2000 ms to 5000 ms should leave about 3000 ms; spinner position 3 is what
        // these tests save as a ringtone.
        cut(2000, 5000, "tone", 3);
        File out = new File(PathUtils.getOutputFolder(), "tone.mp3");
        // The re-encoded cut can differ a little from 3000 ms, so 200 ms is allowed either way.
        assertEquals(3000, Host.mediaInfo(out.getPath()).duration, 200);
        Uri store = MediaStore.Audio.Media.getContentUriForPath(out.getPath());
        Cursor c = activity.getContentResolver().query(store,
                new String[]{"_id", "is_ringtone"}, "_data=?", new String[]{out.getPath()}, null);
        assertTrue(c.moveToFirst());
        // Column 1 is is_ringtone, the second column asked for in the projection.
        assertEquals(1, c.getInt(1));

        // The dialog shown after saving offers to make the new tone the default.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_make_default).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default ringtone must be the saved row's content uri, built from its _id in column
        // 0.
        assertEquals(ContentUris.withAppendedId(store, c.getLong(0)),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void savesMusicWithoutSaveDialog() {
        // Spinner position 0 saves as music, and no SaveDialog may follow it.
        cut(2000, 5000, "tune", 0);
        assertTrue(new File(PathUtils.getOutputFolder(), "tune.mp3").exists());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SaveDialog);
    }

    @Test
    public void refusedCutSaysSo() {
        // A start after the end cannot be cut, so the activity shows the failure toast and writes
        // no file.
        cut(5000, 2000, "bad", 3);
        assertEquals(activity.getString(R.string.cutter_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(PathUtils.getOutputFolder(), "bad.mp3").exists());
    }

    @Test
    public void titleWithoutStoreRowIsTheFileName() {
        // files that the media store does not list: no extension, and a dot in a folder's name
        File dir = new File(Environment.getExternalStorageDirectory(), "my.songs");
        // One file sits in the storage root and one inside a folder with a dot, so the title must
        // come from the file name alone in both cases.
        for (File file : new File[]{new File(dir.getParentFile(), "memo"), new File(dir, "memo")}) {
            Host.tone(new File(file.getPath() + ".mp3"), 1);
            // The tone is made with an extension so ffmpeg picks the format, then renamed to drop
            // it.
            new File(file.getPath() + ".mp3").renameTo(file);
            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.getPath())).putExtra("media_name", "memo");
            CutterMediaActivity cutter = Robolectric.buildActivity(CutterMediaActivity.class, intent).setup().get();
            assertEquals("memo", ((TextView) cutter.findViewById(R.id.txtTitle)).getText().toString());
        }
    }

    /**
     * Seek bar values are milliseconds, as the 2000 to 5000 cut giving about 3000 ms shows.
     */
    private void cut(int start, int end, String name, int type) {
        ((SeekBar) activity.findViewById(R.id.seekStart)).setProgress(start);
        ((SeekBar) activity.findViewById(R.id.seekEnd)).setProgress(end);
        activity.findViewById(R.id.btnSave).performClick();
        // Idling lets the save dialog show before it is fetched as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the one-argument form calls the listener with a null view under Robolectric
        ((Spinner) dialog.findViewById(R.id.ringtone_type)).setSelection(type, false);
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        // The save click starts the cut, and the following idle delivers its result and any
        // follow-up dialog.
        dialog.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
