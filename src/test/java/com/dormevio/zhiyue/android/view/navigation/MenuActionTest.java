/*
 * Robolectric tests of screens opened from the main frame: posting to a clip, searching, a web
 * page from the "更多" grid, and the QR-scan path. open builds a fresh MainFrameActivity, clicks the
 * matching footer item and then the matching grid item, and builds whichever activity the main
 * screen started from its intent. Tests then fill fields with type and check toasts, adapter
 * contents and the URL last loaded into the WebView. titles reads clip cards straight from the app
 * model, so a post is checked where it was stored, not only on screen.
 */
package com.dormevio.zhiyue.android.view.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.view.activity.fixnav.MainFrameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActionTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void postShowsInChosenClip() throws Exception {
		Activity post = open("投稿", null);
		AdapterView<?> clips = post.findViewById(R.id.post_clip);
		assertEquals(Arrays.asList("头条", "生活"), items(clips.getAdapter()));
		// Index 1 is "生活", the second entry asserted above; after posting, the test expects the
		// post in clip "12".
		clips.setSelection(1);
		type(post, R.id.post_title, "新店开业");
		type(post, R.id.post_text, "街角的面包店今天开业。");
		post.findViewById(R.id.btn_post).performClick();
		AppRule.waitFor(post::isFinishing);
		assertEquals("投稿成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新店开业", titles("12").get(0));
	}

	@Test
	public void blankTextIsNotSent() throws Exception {
		Activity post = open("投稿", null);
		type(post, R.id.post_title, "只有标题");
		post.findViewById(R.id.btn_post).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// The test expects that clicking with blank text left nothing in clip "11"'s cards.
		assertFalse(titles("11").contains("只有标题"));
	}

	@Test
	public void searchListsMatchingTitles() throws Exception {
		Activity search = open("搜索", null);
		type(search, R.id.search_keyword, "公园");
		search.findViewById(R.id.btn_search).performClick();
		AdapterView<?> list = search.findViewById(R.id.search_list);
		// The list has no adapter until results arrive, so a non-null adapter is the signal to
		// read it.
		AppRule.waitFor(() -> list.getAdapter() != null);
		// The results are compared as sets, so their order is not checked.
		assertEquals(new HashSet<>(Arrays.asList("公园步道完工", "周末去哪儿踏青")), new HashSet<>(items(list.getAdapter())));
	}

	@Test
	public void blankKeywordIsRefused() throws Exception {
		Activity search = open("搜索", null);
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(((AdapterView<?>) search.findViewById(R.id.search_list)).getAdapter());
	}

	@Test
	public void pluginLoadsClipUrl() throws Exception {
		Activity web = open("更多", "应用");
		assertEquals("应用", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
		assertEquals("http://main.service.example/ext/app", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void qrScanLoadsScannedText() throws Exception {
		Activity web = open("更多", "扫一扫");
		ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		// receiveResult feeds RESULT_OK and the SCAN_RESULT extra back to the web screen's result
		// callback, standing in for the scanner app's answer.
		shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://main.service.example/ext/qr"));
		assertEquals("http://main.service.example/ext/qr", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void qrScanWithoutScannerSaysSo() throws Exception {
		// With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
		// that no activity resolves, so the scan intent fails here as it would on a device without
		// a scanner.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity web = open("更多", "扫一扫");
		assertEquals("没有找到二维码扫描程序", ShadowToast.getTextOfLatestToast());
		assertTrue(web.isFinishing());
	}

	/** Starts the app, taps the footer item and then the MORE grid item (if any); returns the screen opened. */
	static Activity open(String footer, String grid) throws Exception {
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		AppRule.waitFor(() -> main.findViewById(R.id.nav_fix_footer) != null);
		ViewGroup footerItems = main.findViewById(R.id.nav_fix_footer);
		for (int i = 0; i < footerItems.getChildCount(); i++) {
			if (AppRule.texts(footerItems.getChildAt(i)).contains(footer)) {
				footerItems.getChildAt(i).performClick();
			}
		}
		GridView more = main.findViewById(R.id.more_grid);
		// When grid is null, the condition fails before the adapter is touched. Each item view
		// comes fresh from getView, so performClick reaches only listeners the adapter set on that
		// view, not the grid's item-click listener.
		for (int i = 0; grid != null && i < more.getAdapter().getCount(); i++) {
			View item = more.getAdapter().getView(i, null, more);
			if (AppRule.texts(item).contains(grid)) {
				item.performClick();
			}
		}
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The clicks must have started an explicit intent: with none started the intent is null,
		// and an implicit one has no component to name the class.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static List<String> items(Adapter adapter) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(adapter.getItem(i).toString());
		}
		return out;
	}

	static List<String> titles(String clipId) throws Exception {
		List<String> out = new ArrayList<>();
		for (CardMeta card : ((ZhiyueApplication) RuntimeEnvironment.getApplication()).getZhiyueModel().queryClipCards(clipId)) {
			// Only the first element of each card is read, its article's title, in the order the
			// model returns.
			out.add(card.get(0).getArticle().getTitle());
		}
		return out;
	}
}
