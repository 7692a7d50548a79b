/*
 * Builds and shows AlertDialogs: a confirm dialog with an optional check box, a result dialog
 * whose message is composed from gold, description and notice, and a plain tip with one OK button.
 * Both confirm variants go through show, which adds only the buttons whose text is non-null and
 * routes presses and cancellation to the DialogListener. Each method shows its dialog and returns
 * it, so callers can dismiss it later.
 */
package cn.quavotia.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;

/**
 * The quavotia screens' message dialogs. A null button text leaves that button out; closing the
 * dialog without a button counts as cancel.
 */
public class QuavotiaDialog {

    /**
     * Only submit must be implemented; check and cancel do nothing unless overridden.
     */
    public static abstract class DialogListener {
        public abstract void submit();

        public void check(boolean checked) {
        }

        public void cancel() {
        }
    }

    /** A message with submit and cancel buttons and, when checkText is given, a check box. */
    public static AlertDialog showDialog(Activity activity, String title, String message, String submit,
                                         String cancel, String checkText, DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (checkText != null) {
            CheckBox checkBox = new CheckBox(activity);
            checkBox.setText(checkText);
            // Each toggle reports the new state right away, before any button is pressed.
            checkBox.setOnCheckedChangeListener((view, checked) -> listener.check(checked));
            builder.setView(checkBox);
        }
        return show(builder, submit, cancel, listener);
    }

    /** A result: the gold won, a description, an optional notice, submit and cancel buttons. */
    public static AlertDialog showDialog(Activity activity, String title, int gold, String description, String submit,
                                         String cancel, String notice, DialogListener listener) {
        StringBuilder message = new StringBuilder();
        // A gold of 0 or below adds no gold line; e.g. gold 30, description "Well done" and a null
        // notice give "金币 +30\nWell done".
        if (gold > 0) {
            message.append("金币 +").append(gold).append('\n');
        }
        if (description != null) {
            message.append(description);
        }
        // The notice always starts on a new line, so with gold 0 and a null description the
        // message begins with a line break.
        if (notice != null) {
            message.append('\n').append(notice);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        return show(builder, submit, cancel, listener);
    }

    public static AlertDialog showTipDialog(Activity activity, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
        return dialog;
    }

    private static AlertDialog show(AlertDialog.Builder builder, String submit, String cancel, DialogListener listener) {
        if (submit != null) {
            builder.setPositiveButton(submit, (dialog, which) -> listener.submit());
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, (dialog, which) -> listener.cancel());
        }
        // Cancelling the dialog, for example with the back key, also calls cancel, so cancel can
        // run even when no cancel button was added.
        builder.setOnCancelListener(dialog -> listener.cancel());
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
