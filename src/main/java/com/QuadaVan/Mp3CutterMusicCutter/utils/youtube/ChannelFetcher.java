package com.QuadaVan.Mp3CutterMusicCutter.utils.youtube;

import android.os.AsyncTask;

import com.QuadaVan.Mp3CutterMusicCutter.R;
import com.google.a.a.c.v;
import com.google.a.b.a.a.c;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one channel request off the main thread and hands the outcome to the callback in
 * onPostExecute, which AsyncTask runs on the main thread.
 */
class ChannelFetcher {
    private final ChannelCallback callback;
    private final YouTubeSubscribeActivity activity;

    ChannelFetcher(ChannelCallback callback, YouTubeSubscribeActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * A new task is built for every call because an AsyncTask instance can be executed only once.
     */
    void fetchChannel(com.google.a.a.b.a.a.b.a.a_2 credential, String channelId) {
        ChannelFetchTask task = new ChannelFetchTask(credential, channelId);
        task.execute();
    }

    private class ChannelFetchTask extends AsyncTask<Object, Object, com.google.a.b.a.a.b> {
        private com.google.a.b.a.a_2 youTubeService = null;
        private String channelId;

        protected com.google.a.b.a.a.b doInBackground(Object... params) {
            return this.queryChannel(params);
        }

        protected void onPostExecute(com.google.a.b.a.a.b response) {
            this.handleResult(response);
        }

        /**
         * The service is built here on the calling thread, so doInBackground only issues the
         * request. The app name string from resources is passed to the builder.
         */
        ChannelFetchTask(com.google.a.a.b.a.a.b.a.a_2 credential, String channelId) {
            this.channelId = channelId;
            v transport = com.google.a.a.a.a.a.a_2.a();
            com.google.a.a.d.a.a_2 jsonFactory = com.google.a.a.d.a.a_2.a();
            this.youTubeService = (new com.google.a.b.a.a_2.a_3(transport, jsonFactory, credential)).k(activity.getResources().getString(R.string.app_name)).a();
        }

        protected com.google.a.b.a.a.b queryChannel(Object... params) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("part", "snippet");
            com.google.a.b.a.a.b channelRequest = new com.google.a.b.a.a.b();
            c idSnippet = new c();
            com.google.a.b.a.a.a_2 resourceData = new com.google.a.b.a.a.a_2();
            resourceData.a("channelId", channelId);
            resourceData.a("kind", "youtube#channel");
            idSnippet.a(resourceData);
            channelRequest.a(idSnippet);
            com.google.a.b.a.a.b response;

            try {
                // The "part" value sent is "snippet". An IOException is turned into a null
                // response, which handleResult reports as onFailure.
                response = youTubeService.h().a(parameters.get("part").toString(), channelRequest).e();
            } catch (IOException e) {
                e.printStackTrace();
                response = null;
            }

            return response;
        }

        protected void handleResult(com.google.a.b.a.a.b result) {
            super.onPostExecute(result);

            // Exactly one callback method runs per fetch: onChannelId for a non-null response,
            // onFailure otherwise.
            if (result != null) {
                callback.onChannelId(result.a().a());
            } else {
                callback.onFailure();
            }

        }
    }
}
