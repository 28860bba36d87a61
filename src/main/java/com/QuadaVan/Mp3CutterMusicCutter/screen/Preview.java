/*
 * Plays one audio file whose path comes in the "PATH" intent extra, shows its file name,
 * last-modified time and duration, and offers play/pause, 5-second skips and a percentage seek
 * bar. onCreate builds the MediaPlayer, sets loaded and wires the listeners, and every player
 * control checks loaded first. setPlaying starts or pauses the player and owns progressTimer,
 * whose task posts elapsed-time and seek-bar updates to the UI thread. onDestroy cancels the timer
 * and releases the player. Views are fetched through findCachedViewById, which stores each lookup
 * in viewCache.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.SeekBar;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.view.FontTextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class Preview extends AppCompatActivity {
    /**
     * The first Timer has nothing scheduled, so the cancel in the first setPlaying(true) does no
     * harm; it is cancelled again on pause and in onDestroy.
     */
    private Timer progressTimer = new Timer();

    /**
     * Stays null when the activity has no intent or when MediaPlayer.create fails.
     */
    private MediaPlayer mediaPlayer;

    private boolean loaded;

    /**
     * Created on the first findCachedViewById call.
     */
    private HashMap<Integer, View> viewCache;

    public final MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_preview);
        Intent intent = getIntent();
        if (intent != null) {
            String value = intent.getStringExtra("PATH");
            mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(value)));
            // loaded gates every player control; create gives null for a file it cannot play.
            loaded = mediaPlayer != null;
            MediaMetadataRetriever metaData = new MediaMetadataRetriever();
            // setDataSource and Long.parseLong throw RuntimeException subclasses when the file or
            // the value is unreadable; the total-time label then keeps its layout text. release
            // throws IOException on newer APIs.
            try {
                metaData.setDataSource(value);
                FontTextView totalTime = (FontTextView) findCachedViewById(R.id.totalTime);
                // The duration metadata is a millisecond string, so "185000" parses to 185000 and
                // formatTime shows "03:05".
                totalTime.setText(formatTime(Long.parseLong(metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    metaData.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            File file = new File(value);
            FontTextView nameTv = (FontTextView) findCachedViewById(R.id.nameTv);
            nameTv.setText(file.getName());
            FontTextView infoTv = (FontTextView) findCachedViewById(R.id.infoTv);
            // The date is shown as day/month/year followed by 24-hour time.
            infoTv.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date(file.lastModified())));
        }

        ((AppCompatImageView) findCachedViewById(R.id.icBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((AppCompatImageView) findCachedViewById(R.id.icPlay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoaded()) {
                    // Passing the inverse of the current state makes the button toggle: a playing
                    // track is paused, and a paused one is started.
                    boolean playing = mediaPlayer.isPlaying();
                    Preview.this.setPlaying(!playing);
                }
            }
        });
        ((AppCompatImageView) findCachedViewById(R.id.icNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoaded()) {
                    if (mediaPlayer.isPlaying()) {
                        // Jumps 5000 ms forward, and only while the track is playing; the prev
                        // button does the same backwards.
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 5000);
                    }
                }
            }
        });
        ((AppCompatImageView) findCachedViewById(R.id.icPrev)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoaded()) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
                    }
                }
            }
        });
        ((AppCompatSeekBar) findCachedViewById(R.id.seekBarTime)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the timer's own setProgress calls from causing a seek
                // on every tick.
                if (fromUser && isLoaded()) {
                    // Progress is a percentage of the track, so for a 200000 ms track, progress 25
                    // seeks to 50000 ms.
                    int position = mediaPlayer.getDuration() * progress / 100;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(position);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Reached from the shown code only after an isLoaded check, so mediaPlayer is non-null here.
     */
    public final void setPlaying(boolean playing) {
        if (playing) {
            mediaPlayer.start();
            // A track that ended by itself was never paused, so the last Timer is cancelled here; a
            // cancelled Timer cannot schedule again, so each start needs a fresh one.
            progressTimer.cancel();
            progressTimer = new Timer();
            ((AppCompatImageView) findCachedViewById(R.id.icPlay)).setImageResource(R.drawable.ic_pause);
            // Refresh the elapsed time and seek bar once per second while playing
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's thread, so view updates are posted through
                    // runOnUiThread. MediaPlayer throws IllegalStateException once it has been
                    // released, and the catch covers a tick that runs after that.
                    try {
                        if (mediaPlayer.isPlaying()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FontTextView timeCurrent = (FontTextView) findCachedViewById(R.id.timeCurrent);
                                    timeCurrent.setText(Preview.this.formatTime((long) mediaPlayer.getCurrentPosition()));
                                    // The cast to float keeps the division from truncating to
                                    // zero: 30000 ms of 200000 ms gives 0.15 × 100 = 15.
                                    int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
                                    AppCompatSeekBar seekBarTime = (AppCompatSeekBar) findCachedViewById(R.id.seekBarTime);
                                    seekBarTime.setProgress(progress);
                                }
                            });
                        }
                    } catch (IllegalStateException e) {
                        e.getStackTrace();
                    }
                }
            }, 0L, 1000L);
        } else {
            ((AppCompatImageView) findCachedViewById(R.id.icPlay)).setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();
            // Stops the ticks so the time label and seek bar hold still while paused.
            progressTimer.cancel();
        }
    }

    /**
     * Converts milliseconds to a clock string and drops the hours part when it is zero. For
     * example, 3723000 gives 1 hour, 62 % 60 = 2 minutes and 3723 % 60 = 3 seconds, so "01:02:03";
     * 185000 gives "03:05".
     */
    public final String formatTime(long time) {
        long hours = TimeUnit.MILLISECONDS.toHours(time);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(time) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(time) % 60;
        return hours == 0L
                ? String.format(Locale.US, "%02d:%02d", minutes, seconds)
                : String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the player is released so that later ticks do not query a
        // released player.
        progressTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    // Looks a view up by id once and caches it for later calls
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing id is stored as null, so it is looked up again on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
