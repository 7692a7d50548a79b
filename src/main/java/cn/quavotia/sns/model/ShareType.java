package cn.quavotia.sns.model;

public enum ShareType {
    /** WeChat chat */
    WEIXIN,
    /** WeChat moments */
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
