/*
 * Reuses the sharesdk WXEntryActivity unchanged under this app's own package.
 */
package com.sina.sinaraider.ylzt.wxapi;

public final class WXEntryActivity extends com.sina.sinagame.sharesdk.WXEntryActivity {
}
