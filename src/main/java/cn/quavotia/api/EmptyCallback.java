package cn.quavotia.api;

/**
 * For calls whose answer is not needed: a success is dropped, a failure is shown.
 */
public class EmptyCallback<T> extends QuavotiaCallback<T> {
    @Override
    public void onSuccess(T result) {
    }
}
