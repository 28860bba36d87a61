/*
 * Non-cancellable progress dialog that inflates the loading_dialog layout at full screen width and
 * shows an optional message.
 */
package com.QuadaVan.Mp3CutterMusicCutter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuadaVan.Mp3CutterMusicCutter.R;

public class LoadingDialog extends Dialog {

    TextView messageView;
    String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        messageView = findViewById(R.id.message_tv);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside touches cannot dismiss the dialog, so the caller must dismiss
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A blank or whitespace-only message leaves the layout's own text in place.
        if (!message.trim().equals("")) {
            messageView.setText(message);
        }
    }
}
