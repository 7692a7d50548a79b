package cn.quavotia.api;

import cn.quavotia.sns.model.LoginUser;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The config server's users.
 */
public interface ConfigInterface {
    /** Creates the user, or finds it by its union id; the answer holds the server's device id. */
    @POST("users")
    Call<LoginUser> postUser(@Body LoginUser user);

    /** Stores the nickname and avatar of the user with this device id. */
    @PUT("users")
    Call<LoginUser> updateUser(@Body LoginUser user);

    @DELETE("users/{deviceId}")
    Call<LoginUser> deleteUser(@Path("deviceId") long deviceId);
}
