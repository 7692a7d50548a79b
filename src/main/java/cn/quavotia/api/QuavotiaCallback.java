package cn.quavotia.api;

import com.brinotia.paint.MyApplication;

import cn.quavotia.utils.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands a successful body to onSuccess and any failure to onFailed, which
 * shows it as a toast unless a caller overrides it.
 */
public abstract class QuavotiaCallback<T> implements Callback<T> {

    public abstract void onSuccess(T result);

    public void onFailed(String errorMessage) {
        ToastUtils.showSystemLongToast(MyApplication.getInstance(), errorMessage);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFailed("HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailed(String.valueOf(t.getMessage()));
    }
}
