/*
 * The kinds of draft that TougaoDraft.type() reports for a subclass.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public enum DraftType {
    article, article_post
}
