/*
 * Stand-in for the share SDK's ShareSelectModel (outside code that no registry serves): one
 * button of a share menu (its method, label and icon) with the content a share sends.
 */
package com.sina.sinagame.share.entity;

import android.graphics.Bitmap;

import com.sina.sinagame.share.ShareMethod;

public class ShareSelectModel {
    private ShareMethod method;
    private String icon_name;
    private int iconId;
    private boolean visible = true;

    private String title;
    private String content;
    private String web_url;
    private Bitmap image;
    private String imgUrl;
    private String appname;

    public ShareSelectModel() {
    }

    public ShareSelectModel(ShareMethod method, String icon_name, String title, String content, int iconId) {
        this.method = method;
        this.icon_name = icon_name;
        this.title = title;
        this.content = content;
        this.iconId = iconId;
    }

    /** Takes the share content of another model; the button itself (method, label, icon) stays. */
    public void cloneAttribute(ShareSelectModel other) {
        if (other == null || other == this) {
            return;
        }
        title = other.title;
        content = other.content;
        web_url = other.web_url;
        image = other.image;
        imgUrl = other.imgUrl;
        appname = other.appname;
    }

    public ShareMethod getMethod() { return method; }
    public String getIcon_name() { return icon_name; }
    public int getIconId() { return iconId; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getWeb_url() { return web_url; }
    public void setWeb_url(String web_url) { this.web_url = web_url; }
    public Bitmap getImage() { return image; }
    public void setImage(Bitmap image) { this.image = image; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getAppname() { return appname; }
    public void setAppname(String appname) { this.appname = appname; }
}
