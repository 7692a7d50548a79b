/*
 * Shows past recognition results in a list that grows as older pages are loaded, and serves as a
 * base screen that subclasses adapt by overriding initData, queryOld and queryNew. onCreate sets
 * the header, wires the pull-up loader and the list, then starts the first load from the current
 * time. Each page arrives through updateList, which merges it into the shared results list, sorts
 * it and hands it to the adapter. Row actions come back through listener: sharing fetches an
 * explanation, delete removes a row after the server confirms it, and tag or user taps open
 * filtered screens.
 */
package cn.quavotia.ai.recognition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.quavotia.R;
import cn.quavotia.activity.base.BaseActivity;
import cn.quavotia.ai.recognition.model.RecObjectDescription;
import cn.quavotia.ai.recognition.model.RecognizeResult;
import cn.quavotia.api.QuavotiaCallback;
import cn.quavotia.component.dialog.CardShareDialog;
import cn.quavotia.data.Constant;
import cn.quavotia.utils.RetrofitUtils;
import cn.quavotia.utils.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class RecognitionHistoryActivity extends BaseActivity {
    protected ListView listView;
    protected RecognitionHistoryAdapter adapter;
    protected SmartRefreshLayout smartRefreshLayout;
    protected CardShareDialog explainDialog;
    /**
     * Created on the first updateList call, so it is null until a page arrives; it is kept sorted
     * and is read by the adapter, findRecognizeResultById and the min and max time helpers.
     */
    protected List<RecognizeResult> results;
    @Override
    public int getLayoutId() {
        return R.layout.activity_recognize_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first so a subclass's header text is set before the views are wired;
        // initView then triggers the first load.
        initData();
        initView();
    }

    protected void initData(){
        setHeaderText(R.string.quavotia_recognize_history);
    }

    protected void initView(){
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        //为SmartRefreshLayout设置监听器
        smartRefreshLayout.setEnableRefresh(false); //只保留上拉加载更多
        // Each pull-up asks for entries older than the oldest one shown, and passes isRefresh
        // false so the page is appended rather than replacing the list.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                queryOld(getMinTime(),false);
            }

        });
        adapter = new RecognitionHistoryAdapter(getApplicationContext(),results,listener);
        listView = findViewById(R.id.lv_recognize_list);
        listView.setAdapter(adapter);
        // The first load starts from the current time with isRefresh true, so updateList clears
        // anything already in results before adding the page.
        queryOld(new Date().getTime(),true);
    }

    /**
     * Receives row actions from RecognitionHistoryAdapter; subclasses inherit it because initView
     * passes it to the adapter.
     */
    protected RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onImage(RecognizeResult recognizeResult) {//保存图片用于分享
            // The dialog opens at once with the image and name; the explanation is filled in
            // later, and only if the dialog held in explainDialog is still showing when the reply
            // comes.
            explainDialog = new CardShareDialog(RecognitionHistoryActivity.this,recognizeResult.getRecognizeRawImage(),recognizeResult.getName(), null,getString(R.string.share_qr_title));
            explainDialog.show();
            RetrofitUtils.buildConfigServer(getApplicationContext())
                    .create(RecognitionInterface.class)
                    .queryRecognizeExplain(recognizeResult.getName())
                    .enqueue(new QuavotiaCallback<RecObjectDescription>() {
                        @Override
                        public void onSuccess(RecObjectDescription description) {
                            if (explainDialog!= null && explainDialog.isShowing()){
                                explainDialog.updateExplain(description.getDescription());
                                explainDialog.updateDesc(description.getSpell());
                            }
                        }
                    });
        }

        @Override
        public void onDelete(View deleteView) {
            // The delete view's tag must hold the result id as a Long; a missing tag or another
            // type fails at this cast.
            long imageId = (long) deleteView.getTag();
            RetrofitUtils.buildConfigServer(getApplicationContext()).create(RecognitionInterface.class).deleteRecognizeResult(imageId).enqueue(new QuavotiaCallback<RecognizeResult>() {
                @Override
                public void onSuccess(RecognizeResult recognizeResult) {
                    // Only a reply with a negative state counts as a deletion; a null reply or a
                    // state of zero or above leaves the list unchanged. The row to drop is found
                    // by the id in the reply.
                    if (recognizeResult == null || recognizeResult.getState() >= 0){return;}
                    RecognizeResult currRecGroup = findRecognizeResultById(recognizeResult.getId());
                    results.remove(currRecGroup);
                    adapter.updateList(results);
                }
            });
        }

        @Override
        public void onTag(String tag) {//点击了标签
            // Empty tags are ignored; otherwise the tag is passed as PARAM_1 to the by-name
            // screen.
            if (StringUtils.isEmpty(tag)){return;}
            Intent intent = new Intent(RecognitionHistoryActivity.this,RecognizeByNameActivity.class);
            intent.putExtra(Constant.Params.PARAM_1,tag);
            startActivity(intent);
        }
        @Override
        public void onUser(long userId) {//点击了用户
            Intent intent = new Intent(RecognitionHistoryActivity.this,RecognizeByUserActivity.class);
            intent.putExtra(Constant.Params.PARAM_1,userId);
            startActivity(intent);
        }
    };


    /**
     * Linear scan comparing ids with ==; returns the first match, or null when no result has that
     * id.
     */
    protected RecognizeResult findRecognizeResultById(long id){
        for (RecognizeResult recGroup : results){
            if (recGroup.getId() == id){
                return recGroup;
            }
        }
        return null;
    }

    protected void queryNew(long startTime,boolean isRefresh){
        // Zero or negative times are rejected, and getMinTime and getMaxTime return 0 for an empty
        // or missing list, so a query without an anchor time stops here. Otherwise the load-more
        // indicator is closed.
        if (startTime <= 0){
            return;
        }
        smartRefreshLayout.finishLoadMore();
    }

    protected void queryOld(long startTime,boolean isRefresh){
        if (startTime <= 0){
            return;
        }
    }

    /**
     * Merges one page: with isRefresh the old entries are dropped first, then everything is
     * re-sorted by RecognizeResult's own ordering, so the sort depends on RecognizeResult being
     * Comparable. The load-more spinner is finished after each page.
     */
    protected void updateList(List<RecognizeResult> recognizeResults,boolean isRefresh){
        if (results == null){
            results = new ArrayList<>();
        }
        if (isRefresh){
            results.clear();
        }
        results.addAll(recognizeResults);
        Collections.sort(results);
        adapter.updateList(results);
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Zero doubles as "not set yet", so the first entry seeds the minimum. With create times 300,
     * 100, 200 the value goes 300, then 100, and stays 100. A null or empty list returns 0, which
     * queryOld rejects.
     */
    public long getMinTime(){
        if (results == null){
            return 0;
        }
        long minTime = 0;
        for (RecognizeResult recGroup : results){
            if (minTime == 0){
                minTime = recGroup.getCreateTime().getTime();
                continue;
            }
            if (minTime > recGroup.getCreateTime().getTime()){
                minTime = recGroup.getCreateTime().getTime();
            }
        }
        return minTime;
    }

    /**
     * Mirrors getMinTime: create times 300, 100, 500 give 300, then 500. A null or empty list
     * returns 0.
     */
    public long getMaxTime(){
        if (results == null){
            return 0;
        }
        long maxTime = 0;
        for (RecognizeResult recGroup : results){
            if (maxTime == 0){
                maxTime = recGroup.getCreateTime().getTime();
                continue;
            }
            if (maxTime < recGroup.getCreateTime().getTime()){
                maxTime = recGroup.getCreateTime().getTime();
            }
        }
        return maxTime;
    }

}
