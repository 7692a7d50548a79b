package com.brinotia.paint.callback;

/**
 * The answer of a request, on the main thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    /** code: the HTTP status, or -1 when there was none. */
    void onFailure(int code, Throwable error, String message);
}
