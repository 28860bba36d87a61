/*
 * Shows a title-less save_dialog with two buttons and reports the pressed one through a
 * caller-supplied Message. A click puts that button's view id into arg1, sends the Message to its
 * target handler and closes the dialog.
 */
package com.QuadaVan.Mp3CutterMusicCutter.screen;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.QuadaVan.Mp3CutterMusicCutter.R;

public final class SaveDialog extends Dialog {
    private final Message response;

    public SaveDialog(Context context, Message mResponse) {
        super(context);
        this.response = mResponse;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.save_dialog);

        this.findViewById(R.id.button_make_default).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SaveDialog.this.sendResult(R.id.button_make_default);
            }
        }));
        this.findViewById(R.id.button_do_nothing).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SaveDialog.this.sendResult(R.id.button_do_nothing);
            }
        }));
    }


    /**
     * Only arg1 is written, so any what, obj or arg2 the caller set on the Message reaches the
     * handler unchanged.
     */
    private void sendResult(int value) {
        Message message = this.response;
        message.arg1 = value;
        message.sendToTarget();
        this.dismiss();
    }
}
