/*
 * Shows the recognition history of one user, whose id comes from the intent's PARAM_1 extra. Each
 * page request asks for entries older than startTime from that user and passes the answer to
 * updateList.
 */
package cn.quavotia.ai.recognition;

import cn.quavotia.ai.recognition.model.RecognizeResult;
import cn.quavotia.api.QuavotiaCallback;
import cn.quavotia.data.Constant;
import cn.quavotia.utils.RetrofitUtils;

import java.util.List;

/** The recognition history of one user (param_1_, the user id). */
public class RecognizeByUserActivity extends RecognitionHistoryActivity {
    protected long userId;

    @Override
    protected void initData() {
        super.initData();
        // Defaults to 0 when the extra is missing, and that 0 is then sent as the userId filter.
        userId = getIntent().getLongExtra(Constant.Params.PARAM_1, 0);
    }

    @Override
    protected void queryOld(long startTime, boolean isRefresh) {
        super.queryOld(startTime, isRefresh);
        RetrofitUtils.buildConfigServer(getApplicationContext()).create(RecognitionInterface.class).queryOldRecognizeResultByUser(startTime, userId).enqueue(new QuavotiaCallback<List<RecognizeResult>>() {
            @Override
            public void onSuccess(List<RecognizeResult> recognizeResults) {
                // Reached only on success; a failed call shows a toast and updateList is not
                // called.
                updateList(recognizeResults, isRefresh);
            }
        });
    }
}
