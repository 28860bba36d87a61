/*
 * Callback pair reporting either a resulting channel ID or a failure.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.youtube;

public interface ChannelCallback {
    void onChannelId(String channelId);

    void onFailure();
}
