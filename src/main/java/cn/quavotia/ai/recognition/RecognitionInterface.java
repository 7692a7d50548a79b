package cn.quavotia.ai.recognition;

import cn.quavotia.ai.recognition.model.RecObjectDescription;
import cn.quavotia.ai.recognition.model.RecognizeResult;
import cn.quavotia.model.RecognizeResultRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Recognition history on the config server. "old" gives a page of entries created before startTime,
 * "new" the entries created after it, both newest first.
 */
public interface RecognitionInterface {
    @GET("recognize/old")
    Call<List<RecognizeResult>> queryOldRecognizeResult(@Query("startTime") long startTime);

    @GET("recognize/new")
    Call<List<RecognizeResult>> queryNewRecognizeResult(@Query("startTime") long startTime);

    @GET("recognize/old")
    Call<List<RecognizeResult>> queryOldRecognizeResultByName(@Query("startTime") long startTime, @Query("name") String name);

    @GET("recognize/old")
    Call<List<RecognizeResult>> queryOldRecognizeResultByUser(@Query("startTime") long startTime, @Query("userId") long userId);

    @POST("recognize")
    Call<RecognizeResult> postRecognize(@Body RecognizeResultRequest request);

    /** Answers the entry with a negative state once deleted, null for an unknown id. */
    @DELETE("recognize/{id}")
    Call<RecognizeResult> deleteRecognizeResult(@Path("id") long id);

    @GET("recognize/explain")
    Call<RecObjectDescription> queryRecognizeExplain(@Query("name") String name);
}
