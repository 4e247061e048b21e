/*
 * Reuses the web screen and, after its setup, replaces the title text and recolors the title bar
 * and title from two color strings in the intent. The static listener is one shared slot, so
 * whichever listener was set last serves every open store page.
 */
package com.telnotix.driver.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnotix.driver.R;

/**
 * 积分商城：打开 "url" 给出的商城页面，标题栏用 "navColor"，标题文字用 "titleColor"。
 */
public class CreditActivity extends WebBrowserActivity {
	/** 商城页面的分享、登录、积分刷新和复制券码由打开商城的页面处理 */
	public static CreditsListener creditsListener;

	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onLoginClick(WebView webView, String currentUrl);

		void onLocalRefresh(WebView mWebView, String credits);

		void onCopyCode(WebView webView, String code);
	}

	@Override
	public void initView() {
		super.initView();
		setTitleName("积分商城");
		TextView title = (TextView) findViewById(R.id.titleName);
		((View) title.getParent()).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
		title.setTextColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
	}
}
