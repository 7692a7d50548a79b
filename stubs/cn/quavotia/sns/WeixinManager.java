package cn.quavotia.sns;

import android.content.Context;

import cn.quavotia.sns.model.LoginToken;
import cn.quavotia.sns.model.LoginUser;
import cn.quavotia.sns.model.ShareContent;
import cn.quavotia.utils.RetrofitUtils;
import cn.quavotia.utils.UniqueIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the WeChat SDK wrapper (README): WeChat is not rebuilt here. A share is recorded in
 * the order it was made. Sign-in gives a local account derived from this device: a token, then
 * its user.
 */
public class WeixinManager {
    public static final List<ShareContent> shared = new ArrayList<>();

    public static void share(Context context, ShareContent content) {
        shared.add(content);
    }

    /** Signs in at once as this device's account: its openid is derived from the installation id. */
    public static void login(Context context, LoginListener listener) {
        String openid = "wx" + Integer.toHexString(UniqueIDUtils.getUniqueId(context).hashCode());
        listener.onSuccess(new LoginToken(UUID.randomUUID().toString(), openid));
    }

    /** The token's user: union id, nickname and an avatar address in the object store, all from the openid. */
    public static void fetchUserInfo(LoginToken token, FetchUserListener listener) {
        LoginUser user = new LoginUser();
        user.setUnionid("union_" + token.getOpenid());
        user.setNickname("微信用户" + token.getOpenid().substring(2, 6));
        user.setHeadimgurl(RetrofitUtils.STORAGE_SERVER + "avatar/" + token.getOpenid() + ".jpg");
        listener.onSuccess(user);
    }
}
