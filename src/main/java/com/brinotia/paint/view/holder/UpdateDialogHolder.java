package com.brinotia.paint.view.holder;

import android.app.Dialog;

/**
 * What the update dialog hands to its listener.
 */
public class UpdateDialogHolder {
    public Dialog dialog;

    public UpdateDialogHolder(Dialog dialog) {
        this.dialog = dialog;
    }
}
