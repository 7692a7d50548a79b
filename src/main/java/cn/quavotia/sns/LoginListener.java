/*
 * Callback for a sign-in: onSuccess gets the LoginToken, onError a message.
 */
package cn.quavotia.sns;

import cn.quavotia.sns.model.LoginToken;

public interface LoginListener {
    void onSuccess(LoginToken token);

    void onError(String error);
}
