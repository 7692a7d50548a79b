/*
 * Shows the recognition history of one name, read from the intent's PARAM_1 extra, which also
 * becomes the header text. Each page request asks the server for entries older than startTime
 * filtered by that name, and passes the answer to updateList with the refresh flag.
 */
package cn.quavotia.ai.recognition;

import cn.quavotia.ai.recognition.model.RecognizeResult;
import cn.quavotia.api.QuavotiaCallback;
import cn.quavotia.data.Constant;
import cn.quavotia.utils.RetrofitUtils;

import java.util.List;

/** The recognition history of one name (param_1_). */
public class RecognizeByNameActivity extends RecognitionHistoryActivity {
    protected String name;

    @Override
    protected void initData() {
        name = getIntent().getStringExtra(Constant.Params.PARAM_1);
        setHeaderText(name);
    }

    @Override
    protected void queryOld(long startTime, boolean isRefresh) {
        // Keeps whatever the base query step does before the name-filtered request is sent.
        super.queryOld(startTime, isRefresh);
        RetrofitUtils.buildConfigServer(getApplicationContext()).create(RecognitionInterface.class).queryOldRecognizeResultByName(startTime, name).enqueue(new QuavotiaCallback<List<RecognizeResult>>() {
            @Override
            public void onSuccess(List<RecognizeResult> recognizeResults) {
                // Runs on success only; a failed call reaches QuavotiaCallback.onFailed, which
                // shows a toast.
                updateList(recognizeResults, isRefresh);
            }
        });
    }
}
