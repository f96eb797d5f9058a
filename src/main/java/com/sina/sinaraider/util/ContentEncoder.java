package com.sina.sinaraider.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;

import com.sina.sinaraider.constant.PrefKeyConstant;
import com.sina.sinaraider.ylzt.BuildConfig;

/**
 * Text that goes to and comes from the server, and how content pages are shown.
 */
public final class ContentEncoder {

    private ContentEncoder() {
    }

    /**
     * User text made safe to send: the characters HTML gives meaning to (& < > " ') are written
     * as entities, since the server shows the text inside its pages. Null stays null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // Sized for the usual case; the entities only make it grow.
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    // &#39; rather than &apos;, which HTML 4 does not define.
                    out.append("&#39;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * A title from the server as plain text: tags dropped and entities turned back into their
     * characters. Null stays null.
     */
    @SuppressWarnings("deprecation")
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        // fromHtml also turns <br> and paragraphs into line breaks; clean() can fold those into
        // spaces.
        return Html.fromHtml(text).toString();
    }

    /**
     * Plain text tidied for one line of a list: runs of white space (line breaks included)
     * become one space, and the ends are trimmed. Null stays null.
     */
    public static String clean(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("[\\s\\u00A0\\u3000]+", " ").trim();
    }

    /**
     * How content pages are shown now: the text size chosen in the settings.
     */
    public static ContentHtmlUtils.ContentConfig getContentConfig(Context context) {
        // The second level is the default until the user picks one.
        String fontSize = PreferenceUtils.getString(context, PrefKeyConstant.FONT_SIZE_PREF_NAME,
                PrefKeyConstant.FONT_SIZE_PREF_KEY, PrefKeyConstant.FONT_SIZE_LEVELS[1]);
        return new ContentHtmlUtils.ContentConfig(fontSize);
    }

    /**
     * The installed version's name.
     */
    public static String getVersionName(Context context) {
        try {
            // versionName may be null when the manifest sets none; then BuildConfig's name is
            // used.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name != null) {
                return name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed under its own name: the build's
        }
        return BuildConfig.VERSION_NAME;
    }
}
