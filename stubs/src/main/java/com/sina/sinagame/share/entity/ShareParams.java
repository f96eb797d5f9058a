/*
 * Stand-in for the share SDK's ShareParams (outside code that no registry serves): what one share
 * sends to a platform.
 */
package com.sina.sinagame.share.entity;

import android.graphics.Bitmap;

public class ShareParams {
    public String title;
    public String text;
    public String web_url;
    public Bitmap img;
    public String imgUrl;
    public String appname;

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
