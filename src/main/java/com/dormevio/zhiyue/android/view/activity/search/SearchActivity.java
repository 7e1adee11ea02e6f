/*
 * Checks a trimmed keyword, runs an ArticleSearchLoader with it and fills the list with the titles
 * it returns. The pressed button stays disabled from onBeginLoad until handle.
 */
package com.dormevio.zhiyue.android.view.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.ayncio.ArticleSearchLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen: a keyword, and the titles of the articles that match it.
 */
public class SearchActivity extends ZhiyueActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		final ListView list = (ListView) findViewById(R.id.search_list);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				String keyword = ((TextView) findViewById(R.id.search_keyword)).getText().toString().trim();
				if (StringUtils.isBlank(keyword)) {
					// A keyword made only of spaces trims to empty and stops here, with no request
					// sent.
					notice("请输入关键字");
					return;
				}
				new ArticleSearchLoader(((ZhiyueApplication) getApplication()).getZhiyueModel(), keyword).setCallback(new ArticleSearchLoader.Callback() {
					public void onBeginLoad() {
						// Disabling the button keeps a second search from starting while this one
						// is still running.
						v.setEnabled(false);
					}

					public void handle(VoArticleDetail[] articles, Exception error) {
						// Re-enabled before the error check, so the user can also retry after a
						// failure.
						v.setEnabled(true);
						if (error != null) {
							notice("搜索失败");
							return;
						}
						List<String> titles = new ArrayList<String>();
						for (VoArticleDetail article : articles) {
							titles.add(article.getTitle());
						}
						if (titles.isEmpty()) {
							notice("没有找到相关文章");
						}
						// Runs even when nothing matched, so an empty adapter replaces the
						// previous search's results.
						list.setAdapter(new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, titles));
					}
				}).execute();
			}
		});
	}
}
