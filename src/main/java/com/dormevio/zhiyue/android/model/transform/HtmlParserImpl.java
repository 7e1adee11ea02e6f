/*
 * parse makes two passes over the same HTML. Regexes first pull each img tag's src and width into
 * an ImageInfo, then the tags are stripped to leave the text.
 */
package com.dormevio.zhiyue.android.model.transform;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an article body's HTML: its text, and its images with their width capped.
 */
public class HtmlParserImpl {
    /**
     * The tag match ignores case, but SRC and WIDTH are case-sensitive and need double-quoted
     * values, so src='a' or SRC="a" yields no image.
     */
    static final Pattern IMG = Pattern.compile("<img\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern SRC = Pattern.compile("src=\"([^\"]*)\"");
    static final Pattern WIDTH = Pattern.compile("width=\"(\\d+)\"");

    public static class Body {
        final String text;
        final List<ImageInfo> images;

        Body(String text, List<ImageInfo> images) {
            this.text = text;
            this.images = images;
        }

        public String getText() {
            return text;
        }

        public List<ImageInfo> getImages() {
            return images;
        }
    }

    public Body parse(String html, int maxImageWidth) {
        // Null input gives an empty text and no images.
        if (html == null) {
            html = "";
        }
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        Matcher img = IMG.matcher(html);
        while (img.find()) {
            Matcher src = SRC.matcher(img.group(1));
            // An img without a src is skipped.
            if (src.find()) {
                ImageInfo image = new ImageInfo();
                image.setImageId(src.group(1));
                Matcher width = WIDTH.matcher(img.group(1));
                // A missing width takes the cap. Digits beyond the int range throw
                // NumberFormatException.
                int w = width.find() ? Integer.parseInt(width.group(1)) : maxImageWidth;
                // Example: width="800" with a cap of 640 gives 640, while width="300" keeps 300.
                image.setWidth(Math.min(w, maxImageWidth));
                images.add(image);
            }
        }
        // Tags become spaces so the words on either side stay apart. &amp; is decoded last, so
        // "&amp;lt;" becomes "&lt;" and not "<".
        String text = html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        return new Body(text.replaceAll("\\s+", " ").trim(), images);
    }
}
