/*
 * Stand-in for the share SDK's ShareMethod (com.sina.sinagame.share is outside code that no
 * registry serves): the buttons a share menu can hold. Share targets come before FUNCTION and
 * functions after it; the menus sort buttons by that order.
 */
package com.sina.sinagame.share;

public enum ShareMethod {
    SinaWeibo, Wechat, WechatMoment, QQ, QZone,
    FUNCTION,
    COLLECT, FONT, ACTIVATE, LAUNCH, DOWNLOAD, EDIT, DELETE, REPORT, REFRESH, COPY_URL, OPEN_URL
}
