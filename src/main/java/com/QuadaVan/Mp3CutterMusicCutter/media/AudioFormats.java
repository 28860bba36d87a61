package com.QuadaVan.Mp3CutterMusicCutter.media;

public final class AudioFormats {

    // The extensions that the music list shows and that ffmpeg copies as they are.
    public static String[] getSupportedExtensions() {
        return new String[]{"mp3", "wav", "m4a", "aac", "ogg", "flac"};
    }
}
