/*
 * onCreate fills the clip spinner from the model's app clips and quits when init fails. The post
 * button checks the text, builds an ArticleDraft for the chosen clip and runs ArticlePostLoader,
 * whose callback reports the result.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.UploadStat;
import com.dormevio.zhiyue.android.utils.ClipSpinner;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.ayncio.ArticlePostLoader;

/**
 * The post screen: a clip one can post to, a title and a text, posted as an article of that clip.
 */
public class TougaoActivity extends ZhiyueActivity {
	final ClipSpinner clipSpinner = new ClipSpinner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate applies the app theme, so it must come before setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tougao);
		final ZhiyueModel model = ((ZhiyueApplication) getApplication()).getZhiyueModel();
		// the server takes posts only into normal clips
		if (!clipSpinner.init((Spinner) findViewById(R.id.post_clip), model.getAppClips(), 0, new ClipSpinner.ClipCallback() {
			// Answers true for each clip whose column type is not normal.
			public boolean filter(ClipMeta clipMeta) {
				return clipMeta.getColumnType() != ClipMeta.ColumnType.normal;
			}
		})) {
			// init reported failure, so the screen shows a notice and closes. The return stops the
			// rest of onCreate.
			notice("没有可投稿的频道");
			finish();
			return;
		}
		clipSpinner.setAdapter(new ClipSpinAdapter(this, clipSpinner.getClipArray()));
		findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				String text = ((TextView) findViewById(R.id.post_text)).getText().toString();
				// A blank text stops here with a notice; the title may be empty.
				if (StringUtils.isBlank(text)) {
					notice("请输入内容");
					return;
				}
				// Stamped with the current time, marked UPLOADING, and aimed at the clip selected
				// when the button is tapped.
				ArticleDraft draft = new ArticleDraft(System.currentTimeMillis(), text, UploadStat.UPLOADING, clipSpinner.getClipId());
				draft.setTitle(((TextView) findViewById(R.id.post_title)).getText().toString());
				new ArticlePostLoader(model, draft).setCallback(new ArticlePostLoader.Callback() {
					public void onBeginLoad() {
						// Disabling the tapped button keeps a second tap from posting twice while
						// the load runs.
						v.setEnabled(false);
					}

					public void handle(ActionMessage message, Exception error) {
						v.setEnabled(true);
						// Only code 0 counts as success. Otherwise the server's message is shown,
						// or a fixed text when no message came back.
						if (message != null && message.getCode() == 0) {
							notice("投稿成功");
							finish();
						} else {
							notice(message != null ? message.getMessage() : "投稿失败");
						}
					}
				}).execute();
			}
		});
	}
}
