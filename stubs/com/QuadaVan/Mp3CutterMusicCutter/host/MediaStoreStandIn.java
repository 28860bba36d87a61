// Stand-in for Android's media provider (authority "media"): the audio files found on external
// storage and the rows that apps insert, in an in-memory SQLite table.
package com.QuadaVan.Mp3CutterMusicCutter.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, title TEXT, title_key TEXT,"
                + " _size INTEGER, artist TEXT, album TEXT, year INTEGER, mime_type TEXT, duration INTEGER,"
                + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPathSegments().contains("genres")) {
            return new MatrixCursor(new String[]{"_id", "name"});
        }
        scan(Environment.getExternalStorageDirectory());
        return db.query("audio", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("title_key", key(values.getAsString("title")));
        // A path already in the table keeps one row: the new values replace the old.
        long id = db.insertWithOnConflict("audio", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(uri.getPathSegments().get(0)), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("audio", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("audio", where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // The files are on the volume that MediaStore names for external storage's path (under
    // Robolectric "internal", that path being outside /storage); the other holds nothing.
    // ".../media/<id>" picks one row.
    private static String where(Uri uri, String selection) {
        String volume = MediaStore.getVolumeName(Environment.getExternalStorageDirectory());
        String where = volume.startsWith(uri.getPathSegments().get(0)) ? "1" : "0";
        if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
            where += " AND _id = " + uri.getLastPathSegment();
        }
        return TextUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
    }

    private static String key(String title) {
        return title == null ? null : title.toLowerCase(Locale.ROOT);
    }

    // Adds the audio files under dir that the table does not hold yet, titled by their names.
    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scan(file);
            } else if (name.toLowerCase(Locale.ROOT).matches(".+\\.(mp3|wav|m4a|aac|ogg|flac|amr|3gp)")) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                values.put("title", name.substring(0, name.lastIndexOf('.')));
                values.put("title_key", key(values.getAsString("title")));
                values.put("_size", file.length());
                values.put("is_music", 1);
                db.insertWithOnConflict("audio", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }
}
