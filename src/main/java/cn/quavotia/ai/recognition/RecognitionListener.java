package cn.quavotia.ai.recognition;

import android.view.View;

import cn.quavotia.ai.recognition.model.RecognizeResult;

/** Clicks on a row of the recognition history. */
public interface RecognitionListener {
    void onImage(RecognizeResult recognizeResult);

    /** The view's tag is the row's id (a Long). */
    void onDelete(View deleteView);

    void onTag(String tag);

    void onUser(long userId);
}
