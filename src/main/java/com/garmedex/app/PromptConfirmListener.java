/*
 * Confirms a WebView JavaScript prompt with the text typed into its EditText, trimmed, after
 * dismissing the dialog.
 */
package com.garmedex.app;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class PromptConfirmListener implements DialogInterface.OnClickListener {
    public final EditText $input;
    public final JsPromptResult $result;

    public PromptConfirmListener(EditText editText, JsPromptResult jsPromptResult) {
        this.$input = editText;
        this.$result = jsPromptResult;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText input = this.$input;
        JsPromptResult result = this.$result;
        dialogInterface.dismiss();
        String text = input.getText().toString();
        // Strips leading and trailing characters up to and including ' '
        int end = text.length() - 1;
        boolean foundStart = false;
        int start = 0;
        while (start <= end) {
            // Until the first kept character is found the scan moves start forward; afterwards it
            // moves end backward from the last character.
            boolean isBlank = text.charAt(!foundStart ? start : end) <= ' ';
            if (foundStart) {
                if (!isBlank) {
                    break;
                } else {
                    end--;
                }
            } else if (isBlank) {
                start++;
            } else {
                foundStart = true;
            }
        }
        // For "  hi \n" the loop stops with start 2 and end 3, giving "hi"; an all-blank or empty
        // input leaves start past end and confirms an empty string.
        result.confirm(text.subSequence(start, end + 1).toString());
    }
}
