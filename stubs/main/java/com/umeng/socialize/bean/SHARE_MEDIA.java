package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK's platforms (the ones the app lists).
 */
public enum SHARE_MEDIA {
    WEIXIN, DINGTALK, WEIXIN_CIRCLE, WEIXIN_FAVORITE
}
