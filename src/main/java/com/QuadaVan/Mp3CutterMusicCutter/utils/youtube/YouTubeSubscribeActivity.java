/*
 * Sets no layout. onCreate builds an OAuth2 credential for the YouTube scope and hands it, with
 * the "channelId" extra, to ChannelFetcher, which reports back through this activity's
 * ChannelCallback methods. Both callbacks end the activity.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.youtube;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.youtube.YouTubeScopes;

import java.util.Collections;

/**
 * Subscribes the signed-in account to the channel named by the "channelId" extra, toasts the
 * outcome and finishes.
 */
public class YouTubeSubscribeActivity extends AppCompatActivity implements ChannelCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra("channelId");
        new ChannelFetcher(this, this).fetchChannel(
                GoogleAccountCredential.usingOAuth2(this, Collections.singleton(YouTubeScopes.YOUTUBE)), channelId);
    }

    @Override
    public void onChannelId(String channelId) {
        // Shows the channel id the callback receives, not a success message.
        Toast.makeText(this, channelId, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailure() {
        Toast.makeText(this, "Subscribing failed", Toast.LENGTH_SHORT).show();
        finish();
    }
}
