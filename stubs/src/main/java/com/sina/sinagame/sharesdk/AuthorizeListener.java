/*
 * Stand-in for the share SDK's AuthorizeListener (outside code that no registry serves): the steps
 * of a platform sign-in or share. Every hook does nothing unless overridden. In this stand-in no
 * platform is reachable, so a sign-in ends in onAuthorizeFailure and a share in onClientStateError.
 */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public abstract class AuthorizeListener {

    public void onAuthorizeSuccess(PlatformType platform) {
    }

    public void onUserInfoReceived(PlatformType platform, String token) {
    }

    public void onAuthorizeFailure(PlatformType platform) {
    }

    public void onClientStateError(PlatformType platform, String error) {
    }

    public void onAuthorizeCanceled(PlatformType platform) {
    }

    public void onUserInfoFailure(PlatformType platform) {
    }

    public void onPlatformClick(PlatformType platform) {
    }

    public void onShareDone(PlatformType platform) {
    }

    public void onLogout(PlatformType platform) {
    }
}
