/*
 * Resolves a pending WebView JavaScript dialog as cancelled when the dialog itself is cancelled;
 * the dialog is dismissed first, then the stored JsResult is cancelled in a way chosen by the
 * mode.
 */
package com.garmedex.app;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class JsResultCancelListener implements DialogInterface.OnCancelListener {
    public final JsResult $result;
    public final int mode;

    public JsResultCancelListener(JsResult jsResult, int mode) {
        this.mode = mode;
        this.$result = jsResult;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int mode = this.mode;
        JsResult jsResult = this.$result;
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                jsResult.cancel();
                break;
            case 1:
                dialogInterface.dismiss();
                jsResult.cancel();
                break;
            // Any mode other than 0 or 1 requires the stored result to be a JsPromptResult, or
            // this cast throws.
            default:
                JsPromptResult jsPromptResult = (JsPromptResult) jsResult;
                dialogInterface.dismiss();
                jsPromptResult.cancel();
                break;
        }
    }
}
