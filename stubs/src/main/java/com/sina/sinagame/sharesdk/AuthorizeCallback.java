/*
 * Stand-in for the share SDK's AuthorizeCallback (outside code that no registry serves): told
 * which platform the user picked in a share menu.
 */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public abstract class AuthorizeCallback {

    public void onPlatformSelected(PlatformType platformType) {
    }
}
