/*
 * Wraps an AlertDialog holding a single-line text field of at most maxLength characters. The
 * dialog is built once in the constructor and shown by show. OK passes the typed text with code 0
 * to the listener; cancel just closes.
 */
package cn.quavotia.component.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

import cn.quavotia.listener.CallbackListener;

/**
 * Asks for one line of text of at most maxLength characters; OK hands it to the listener (code 0).
 */
public class InputDialog {
    private final AlertDialog dialog;

    public InputDialog(Activity activity, String title, int maxLength, CallbackListener<String> listener) {
        EditText input = new EditText(activity);
        // A fixed id lets the view system save and restore the typed text when the dialog is
        // recreated.
        input.setId(android.R.id.edit);
        input.setSingleLine();
        // The filter cuts typed and pasted text at maxLength characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.select(input.getText().toString(), 0))
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    public void show() {
        dialog.show();
    }
}
