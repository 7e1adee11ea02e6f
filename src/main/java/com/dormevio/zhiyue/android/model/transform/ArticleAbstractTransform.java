package com.dormevio.zhiyue.android.model.transform;

/**
 * The short plain-text summary of an article's text.
 */
public class ArticleAbstractTransform {
    static final int MAX_LENGTH = 60;

    public String transform(String text) {
        String summary = text.replaceAll("\\s+", " ").trim();
        // Runs of whitespace become one space first. Past 60 characters, the first 60 are kept and
        // "…" is added.
        return summary.length() > MAX_LENGTH ? summary.substring(0, MAX_LENGTH) + "…" : summary;
    }
}
