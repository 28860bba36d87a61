/*
 * Lists the device's audio files and either opens one in the cutter editor (MODE 0) or lets the
 * user pick several to join into one MP3 with FFmpeg (MODE 1). onCreate checks storage, then
 * builds one cursor over external and internal audio through queryMedia. It keeps only rows whose
 * file still exists and hands them to the adapter for the mode. The search box re-filters
 * whichever adapter was set. The editor is started for a result, and an OK result is passed on to
 * this activity's caller.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen

import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MergeCursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.QuadaVan.Mp3CutterMusicCutter.R
import com.QuadaVan.Mp3CutterMusicCutter.adapter.MediaAdapter
import com.QuadaVan.Mp3CutterMusicCutter.adapter.MergeAdapter
import com.QuadaVan.Mp3CutterMusicCutter.media.AudioFormats
import com.QuadaVan.Mp3CutterMusicCutter.utils.FormatUtils
import com.QuadaVan.Mp3CutterMusicCutter.utils.PathUtils
import com.QuadaVan.Mp3CutterMusicCutter.view.LoadingDialog
import com.arthenica.mobileffmpeg.FFmpeg
import kotlinx.android.synthetic.main.activity_list_media.*
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MediaActivity : AppCompatActivity() {
    private var searchView: SearchView? = null
    private var adapter: MediaAdapter? = null
    private var mergeAdapter: MergeAdapter? = null
    /**
     * 0 fills the cutter adapter and 1 the merge adapter; any other value leaves the list without
     * an adapter.
     */
    private var mode = 0
    /**
     * Filled once in onCreate; ids run from 0 and count only rows whose file exists.
     */
    private val mediaItems = ArrayList<MediaAdapter.MediaItem>()
    /**
     * Passed to the editor as "was_get_content_intent".
     */
    private var isGetContentAction = false
    /**
     * onActivityResult only reacts to results carrying this code.
     */
    private val editRequestCode = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Make sure the SD card is available
        val state = Environment.getExternalStorageState()
        // Each storage failure shows a dialog and returns before setContentView, so none of the
        // views below are touched; the dialog's OK finishes the activity.
        if (Environment.MEDIA_MOUNTED_READ_ONLY == state) {
            // Say why we can't do anything
            val dialogMessage = resources.getText(R.string.sdcard_readonly)
            showErrorDialog(dialogMessage)
            return
        } else if (Environment.MEDIA_SHARED == state) {
            // Say why we can't do anything
            val dialogMessage = resources.getText(R.string.sdcard_shared)
            showErrorDialog(dialogMessage)
            return
        } else if (Environment.MEDIA_MOUNTED != state) {
            // If we don't have a card, say why
            val dialogMessage = resources.getText(R.string.no_sdcard)
            showErrorDialog(dialogMessage)
            return
        }

        // Who started us?
        val intent = intent
        isGetContentAction = "android.intent.action.GET_CONTENT" == intent.action

        this.setContentView(R.layout.activity_list_media)


        // A missing extra means mode 0, the cutter list.
        mode = intent.getIntExtra("MODE", 0)
        setSupportActionBar(toolbar)
        if (mode == 0) {
            toolbar.title = "Music list"
        } else {
            toolbar.title = "Merge"

        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        // The empty search string adds no title, artist or album filter.
        val c = queryMedia("")
        if (c.count == 0) {
            layout_media.visibility = View.GONE
            text_null_media.visibility = View.VISIBLE
        } else {
            if (c.moveToFirst()) {
                layout_media.visibility = View.VISIBLE
                text_null_media.visibility = View.GONE

                mediaItems.clear()

                // i grows only for kept rows, so if the second of three rows has no file, the
                // items get ids 0 and 1.
                var i = 0
                do {
                    // Get the field values
                    val titleIdx = c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                    val nameSize = c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                    val pathIdx = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                    // A row whose DATA path is gone from disk is skipped, since the media store
                    // can list stale entries.
                    val file = File(c.getString(pathIdx))
                    if (file.exists()) {
                        mediaItems.add(MediaAdapter.MediaItem(i, c.getString(titleIdx), FormatUtils.formatSize(c.getLong(nameSize)), c.getString(pathIdx), false))
                        i++
                    }

                } while (c.moveToNext())
                // Every row may have been stale, so emptiness is checked again after the loop.
                if (mediaItems.isEmpty()) {
                    layout_media.visibility = View.GONE
                    text_null_media.visibility = View.VISIBLE
                } else {
                    if (mode == 0) {
                        adapter = MediaAdapter(this@MediaActivity, R.layout.item_list_media, mediaItems).setOnMediaClickListener(object : MediaAdapter.OnMediaClickListener {
                            override fun onMediaClick(mediaData: String, mediaName: String) {
                                launchCutterEditor(mediaData, mediaName)
                            }
                        })
                        list.adapter = adapter
                        adapter!!.notifyDataSetChanged()

                    } else if (mode == 1) {
                        // The merge button is shown only in mode 1; the adapter reports its
                        // selection count, shown as "Merge (n)".
                        mergeCountTv.visibility = View.VISIBLE
                        mergeAdapter = MergeAdapter(this@MediaActivity, mediaItems).setOnSelectionChangeListener(object : MergeAdapter.OnSelectionChangeListener {
                            override fun onSelectionChanged(i: Int) {
                                mergeCountTv.text = "Merge ($i)"
                            }
                        })
                        list.adapter = mergeAdapter
                        mergeAdapter!!.notifyDataSetChanged()
                    }
                }
            } else {
                layout_media.visibility = View.GONE
                text_null_media.visibility = View.VISIBLE
            }
        }
        // The listener is attached in every mode, but the null check makes it do nothing unless
        // mode 1 built the merge adapter. Merging starts only with at least two items selected.
        mergeCountTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (mergeAdapter != null) {
                    val size = mergeAdapter?.getMergeList()?.size
                    if (size!! < 2) {
                        Toast.makeText(this@MediaActivity, "The number of item must greater than 2", Toast.LENGTH_SHORT).show()
                    } else {
                        mergeAudio()
                    }
                }
            }

        })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Home closes the screen but still falls through to the default handling.
        if (id == android.R.id.home) {
            finish()
        }


        return super.onOptionsItemSelected(item)
    }

    fun mergeAudio() {
        val loadingDialog = LoadingDialog(this@MediaActivity, "Loading")
        loadingDialog.show()
        // The list file has a fixed name and is deleted first, so the append-mode stream below
        // starts from an empty file.
        val textFile = File(PathUtils.getOutputFolder() + "/tyh.txt")
        if (textFile.exists()) {
            textFile.delete()
        }
        textFile.createNewFile()
        val fileOutputStream = FileOutputStream(textFile, true)
        val listSelectMerges = mergeAdapter!!.getMergeList()

        // ffmpeg concat demuxer list: one "file '<path>'" line per input, a quote in the path as '\''
        for (i in 0 until listSelectMerges.size) {
            // Entries keep the order of getMergeList; for example /m/it's.mp3 is written as file
            // '/m/it'\''s.mp3'.
            fileOutputStream.write(("file '" + listSelectMerges[i].path.replace("'", "'\\''") + "'\n").toByteArray(Charsets.UTF_8))
        }
        fileOutputStream.close()
        // At 14:05:09 the name becomes Audio_merge140509_ followed by the date as yyyyMMdd;
        // Locale.ENGLISH keeps the digits ASCII.
        val outPath = PathUtils.getOutputFolder() + "/Audio_merge" + SimpleDateFormat("HHmmss_yyyyMMdd", Locale.ENGLISH).format(Calendar.getInstance().time) + ".mp3"
        // The merge runs off the UI thread, so the loading dialog shows while it works
        Thread {
            // "-safe 0" lets the concat list hold absolute paths, and "-c copy" joins the streams
            // without re-encoding; rc 0 means success.
            val rc = FFmpeg.execute(arrayOf("-f", "concat", "-safe", "0", "-i", textFile.absolutePath, "-c", "copy", outPath))
            // The dialog, toasts and navigation must run on the UI thread.
            runOnUiThread {
                if (rc == 0) {
                    // The list file is deleted on both outcomes.
                    textFile.delete()
                    loadingDialog.dismiss()
                    Toast.makeText(this@MediaActivity, "Merge success!", Toast.LENGTH_SHORT).show()
                    // The scan broadcast makes the new file visible to media queries before
                    // Preview opens it. This activity then finishes.
                    sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(File(outPath))))
                    startActivity(Intent(this@MediaActivity, Preview::class.java).putExtra("PATH", outPath).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    finish()
                } else {
                    textFile.delete()
                    loadingDialog.dismiss()
                    Toast.makeText(this@MediaActivity, "Merge fail!", Toast.LENGTH_SHORT).show()

                }
            }
        }.start()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu items for use in the action bar
        val inflater = menuInflater
        inflater.inflate(R.menu.select_options, menu)
        val searchMenu = menu!!.findItem(R.id.action_search_filter)
        // If the action view is not a SearchView, the safe cast gives null and no search listener
        // is set.
        searchView = searchMenu.actionView as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Runs on every keystroke. Mode 0 maps empty text to "", while mode 1 passes the text
            // through unchanged.
            override fun onQueryTextChange(newText: String): Boolean {
                if (mode == 0) {
                    if (TextUtils.isEmpty(newText)) {
                        adapter?.filter("")
                    } else {
                        adapter?.filter(newText)
                    }

                } else if (mode == 1) {
                    if (mergeAdapter != null) {
                        mergeAdapter?.filter(newText)
                    }
                }
                return true
            }

            // Returning false leaves submit to the SearchView's default handling.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        return true
    }

    private fun launchCutterEditor(mediaData: String?, mediaName: String) {
        try {
            // The file path from the list is parsed as the data URI of an edit intent aimed at
            // CutterMediaActivity by class name. Any exception is swallowed, so a failed launch
            // simply does nothing.
            val action = Intent(Intent.ACTION_EDIT, Uri.parse(mediaData))
            action.putExtra("was_get_content_intent", isGetContentAction)
            action.putExtra("media_name", mediaName)
            action.setClassName(packageName, "com.QuadaVan.Mp3CutterMusicCutter.screen.CutterMediaActivity")
            startActivityForResult(action, editRequestCode)
        } catch (ign: Exception) {

        }
    }

    // The cutter's saved sound goes back to the app that asked for content
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, leaves this list open.
        if (requestCode == editRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    /**
     * Internal media
     */
    private fun queryInternalMedia(selection: String, selectionArgs: Array<String>?): Cursor {
        // managedQuery ties the cursor to this activity's lifecycle.
        val c = managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaActivity.Companion.internalProjection, selection, selectionArgs,
            MediaStore.Audio.Media.DEFAULT_SORT_ORDER)
        return c

    }

    /**
     * External media
     */
    private fun queryExternalMedia(selection: String, selectionArgs: Array<String>?): Cursor {
        val c = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaActivity.Companion.externalProjection, selection, selectionArgs,
            MediaStore.Audio.Media.DEFAULT_SORT_ORDER)
        return c
    }

    /**
     * Create a cursor over external and internal audio with a supported extension,
     * optionally filtered by title, artist or album
     */
    private fun queryMedia(searchString: String?): Cursor {
        val extensions: MutableList<String> = ArrayList()

        val extensions3 = AudioFormats.getSupportedExtensions()
        // With two extensions x and y the clause ends up as (((_DATA LIKE ?) OR (_DATA LIKE ?)))
        // AND (_DATA NOT LIKE ?), with args %.x, %.y and %espeak-data/scratch%.
        var whereClause = "("
        for (i in extensions3.indices) {
            extensions.add("%." + extensions3[i])
            // The clause starts as "(", so length above 1 means a term is already present and
            // needs an OR.
            if (whereClause.length > 1) {
                whereClause += " OR "
            }
            whereClause += "(_DATA LIKE ?)"
        }
        whereClause += ")"
        whereClause = "(" + whereClause + ") AND (_DATA NOT LIKE ?)"
        // This argument is added after the extension arguments so it lines up with the NOT LIKE
        // placeholder that follows them.
        extensions.add("%espeak-data/scratch%")
        if (searchString != null && searchString.isNotEmpty()) {
            val searchWhere = "%$searchString%"
            // The term is matched as a substring in three columns. The same argument is added
            // three times because each ? takes one value.
            whereClause = "(" + whereClause + " AND ((TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?)))"
            extensions.add(searchWhere)
            extensions.add(searchWhere)
            extensions.add(searchWhere)
        }


        // Both queries get the same clause and arguments. External rows come first in the merged
        // cursor, which the activity then manages.
        val c = MergeCursor(arrayOf(queryExternalMedia(whereClause, extensions.toTypedArray()), queryInternalMedia(whereClause, extensions.toTypedArray())))
        startManagingCursor(c)
        return c
    }


    private fun showErrorDialog(dialogMessage: CharSequence) {
        // The dialog cannot be cancelled, so OK, which finishes the activity, is the only way out.
        AlertDialog.Builder(this)
            .setTitle(resources.getText(R.string.alert_title_failure))
            .setMessage(dialogMessage)
            .setPositiveButton(R.string.alert_ok_button, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // After the user hits OK, don't create this activity
                    finish()
                }
            })
            .setCancelable(false)
            .show()
    }

    companion object {
        /**
         * The fifth column is the content URI as a double-quoted constant, so each row names its
         * source. onCreate reads only TITLE, SIZE and DATA by name.
         */
        private val internalProjection = arrayOf(MediaStore.Audio.Media._ID, // 0
            MediaStore.Audio.Media.DATA, // 1
            MediaStore.Audio.Media.TITLE, // 2
            MediaStore.Audio.Media.SIZE, // 3
            "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\""
        )
        private val externalProjection = arrayOf(MediaStore.Audio.Media._ID, // 0
            MediaStore.Audio.Media.DATA, // 1
            MediaStore.Audio.Media.TITLE, // 2
            MediaStore.Audio.Media.SIZE, // 3
            "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"" // 4
        )
    }
}
