/*
 * Button click handler for WebView JavaScript dialogs: it dismisses the dialog, then resolves the
 * stored JsResult by the mode fixed at construction. Modes 0 and 2 confirm, mode 1 cancels, and
 * any other mode cancels it as a prompt result; the clicked button is not consulted.
 */
package com.garmedex.app;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class JsResultOkCancelListener implements DialogInterface.OnClickListener {
    public final JsResult $result;
    public final int mode;

    public JsResultOkCancelListener(JsResult jsResult, int mode) {
        this.mode = mode;
        this.$result = jsResult;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        JsResult jsResult = this.$result;
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                jsResult.confirm();
                break;
            case 1:
                dialogInterface.dismiss();
                jsResult.cancel();
                break;
            case 2:
                dialogInterface.dismiss();
                jsResult.confirm();
                break;
            // Reaching this branch needs a JsPromptResult, or the cast throws.
            default:
                JsPromptResult jsPromptResult = (JsPromptResult) jsResult;
                dialogInterface.dismiss();
                jsPromptResult.cancel();
                break;
        }
    }
}
