/*
 * Callback for fetching a user: onSuccess gets the LoginUser, onError a message.
 */
package cn.quavotia.sns;

import cn.quavotia.sns.model.LoginUser;

public interface FetchUserListener {
    void onSuccess(LoginUser user);

    void onError(String error);
}
