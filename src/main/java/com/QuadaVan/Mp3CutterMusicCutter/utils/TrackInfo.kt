/*
 * Looks up a display title and artist for a file path in MediaStore. The constructor first sets
 * the title from the file name, then runs the queries and swallows any exception, so callers get
 * at least that title. The queries read the genre table and each genre's members, then read the
 * media row whose _data matches the path. A matching row supplies the title, falling back to the
 * file name when it is missing, and the artist.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils

import android.app.Activity
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import java.util.HashMap

class TrackInfo(activity: Activity, filename: String) {
    private val contentUri: Uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI
    private var activity: Activity? = null
    /**
     * Read from outside and written only inside this class.
     */
    var title: String? = ""
        private set
    private var artist: String? = ""
    private var filePath: String = ""

    /**
     * Null when the artist column is null or empty; an empty string when no media row matched or
     * the queries failed.
     */
    val artists: String?
        get() = this.artist

    init {
        this.activity = activity
        this.filePath = filename

        title = extractFileName(filename)

        // Any failure, such as a missing column from getColumnIndexOrThrow, is caught here, and
        // the fields keep whatever was already assigned.
        try {
            queryMediaInfo()
        } catch (e: Exception) {
            e.localizedMessage
        }

    }

    private fun queryMediaInfo() {
        val genresMap = HashMap<String, String>()
        val cursor = activity!!.managedQuery(this.contentUri, arrayOf("_id", "name"), null, null, null)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val genreId = cursor.getString(0)
            val genreName = cursor.getString(1)
            genresMap[genreId] = genreName
            cursor.moveToNext()
        }
        for (genreId in genresMap.keys) {
            val membersCur = activity!!.managedQuery(genreMembersUri(genreId), arrayOf("_data"),
                    "_data LIKE ?", arrayOf(this.filePath), null)
            if (membersCur.count != 0) {
                break
            }
        }
        val cursor1 = activity!!.managedQuery(MediaStore.Audio.Media.getContentUriForPath(this.filePath), arrayOf("_id", "title", "artist", "album", "year",
                "_data"), "_data LIKE ?", arrayOf(this.filePath), null)
        // No matching row: the title falls back to the file name and the artist is set to empty.
        if (cursor1.count == 0) {
            this.title = extractFileName(this.filePath)
            this.artist = ""
            return
        }
        cursor1.moveToFirst()
        // getColumnString turns an empty value into null, so a blank title column ends in the
        // file-name fallback.
        this.title = getColumnString(cursor1, "title")
        if (this.title != null) {
            if (this.title!!.isEmpty()) {
                this.title = extractFileName(this.filePath)
            }
        } else {
            this.title = extractFileName(this.filePath)
        }
        this.artist = getColumnString(cursor1, "artist")

    }


    /**
     * Genre id "5" gives the genres content URI followed by "/5/members".
     */
    private fun genreMembersUri(genreId: String): Uri {
        val uri = this.contentUri.toString() + "/" + genreId + "/members"
        return Uri.parse(uri)
    }

    /**
     * Returns null for both null and empty values, and throws IllegalArgumentException when the
     * column is absent.
     */
    private fun getColumnString(cursor: Cursor, columnName: String): String? {
        val s = cursor.getString(cursor.getColumnIndexOrThrow(columnName))
        return if (s == null || s.isEmpty()) {
            null
        } else s
    }

    /**
     * Takes the file name without its extension: "/sdcard/music/song.mp3" gives "song", and
     * "/sdcard/my.songs/memo" gives "memo".
     */
    private fun extractFileName(filename: String): String {
        // A name with no '/' or '.' comes back unchanged, and a path ending in '/' gives an empty
        // string.
        return filename.substringAfterLast('/').substringBeforeLast('.')
    }

}
