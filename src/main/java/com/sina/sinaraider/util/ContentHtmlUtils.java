package com.sina.sinaraider.util;

import android.content.Context;
import android.text.TextUtils;

import com.sina.sinaraider.constant.PrefKeyConstant;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.usercredit.MouldManager;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds the HTML pages of answers shown in the app (see UrlParamParser for the ids and links of
 * their pictures).
 */
public final class ContentHtmlUtils {

    /** Side margin of a content page, in CSS pixels, on each side. */
    private static final int PAGE_MARGIN = 10;

    /** Text sizes in CSS pixels, by PrefKeyConstant.FONT_SIZE_LEVELS index. */
    private static final int[] FONT_SIZES = {16, 18, 20, 22, 26};
    /**
     * Markup means '<' followed by a letter, '/' or '!' (a tag, closing tag, comment or doctype).
     * Text like "a < b" or "<3" is not markup, so it gets escaped.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[A-Za-z/!]");

    private ContentHtmlUtils() {
    }

    /**
     * The answer page: {@code mould} (MouldManager.getAnswerDetailMould) with its text size and
     * content filled in. In the answer's content each picture's placeholder (its img_id) becomes
     * the picture {@code ImageID_n}, n its place in the answer's image list, sized by
     * scaleImageSize; pictures whose placeholder is not in the content follow it. A content
     * without HTML is shown as paragraphs of its lines.
     */
    public static String buildContentHtml(Context context, String mould, AnswerDetailModel model,
            ContentConfig config) {
        // The content is made HTML before the placeholders are replaced, so the picture elements
        // are never escaped.
        String content = toHtml(model.getContent());
        StringBuilder rest = new StringBuilder();
        List<ImageModel> images = model.getAttribute() == null ? null : model.getAttribute().getImages();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                ImageModel image = images.get(i);
                // A null entry is skipped but keeps its index, so ImageID_n still matches the nth
                // item of the list.
                if (image == null) {
                    continue;
                }
                int[] size = scaleImageSize(context, image.getWidth(), image.getHeight());
                String element = pictureHtml("ImageID_" + i,
                        " width=\"" + size[0] + "\" height=\"" + size[1] + "\"");
                String placeholder = image.getImg_id();
                // Every occurrence of the placeholder is replaced.
                if (!TextUtils.isEmpty(placeholder) && content.contains(placeholder)) {
                    content = content.replace(placeholder, element);
                } else {
                    // Pictures not placed in the text follow it in list order, each in its own
                    // paragraph.
                    rest.append("<p>").append(element).append("</p>");
                }
            }
        }
        // With no mould the page is the content placeholder alone, so the result is just the
        // content.
        String page = mould == null ? MouldManager.PLACEHOLDER_CONTENT : mould;
        String level = config == null ? PrefKeyConstant.FONT_SIZE_LEVELS[1] : config.getFontSizeLevel();
        // The mould gets the level name, not pixels. The font size is filled in first, so a
        // font-size placeholder inside the answer's own text is left as it stands.
        return page.replace(MouldManager.PLACEHOLDER_FONT_SIZE, level)
                .replace(MouldManager.PLACEHOLDER_CONTENT, content + rest);
    }

    /**
     * A picture of a built page, {@code id}, first shown as loading, in its link.
     */
    static String pictureHtml(String id, String attributes) {
        // Relative to the page's base URL, the link becomes BASE_URL + "?SNImgTag=" + id. id goes
        // in unescaped, so it must hold no quotes; attributes must start with a space.
        return "<a href=\"?SNImgTag=" + id + "\"><img id=\"" + id + "\" class=\"loading\" alt=\"图片加载中\""
                + attributes + "></a>";
    }

    /**
     * Content as HTML: as it is when it holds markup, otherwise its lines escaped as paragraphs.
     */
    static String toHtml(String content) {
        if (content == null) {
            return "";
        }
        if (HTML_TAG.matcher(content).find()) {
            return content;
        }
        StringBuilder html = new StringBuilder();
        // Splits on \n or \r\n. Blank lines are dropped, and each line is escaped so its < and &
        // show as text.
        for (String line : content.split("\\r?\\n")) {
            if (line.trim().length() > 0) {
                html.append("<p>").append(TextUtils.htmlEncode(line)).append("</p>");
            }
        }
        return html.toString();
    }

    /**
     * The text size in CSS pixels of a PrefKeyConstant.FONT_SIZE_LEVELS level (the second one's
     * for an unknown level).
     */
    static int fontSizeOf(String level) {
        for (int i = 0; i < PrefKeyConstant.FONT_SIZE_LEVELS.length; i++) {
            if (PrefKeyConstant.FONT_SIZE_LEVELS[i].equals(level)) {
                // FONT_SIZES needs an entry for every level, in the same order.
                return FONT_SIZES[i];
            }
        }
        return FONT_SIZES[1];
    }

    /**
     * How a content page is shown: its text size level, one of PrefKeyConstant.FONT_SIZE_LEVELS.
     */
    public static final class ContentConfig {
        private final String fontSizeLevel;

        public ContentConfig(String fontSizeLevel) {
            this.fontSizeLevel = fontSizeLevel;
        }

        public String getFontSizeLevel() {
            return fontSizeLevel;
        }
    }

    /**
     * The size, {width, height} in CSS pixels, an image of {@code width} x {@code height} is
     * shown at in a content page: as it is when it fits the page's width, otherwise narrowed to
     * that width with its ratio kept. An image of unknown size (0 or less) takes the page's width
     * at 4:3.
     */
    public static int[] scaleImageSize(Context context, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        // Screen width in CSS pixels, less the margin on both sides: 1080 px at density 3 gives
        // 360 - 20 = 340.
        int pageWidth = (int) (context.getResources().getDisplayMetrics().widthPixels / density) - 2 * PAGE_MARGIN;
        if (width <= 0 || height <= 0) {
            // Unknown size on a 340 page gives {340, 255}.
            return new int[]{pageWidth, pageWidth * 3 / 4};
        }
        if (width <= pageWidth) {
            return new int[]{width, height};
        }
        // long keeps height × pageWidth from overflowing int: 1000x800 on a 340 page gives {340,
        // 272}.
        return new int[]{pageWidth, (int) ((long) height * pageWidth / width)};
    }
}
