/*
 * Subscribes the account behind a given credential to a YouTube channel through the YouTube Data
 * API, and reports the outcome through a ChannelCallback. fetchChannel creates a task whose
 * constructor builds an authorized YouTube client. The insert request then runs off the main
 * thread in doInBackground. onPostExecute passes the returned Subscription, or null, to
 * handleResult, which calls exactly one callback method on the main thread.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.youtube;

import android.os.AsyncTask;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionSnippet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ChannelFetcher {
    private final ChannelCallback callback;
    private final YouTubeSubscribeActivity activity;

    ChannelFetcher(ChannelCallback callback, YouTubeSubscribeActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Each call creates and starts a new task, because an AsyncTask instance can be executed only
     * once.
     */
    void fetchChannel(GoogleAccountCredential credential, String channelId) {
        ChannelFetchTask task = new ChannelFetchTask(credential, channelId);
        task.execute();
    }

    private class ChannelFetchTask extends AsyncTask<Object, Object, Subscription> {
        private YouTube youTubeService = null;
        private String channelId;

        protected Subscription doInBackground(Object... params) {
            return this.queryChannel(params);
        }

        protected void onPostExecute(Subscription response) {
            this.handleResult(response);
        }

        ChannelFetchTask(GoogleAccountCredential credential, String channelId) {
            this.channelId = channelId;
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            // The application name sent with requests comes from the activity's app_name string
            // resource.
            this.youTubeService = (new YouTube.Builder(transport, jsonFactory, credential)).setApplicationName(activity.getResources().getString(R.string.app_name)).build();
        }

        /**
         * The params argument is ignored. The request body names the target channel as a
         * ResourceId of kind youtube#channel, and only the snippet part is requested.
         */
        protected Subscription queryChannel(Object... params) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("part", "snippet");
            Subscription channelRequest = new Subscription();
            SubscriptionSnippet idSnippet = new SubscriptionSnippet();
            ResourceId resourceData = new ResourceId();
            resourceData.set("channelId", channelId);
            resourceData.set("kind", "youtube#channel");
            idSnippet.setResourceId(resourceData);
            channelRequest.setSnippet(idSnippet);
            Subscription response;

            try {
                response = youTubeService.subscriptions().insert(parameters.get("part").toString(), channelRequest).execute();
            } catch (IOException e) {
                e.printStackTrace();
                response = null;
            }

            return response;
        }

        protected void handleResult(Subscription result) {
            super.onPostExecute(result);

            if (result != null) {
                // The channel ID is read back from the response snippet rather than reused from
                // the request.
                callback.onChannelId(result.getSnippet().getChannelId());
            } else {
                callback.onFailure();
            }

        }
    }
}
