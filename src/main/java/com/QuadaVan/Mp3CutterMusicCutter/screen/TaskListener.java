/*
 * Handles completion of the Remote Config fetch started at app startup. On success it activates
 * the fetched values in the Remote singleton's config; on failure the earlier active or default
 * values stay in effect.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import com.QuadaVan.Mp3CutterMusicCutter.utils.Remote;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class TaskListener<TResult> implements OnCompleteListener<Void> {

    public static final TaskListener INSTANCE = new TaskListener<>();

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // Apply the values that were just fetched
            Remote.getInstance().getRemoteConfig().activateFetched();
        }
    }
}
