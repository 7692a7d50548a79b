/*
 * Receives a result with an int code; InputDialog passes code 0.
 */
package cn.quavotia.listener;

public interface CallbackListener<T> {
    void select(T result, int code);
}
