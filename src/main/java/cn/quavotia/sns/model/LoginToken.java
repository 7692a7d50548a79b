package cn.quavotia.sns.model;

/**
 * What a provider's sign-in gives back: the access token and the user's id with that provider.
 */
public class LoginToken {
    private String accessToken;
    private String openid;

    public LoginToken(String accessToken, String openid) {
        this.accessToken = accessToken;
        this.openid = openid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }
}
