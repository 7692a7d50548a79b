/*
 * Builds and shows the app-update dialog. Each show call makes a new UpdateDialog from a
 * ModelUpdate. Its submit and cancel buttons call the UpdateDialogListener with a holder of the
 * dialog. setState, setMessage and setProgress let a download, such as DownloadCallback, drive the
 * same dialog afterwards.
 */
package com.brinotia.paint.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotia.paint.R;
import com.brinotia.paint.model.ModelUpdate;
import com.brinotia.paint.view.holder.UpdateDialogHolder;

/**
 * Shows the update dialog: the update's content, a progress bar and submit/cancel buttons.
 */
public class UpdateDialogManager {
    private static UpdateDialogManager instance;

    public static synchronized UpdateDialogManager getInstance() {
        if (instance == null) {
            instance = new UpdateDialogManager();
        }
        return instance;
    }

    public void show(Activity activity, ModelUpdate update, UpdateDialogListener listener) {
        // The manager keeps no reference to the dialog; later changes go through the holder the
        // listener receives.
        new UpdateDialog(activity, update, listener).show();
    }

    public interface UpdateDialogListener {
        void onSubmit(UpdateDialogHolder holder);

        void onCancel(UpdateDialogHolder holder);
    }

    public static class UpdateDialog extends Dialog {
        /**
         * Submit labels by state index; states 2 and 3 share the same label.
         */
        private static final String[] SUBMIT_TEXTS = {"立即更新", "取消下载", "进入", "进入"};
        /** 0: download not started, 1: downloading, 2: download failed, 3: downloaded */
        public int state;
        public final TextView content;
        public final ProgressBar progress;
        public final Button submit, cancel;
        private final boolean force;

        public UpdateDialog(Context context, ModelUpdate update, final UpdateDialogListener listener) {
            super(context);
            setContentView(R.layout.dialog_update);
            // Back presses and outside touches don't close it, so the dialog ends only through
            // what the listener does.
            setCancelable(false);
            content = findViewById(R.id.tv_update_content);
            progress = findViewById(R.id.pb_update);
            submit = findViewById(R.id.btn_update_submit);
            cancel = findViewById(R.id.btn_update_cancel);
            force = update.isForce();
            content.setText(update.getContent());
            final UpdateDialogHolder holder = new UpdateDialogHolder(this);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubmit(holder);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancel(holder);
                }
            });
            // Starts in state 0, which also hides the progress bar and shows cancel unless the
            // update is forced.
            setState(0);
        }

        /** A forced update can't be cancelled before its download. */
        public void setState(int state) {
            this.state = state;
            // state indexes SUBMIT_TEXTS, so only 0 to 3 are valid; another value throws
            // ArrayIndexOutOfBoundsException after state is stored.
            submit.setText(SUBMIT_TEXTS[state]);
            // The bar shows only while downloading, state 1.
            progress.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            cancel.setVisibility(state == 0 && !force ? View.VISIBLE : View.GONE);
        }

        public void setMessage(String message) {
            content.setText(message);
        }

        public void setProgress(int value) {
            progress.setProgress(value);
        }
    }
}
