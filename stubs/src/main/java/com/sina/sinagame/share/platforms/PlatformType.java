/*
 * Stand-in for the share SDK's PlatformType (outside code that no registry serves): the sign-in
 * and share platforms. The names match ShareMethod's share targets, which callers rely on.
 */
package com.sina.sinagame.share.platforms;

public enum PlatformType {
    SinaWeibo, Wechat, WechatMoment, QQ, QZone, MobileCom
}
