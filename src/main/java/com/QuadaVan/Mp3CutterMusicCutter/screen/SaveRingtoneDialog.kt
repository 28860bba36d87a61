/*
 * Shows a dialog that asks for a file name and a sound type, then reports both back through the
 * Message it was given. The constructor fills the spinner with four labels, selects the ringtone
 * entry and writes the starting name as the original name plus that label. When the user picks
 * another type, the name is rewritten only if it still equals the generated text for the previous
 * type. Save puts the typed text and the spinner position into the message and sends it. It may
 * then request an interstitial ad before dismissing.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Message
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.QuadaVan.Mp3CutterMusicCutter.R
import com.QuadaVan.Mp3CutterMusicCutter.utils.Ads

class SaveRingtoneDialog(context: Context, resources: Resources, private val mOriginalName: String, private val mResponse: Message) : AppCompatDialog(context) {
    private val filenameInput: EditText
    private val typeSpinner: Spinner
    private val typeNames: ArrayList<String>
    /**
     * Index of the type whose label was last written into the name; updateFileName compares
     * against it to tell whether the user has edited the name.
     */
    private var selectedType: Int = 0

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_save_file)

        filenameInput = findViewById<EditText>(R.id.filename) as EditText
        setTitle(resources.getString(R.string.file_save_title))

        // Labels are added in the order of the TYPE_ constants, because the spinner position is
        // used as the type index and sent as arg1.
        typeNames = ArrayList<String>()
        typeNames.add(resources.getString(R.string.type_music))
        typeNames.add(resources.getString(R.string.type_alarm))
        typeNames.add(resources.getString(R.string.type_notification))
        typeNames.add(resources.getString(R.string.type_ringtone))

        val adapter = ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, typeNames)
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item)

        typeSpinner = findViewById<Spinner>(R.id.ringtone_type) as Spinner
        typeSpinner.setAdapter(adapter)
        // The selection and selectedType are both set before updateFileName(false), so the first
        // name is built from the ringtone label.
        typeSpinner.setSelection(TYPE_RINGTONE)
        selectedType = TYPE_RINGTONE

        // Passing false skips the edit check while the field is still empty: an original name
        // "song" becomes "song <ringtone label>".
        updateFileName(false)
        typeSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, v: View,
                                        position: Int, id: Long) {
                updateFileName(true)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        })

        val saveButton = findViewById<TextView>(R.id.save) as TextView
        saveButton.setOnClickListener(View.OnClickListener {
            // obj gets the Editable returned by getText, and arg1 gets the spinner position (0
            // music, 1 alarm, 2 notification, 3 ringtone).
            mResponse.obj = filenameInput.getText()
            mResponse.arg1 = typeSpinner.getSelectedItemPosition()
            mResponse.sendToTarget()
            // The ad is requested unless "is_ads" in the "Ringtone" preferences is 1; a missing
            // key reads as 0, so it is requested.
            if (context.getSharedPreferences("Ringtone", Context.MODE_PRIVATE).getInt("is_ads", 0) != 1) {
                val id = "ca-app-pub-0000000000000000/0000000000"
                val dfp_code = "/00000000/00000000"
                // The first id is tried first and the second is handed on as the fallback key.
                Ads.loadInterstitial(context, id, dfp_code)
            }
            dismiss()
        })

        val cancelButton = findViewById<TextView>(R.id.cancel) as TextView
        cancelButton.setOnClickListener(View.OnClickListener { dismiss() })
    }

    @SuppressLint("SetTextI18n")
    private fun updateFileName(atString: Boolean) {
        // Example: the name reads "song <ringtone label>" and the user picks alarm, so the text
        // matches and becomes "song <alarm label>". If the user had typed "mine", nothing matches
        // and the method returns; selectedType stays on ringtone, so later changes still compare
        // against the ringtone text.
        if (atString) {
            // leave a name the user has edited untouched
            val currentText = filenameInput.getText()
            val new = mOriginalName + " " + typeNames.get(selectedType)
            if (!new.contentEquals(currentText))
                return
        }

        val type = typeNames.get(typeSpinner.getSelectedItemPosition())
        filenameInput.setText(mOriginalName + " " + type)
        // selectedType moves only when the text is actually written.
        selectedType = typeSpinner.getSelectedItemPosition()
    }

    /**
     * Values are spinner positions, matching the order of typeNames.
     */
    companion object {
        val TYPE_MUSIC = 0
        val TYPE_ALARM = 1
        val TYPE_NOTIFICATION = 2
        val TYPE_RINGTONE = 3
    }
}
