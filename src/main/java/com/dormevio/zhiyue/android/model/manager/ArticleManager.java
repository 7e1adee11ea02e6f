package com.dormevio.zhiyue.android.model.manager;

/**
 * The articles' manager that CardMetaBuilder is given; nothing of it is called yet.
 */
public class ArticleManager {
}
