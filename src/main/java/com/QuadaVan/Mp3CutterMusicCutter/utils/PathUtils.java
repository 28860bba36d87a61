package com.QuadaVan.Mp3CutterMusicCutter.utils;

import android.os.Environment;

import java.io.File;

public final class PathUtils {

    // The app's folder on external storage, where the cut and merged files go.
    public static String getOutputFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Mp3Cutter");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
