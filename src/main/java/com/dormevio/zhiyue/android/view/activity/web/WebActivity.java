/*
 * Either loads the given URL at once or, when opened with scan set, starts a QR scanner and loads
 * whatever text the scan returns. In both cases the header shows the name extra.
 */
package com.dormevio.zhiyue.android.view.activity.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The web page screen: a page titled with a clip's name. Opened to scan, it first asks the
 * scanner app for a QR code and loads the scanned text.
 */
public class WebActivity extends ZhiyueActivity {
	static final String URL = "url";
	static final String NAME = "name";
	static final String SCAN = "scan";

	WebView webView;

	public static void start(Activity activity, String url, String name, boolean scan) {
		activity.startActivity(new Intent(activity, WebActivity.class).putExtra(URL, url).putExtra(NAME, name).putExtra(SCAN, scan));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra(NAME));
		webView = (WebView) findViewById(R.id.web_view);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		if (!getIntent().getBooleanExtra(SCAN, false)) {
			webView.loadUrl(getIntent().getStringExtra(URL));
			return;
		}
		try {
			// A scanner app must answer this action; the request code 1 is not checked when the
			// result comes back.
			startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 1);
		} catch (ActivityNotFoundException e) {
			// With no app for the action, the screen closes, since it has nothing to load.
			notice("没有找到二维码扫描程序");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan or missing data closes the screen; otherwise the scanned text is loaded
		// as the page URL.
		if (resultCode == RESULT_OK && data != null) {
			webView.loadUrl(data.getStringExtra("SCAN_RESULT"));
		} else {
			finish();
		}
	}
}
