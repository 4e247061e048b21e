/*
 * Shows the page from the url extra with JavaScript on. The title comes from the title extra or,
 * if that is missing, from a fixed title picked by the action_key extra. The store screen extends
 * this class: it calls super.initView and then restyles the title bar.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;

/**
 * 网页：打开 URL 给出的地址，标题用 "title"，没有时按 "action_key" 取。
 */
public class WebBrowserActivity extends BaseActivity {
	public static final String URL = "url";
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_webbrowser);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		setLeftBg(R.drawable.image_return, "");
		String title = getIntent().getStringExtra("title");
		// TextUtils.isEmpty treats both null and an empty string as missing.
		if (TextUtils.isEmpty(title)) {
			title = titleOf(getIntent().getStringExtra("action_key"));
		}
		setTitleName(title);
		webView = (WebView) findViewById(R.id.wv_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra(URL));
	}

	@Override
	public void initListener() {
		// 页面内的链接仍在这里打开
		webView.setWebViewClient(new WebViewClient());
	}

	/**
	 * Maps a known action key to its screen title; an unknown key gives an empty title. The
	 * constant comes first in each comparison, so a null key returns an empty title instead of
	 * throwing.
	 */
	private String titleOf(String action) {
		if ("action_key_update".equals(action)) {
			return "版本更新";
		} else if ("action_deal".equals(action)) {
			return "服务协议";
		} else if ("action_key_grade".equals(action)) {
			return "等级说明";
		} else if ("action_about_telnotix".equals(action)) {
			return "关于我们";
		} else if ("action_money".equals(action)) {
			return "提现说明";
		} else if ("action_key_integral".equals(action)) {
			return "积分说明";
		}
		return "";
	}
}
