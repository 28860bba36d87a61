/*
 * Holds one key string, set through a package-private constructor.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils.sub.helper;

public class Group {
    private final String key;

    Group(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
