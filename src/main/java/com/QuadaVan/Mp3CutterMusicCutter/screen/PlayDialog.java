/*
 * Dialog-styled activity that plays the audio file named by the "path" extra and shows its current
 * time, total time and a 0 to 100 progress bar. startPlayback prepares and starts the player, then
 * posts progressUpdater to the main-thread handler, and the updater reposts itself every 100 ms
 * until an exception ends the loop. Dragging the bar cancels pending updates, seeks on release by
 * turning the bar value into milliseconds, and starts the loop again. The play image toggles
 * between pause and start, completion rewinds to the start, and onDestroy releases the player.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.QuadaVan.Mp3CutterMusicCutter.utils.TimeFormatter;

import java.io.IOException;
import java.util.HashMap;

public final class PlayDialog
extends AppCompatActivity
implements SeekBar.OnSeekBarChangeListener {
    /**
     * Created with the activity on the main thread, so it uses the main looper and the updater may
     * touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Created in onCreate before startPlayback and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    // Refreshes the time labels and the progress bar every 100 ms
    private final Runnable progressUpdater = new Runnable() {
        @Override
        @SuppressLint(value={"SetTextI18n"})
        public void run() {
            try {
                int duration = PlayDialog.this.mediaPlayer.getDuration();
                int currentPosition = PlayDialog.this.mediaPlayer.getCurrentPosition();
                TextView totalLabel = (TextView)PlayDialog.this.findCachedView(R.id.songTotalDurationLabel);
                long total = duration;
                totalLabel.setText((CharSequence)(String.valueOf(TimeFormatter.Companion.formatDuration(total)) + ""));
                TextView currentLabel = (TextView)PlayDialog.this.findCachedView(R.id.songCurrentDurationLabel);
                long current = currentPosition;
                currentLabel.setText((CharSequence)(String.valueOf(TimeFormatter.Companion.formatDuration(current)) + ""));
                // The value from positionToProgress is applied to a bar whose maximum was set to
                // 100 in startPlayback.
                int progress = TimeFormatter.Companion.positionToProgress(current, total);
                SeekBar progressBar = (SeekBar)PlayDialog.this.findCachedView(R.id.songProgressBar);
                progressBar.setProgress(progress);
                // Reposting from inside run keeps the loop alive; the catch branches return
                // without reposting, which ends it.
                PlayDialog.this.handler.postDelayed((Runnable)this, 100L);
                return;
            }
            catch (IllegalStateException illegalStateException) {
                // A released or unprepared player throws IllegalStateException from getDuration,
                // so the loop ends here after onDestroy.
                illegalStateException.getMessage();
                return;
            }
            catch (NullPointerException nullPointerException) {
                nullPointerException.getMessage();
            }
        }
    };
    private HashMap viewCache;

    private final void scheduleProgressUpdate() {
        this.handler.postDelayed((Runnable)this.progressUpdater, 100L);
    }

    private final void startPlayback(String path) {
        try {
            // reset returns the player to its idle state, where setDataSource is allowed even if
            // the player was used before.
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the main thread until the file is ready.
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
            ((ImageView)this.findCachedView(R.id.imgPlay)).setImageResource(R.mipmap.pause);
            SeekBar progressBar = (SeekBar)this.findCachedView(R.id.songProgressBar);
            progressBar.setProgress(0);
            progressBar = (SeekBar)this.findCachedView(R.id.songProgressBar);
            progressBar.setMax(100);
            // The loop starts only after a successful start; on any of the caught errors the play
            // image is not switched and no updates run.
            this.scheduleProgressUpdate();
            return;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return;
        }
        catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
            return;
        }
        catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        }
    }

    /**
     * Intentionally empty: seeking happens once, when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the updater so it does not pull the thumb back to the playback position mid-drag.
        this.handler.removeCallbacks((Runnable)this.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing again before reposting keeps at most one pending updater.
        this.handler.removeCallbacks((Runnable)this.progressUpdater);
        int duration = this.mediaPlayer.getDuration();
        SeekBar progressBar = (SeekBar)this.findCachedView(R.id.songProgressBar);
        // convertProgress turns the 0 to 100 bar value and the duration into the millisecond
        // position for seekTo.
        int position = TimeFormatter.Companion.convertProgress(progressBar.getProgress(), duration);
        this.mediaPlayer.seekTo(position);
        this.scheduleProgressUpdate();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_play);
        this.mediaPlayer = new MediaPlayer();
        Intent intent = this.getIntent();
        // Callers must pass a "path" extra; getExtras() returns null when the intent carries no
        // extras.
        String path = intent.getExtras().getString("path");
        Log.e("path", path);
        this.startPlayback(path);
        ((SeekBar)this.findCachedView(R.id.songProgressBar)).setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)this);
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer player) {
                ((ImageView)PlayDialog.this.findCachedView(R.id.imgPlay)).setImageResource(R.mipmap.play);
                // Rewinds so the next tap on play starts from the beginning; the updater keeps
                // running and shows position 0.
                player.seekTo(0);
            }
        });
        ((ImageView)this.findCachedView(R.id.imgPlay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PlayDialog.this.mediaPlayer.isPlaying()) {
                    PlayDialog.this.mediaPlayer.pause();
                    ((ImageView)PlayDialog.this.findCachedView(R.id.imgPlay)).setImageResource(R.mipmap.play);
                } else {
                    PlayDialog.this.mediaPlayer.start();
                    ((ImageView)PlayDialog.this.findCachedView(R.id.imgPlay)).setImageResource(R.mipmap.pause);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // After release, player calls throw IllegalStateException, which the pending updater
        // catches, ending its loop.
        mediaPlayer.release();
    }

    /**
     * Same memoizing lookup as in MainScreen: ids are boxed keys, and a missing view is searched
     * for again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

}
