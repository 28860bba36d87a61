/*
 * Plays and trims one audio file. onCreate reads the path, the get-content flag and the name from
 * the intent, prepares a MediaPlayer and sizes both seek bars to the track length in milliseconds,
 * with the end bar at the end. Play toggles playback from the start bar, while endWatcher, posted
 * every 100 ms, pauses at the end bar. Save opens SaveRingtoneDialog with a message bound to
 * saveHandler, and its answer leads to saveRingtone. saveRingtone runs ffmpeg over the chosen
 * range and registers the output in MediaStore. It then returns the file's Uri, shows a toast, or
 * offers to make it the default sound.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.PathUtils;
import com.QuadaVan.Mp3CutterMusicCutter.utils.TimeFormatter;
import com.QuadaVan.Mp3CutterMusicCutter.utils.TrackInfo;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Cuts the file named by the intent's data between the two seek bars (in ms) and saves the cut
 * as the type chosen in SaveRingtoneDialog.
 */
public final class CutterMediaActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Main-thread handler that runs endWatcher; setPlaying and onDestroy remove its pending post.
     */
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private String path;
    private String mediaName;
    /**
     * True when the caller wants the saved file back as a result instead of staying on this
     * screen.
     */
    private boolean wasGetContentIntent;
    /**
     * Filled lazily by findCachedViewById.
     */
    private HashMap<Integer, View> viewCache;

    // Pauses playback once it reaches the end bar
    private final Runnable endWatcher = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.getCurrentPosition() >= getSeekBar(R.id.seekEnd).getProgress()) {
                setPlaying(false);
            } else {
                // Checks again in 100 ms until the end bar is reached, so the pause can come up to
                // about that much past it.
                handler.postDelayed(this, 100L);
            }
        }
    };

    // Answer of SaveRingtoneDialog: obj is the file name, arg1 the TYPE_* constant
    private final Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            saveRingtone((CharSequence) msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutter);
        Intent intent = getIntent();
        // The data Uri's string form is used directly as a file path for TrackInfo, MediaPlayer
        // and ffmpeg.
        path = intent.getData().toString();
        wasGetContentIntent = intent.getBooleanExtra("was_get_content_intent", false);
        mediaName = intent.getStringExtra("media_name");

        TrackInfo info = new TrackInfo(this, path);
        ((TextView) findCachedViewById(R.id.txtTitle)).setText(info.getTitle());
        ((TextView) findCachedViewById(R.id.txtArtist)).setText(info.getArtists());

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both bars count milliseconds: a 3-minute track gives a max of 180000 on each.
        int duration = mediaPlayer.getDuration();
        ((TextView) findCachedViewById(R.id.txtDuration)).setText(TimeFormatter.Companion.formatDuration(duration));
        getSeekBar(R.id.seekStart).setMax(duration);
        getSeekBar(R.id.seekEnd).setMax(duration);
        getSeekBar(R.id.seekEnd).setProgress(duration);
        // The listeners are attached after setProgress(duration), so that change never reaches
        // onProgressChanged; showTimes below fills the labels instead.
        getSeekBar(R.id.seekStart).setOnSeekBarChangeListener(this);
        getSeekBar(R.id.seekEnd).setOnSeekBarChangeListener(this);
        showTimes();

        findCachedViewById(R.id.imgPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles from the player's own state, so after endWatcher pauses, the next tap
                // plays again.
                setPlaying(!mediaPlayer.isPlaying());
            }
        });
        findCachedViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message.obtain sets saveHandler as the target, so when the dialog sends it back
                // saveHandler calls saveRingtone with the name and type.
                Message message = Message.obtain(saveHandler);
                new SaveRingtoneDialog(CutterMediaActivity.this, getResources(), mediaName, message).show();
            }
        });
    }

    // Playing always starts again from the start bar
    private void setPlaying(boolean playing) {
        // Any pending watcher is dropped first, so at most one is ever queued.
        handler.removeCallbacks(endWatcher);
        if (playing) {
            mediaPlayer.seekTo(getSeekBar(R.id.seekStart).getProgress());
            mediaPlayer.start();
            ((ImageView) findCachedViewById(R.id.imgPlay)).setImageResource(R.mipmap.pause);
            handler.postDelayed(endWatcher, 100L);
        } else {
            mediaPlayer.pause();
            ((ImageView) findCachedViewById(R.id.imgPlay)).setImageResource(R.mipmap.play);
        }
    }

    private void saveRingtone(CharSequence name, int type) {
        // Keeps the source extension: path ".../song.mp3" and name "Intro" give "<output
        // folder>/Intro.mp3".
        String out = PathUtils.getOutputFolder() + "/" + name + path.substring(path.lastIndexOf('.'));
        String start = seconds(getSeekBar(R.id.seekStart).getProgress());
        String end = seconds(getSeekBar(R.id.seekEnd).getProgress());
        // -y lets ffmpeg overwrite an existing file of that name; e.g. bars at 2500 and 10000 ms
        // pass -ss 2.500 -to 10.000. Any return code other than 0 counts as failure, and nothing
        // is registered.
        int rc = FFmpeg.execute(new String[]{"-y", "-i", path, "-ss", start, "-to", end, out});
        if (rc != 0) {
            Toast.makeText(this, R.string.cutter_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, out);
        values.put(MediaStore.MediaColumns.TITLE, name.toString());
        values.put(MediaStore.MediaColumns.SIZE, new File(out).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Each flag is true only when type equals that TYPE_ constant.
        values.put(MediaStore.Audio.Media.IS_MUSIC, type == SaveRingtoneDialog.Companion.getTYPE_MUSIC());
        values.put(MediaStore.Audio.Media.IS_ALARM, type == SaveRingtoneDialog.Companion.getTYPE_ALARM());
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == SaveRingtoneDialog.Companion.getTYPE_NOTIFICATION());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == SaveRingtoneDialog.Companion.getTYPE_RINGTONE());
        final Uri uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(out), values);

        // A get-content caller receives the new Uri, and the screen closes before any toast or
        // dialog.
        if (wasGetContentIntent) {
            setResult(RESULT_OK, new Intent().setData(uri));
            finish();
            return;
        }
        if (type == SaveRingtoneDialog.Companion.getTYPE_MUSIC()) {
            Toast.makeText(this, R.string.cutter_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        // Alarm and notification map to their RingtoneManager types; any other type falls back to
        // the ringtone type.
        final int ringtoneType = type == SaveRingtoneDialog.Companion.getTYPE_ALARM() ? RingtoneManager.TYPE_ALARM
                : type == SaveRingtoneDialog.Companion.getTYPE_NOTIFICATION() ? RingtoneManager.TYPE_NOTIFICATION
                : RingtoneManager.TYPE_RINGTONE;
        // Answer of SaveDialog: arg1 is the id of the button pressed
        Handler defaultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only the make-default button assigns the sound; any other answer leaves the file
                // saved but unassigned.
                if (msg.arg1 == R.id.button_make_default) {
                    RingtoneManager.setActualDefaultRingtoneUri(CutterMediaActivity.this, ringtoneType, uri);
                }
            }
        };
        new SaveDialog(this, Message.obtain(defaultHandler)).show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for both bars, for drags and code changes alike, and refreshes both labels each
        // time.
        showTimes();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void showTimes() {
        ((TextView) findCachedViewById(R.id.txtStart)).setText(getString(R.string.cutter_start, TimeFormatter.Companion.formatDuration(getSeekBar(R.id.seekStart).getProgress())));
        ((TextView) findCachedViewById(R.id.txtEnd)).setText(getString(R.string.cutter_end, TimeFormatter.Companion.formatDuration(getSeekBar(R.id.seekEnd).getProgress())));
    }

    // ffmpeg's time in seconds, e.g. 2500 ms gives "2.500"
    private String seconds(int time) {
        return String.format(Locale.US, "%.3f", time / 1000f);
    }

    private SeekBar getSeekBar(int id) {
        return (SeekBar) findCachedViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before release so a queued endWatcher can't query a released player.
        handler.removeCallbacks(endWatcher);
        mediaPlayer.release();
    }

    // Looks a view up by id once and caches it for later calls
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null lookup is not remembered, so an id missing from the layout is searched again on
        // each call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
