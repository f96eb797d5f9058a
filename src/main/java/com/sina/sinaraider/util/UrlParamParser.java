package com.sina.sinaraider.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageGroupModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeVedioModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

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
     * The article page: {@code template} (res/raw/sinanewsarticles) with {{title}},
     * {{update_time}}, {{content}} and {{relate_news}} filled in. The content is the article's
     * text, at the text size chosen in the settings, followed by its pictures (ImageID_n), the
     * first picture of each picture group (ImageGroupID_n) and its video posters
     * (video_poster_n, youku_video_poster_n); a related article n is a link to
     * "RecommendTagAID_n".
     */
    public static String buildArticleHtml(Context context, String template, RaiderDetailInfoModel model) {
        StringBuilder content = new StringBuilder();
        // The size level from the settings, turned into pixels; it applies to the text and
        // captions inside this div.
        int fontSize = ContentHtmlUtils.fontSizeOf(ContentEncoder.getContentConfig(context).getFontSizeLevel());
        content.append("<div style=\"font-size:").append(fontSize).append("px\">")
                .append(ContentHtmlUtils.toHtml(model.getContent()));
        RaiderDetailInfoAttributeModel attribute = model.getAttribute();
        if (attribute != null) {
            List<RaiderDetailInfoAttributeImageModel> images = attribute.getImages();
            // i also counts null entries, so n in ImageID_n stays the picture's position in the
            // model's list even when some entries are skipped.
            for (int i = 0; images != null && i < images.size(); i++) {
                RaiderDetailInfoAttributeImageModel image = images.get(i);
                if (image != null) {
                    content.append("<p>").append(ContentHtmlUtils.pictureHtml("ImageID_" + i, ""));
                    appendCaption(content, image.getDesc());
                    content.append("</p>");
                }
            }
            List<RaiderDetailInfoAttributeImageGroupModel> groups = attribute.getImgGroup();
            for (int i = 0; groups != null && i < groups.size(); i++) {
                RaiderDetailInfoAttributeImageGroupModel group = groups.get(i);
                // A null or empty group gets no picture, but i still counts it, so n in
                // ImageGroupID_n is the group's index in getImgGroup.
                if (group != null && group.getList() != null && group.getList().size() > 0) {
                    content.append("<p>").append(ContentHtmlUtils.pictureHtml("ImageGroupID_" + i, ""));
                    // For example, a group of 5 pictures gets the caption "图集，共5张".
                    appendCaption(content, "图集，共" + group.getList().size() + "张");
                    content.append("</p>");
                }
            }
            appendPosters(content, "video_poster_", attribute.getVideos());
            appendPosters(content, "youku_video_poster_", attribute.getYoukuVideos());
        }
        content.append("</div>");

        StringBuilder related = new StringBuilder();
        List<NewsDetaiComeListModel> news = model.getRelateNews();
        for (int i = 0; news != null && i < news.size(); i++) {
            NewsDetaiComeListModel item = news.get(i);
            if (item != null) {
                // A relative link; n is the index in getRelateNews, with null entries counted.
                related.append("<a href=\"RecommendTagAID_").append(i).append("\">")
                        .append(escape(item.getAbstitle())).append("</a>");
            }
        }

        // A null template gives "", so the page comes back empty.
        String page = template == null ? "" : template;
        // Plain values are HTML-escaped, while content and related are inserted as the HTML built
        // above. Each placeholder is replaced at every place it occurs.
        return page.replace("{{title}}", escape(model.getAbstitle()))
                .replace("{{update_time}}", escape(TimeFormatter.formatTime(model.getUpdateTime())))
                .replace("{{content}}", content)
                .replace("{{relate_news}}", related);
    }

    private static void appendCaption(StringBuilder html, String caption) {
        if (!TextUtils.isEmpty(caption)) {
            html.append("<br><span class=\"desc\">").append(escape(caption)).append("</span>");
        }
    }

    /**
     * A poster box per video, its picture set by the page's script once fetched, in a link to
     * {@code <base>?SNVideoTag=<its url>&tagID=<the box's id>} that plays it.
     */
    private static void appendPosters(StringBuilder html, String idPrefix,
            List<RaiderDetailInfoAttributeVedioModel> videos) {
        for (int i = 0; videos != null && i < videos.size(); i++) {
            // A missing video or url gives an empty SNVideoTag, so the box ids still match the
            // list positions.
            String url = videos.get(i) == null || videos.get(i).getUrl() == null ? "" : videos.get(i).getUrl();
            // Uri.encode escapes &, = and ? inside the url so it stays a single parameter. "&amp;"
            // is the HTML form of the & between the two parameters.
            html.append("<a href=\"?SNVideoTag=").append(Uri.encode(url)).append("&amp;tagID=").append(idPrefix).append(i)
                    .append("\"><div id=\"").append(idPrefix).append(i)
                    .append("\" style=\"height:180px;margin:8px 0;background:#222222 center/cover no-repeat\"></div></a>");
        }
    }

    private static String escape(String text) {
        // Null becomes "", so a missing field leaves its placeholder blank.
        return text == null ? "" : TextUtils.htmlEncode(text);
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
        // Empty pieces, from "a=1&&b" or a trailing "&", are skipped.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            // Only the first '=' splits the pair: "a=b=c" maps a to "b=c".
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // When a name repeats, its last value is kept.
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            // URLDecoder also turns '+' into a space. A bad escape such as "%zz" throws, and the
            // text is then returned undecoded.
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
        // The two link forms from the class comment, for example <base>?error&ImageID_2 or
        // <base>?SNImgTag=ImageID_2.
        String href = base + "?" + (error ? "error&" + elementId : "SNImgTag=" + elementId);
        String alt = error ? "图片加载失败，点击重试" : "图片加载中";
        // elementId and state go inside single-quoted script strings. The script does nothing when
        // the page lacks the element, and it changes the link only when the picture's parent is an
        // <a>.
        return "(function(){var e=document.getElementById('" + elementId + "');if(!e)return;"
                + "e.className='" + state + "';e.alt='" + alt + "';"
                + "var a=e.parentNode;if(a&&a.tagName=='A'){a.href='" + href + "';}})();";
    }
}
