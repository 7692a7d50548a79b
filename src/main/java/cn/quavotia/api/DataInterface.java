package cn.quavotia.api;

import cn.quavotia.model.MasterCiyu;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The data server (RetrofitUtils.DATA_SERVER).
 */
public interface DataInterface {
    /** One word's details; null when the server does not know the word. */
    @GET("ciyu/detail")
    Call<MasterCiyu> fetchCiyuDetail(@Query("ciyu") String ciyu);
}
