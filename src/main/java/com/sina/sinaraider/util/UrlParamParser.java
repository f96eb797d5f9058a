package com.sina.sinaraider.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Reads the links of the article and answer pages built in the app and writes the scripts that
 * change those pages.
 * <p>
 * A picture in such a page is an {@code img} with the id {@code ImageID_n} (n: its place in the
 * model's image list) or {@code ImageGroupID_n} (the first picture of group n), inside a link
 * to {@code <base>?SNImgTag=<id>}; while it fails to load the link is
 * {@code <base>?error&<id>}, which asks for it again. {@code <base>} is
 * AppConfigUtils.getBaseUrl.
 */
public final class UrlParamParser {

    private UrlParamParser() {
    }

    /**
     * The parameters of a query ("a=1&b=x%20y"): name to decoded value, "" for a name without
     * a value.
     */
    public static HashMap<String, String> parseParams(String query) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * A script that puts the picture {@code elementId} of the page in {@code state}: "loading"
     * (its link opens it) or "error" (its link asks for it again). The state is also the
     * picture's class, for the page's style sheet, and its alt text says it.
     */
    public static String buildImageStateScript(String elementId, String state) {
        String base = AppConfigUtils.getBaseUrl(null);
        boolean error = "error".equals(state);
        String href = base + "?" + (error ? "error&" + elementId : "SNImgTag=" + elementId);
        String alt = error ? "图片加载失败，点击重试" : "图片加载中";
        return "(function(){var e=document.getElementById('" + elementId + "');if(!e)return;"
                + "e.className='" + state + "';e.alt='" + alt + "';"
                + "var a=e.parentNode;if(a&&a.tagName=='A'){a.href='" + href + "';}})();";
    }
}
