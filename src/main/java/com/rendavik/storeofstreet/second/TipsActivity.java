/*
 * Shows the tips page: it posts to the product reminder service and renders the returned HTML in a
 * WebView, prefixed with a style block that scales images. An empty or null response shows the
 * nocontent view instead.
 */
package com.rendavik.storeofstreet.second;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 小贴士页面
 */
public class TipsActivity extends BaseActivity {

	private WebView webViewTips;

	public void back(View v) {
		finish();
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_tips);
	}

	@Override
	public void initViews() {
		webViewTips = (WebView) findViewById(R.id.webViewTips);

		// 获取 webview 的设置
		WebSettings webSettings = webViewTips.getSettings();
		// 支持Java脚本
		webSettings.setJavaScriptEnabled(true);
		// 不允许文件读取
		webSettings.setAllowFileAccess(false);
		// 不使用内置缩放控件
		webSettings.setBuiltInZoomControls(false);

		// 请求小贴士内容
		String url = "http://service.shop.example/WebService_Product.asmx/Product06GetProductReminder";
		Map<String, String> map = new HashMap<String, String>();
		// Constructing this anonymous VolleyPost is the only request call made; its response is
		// handled in pullJson.
		new VolleyPost(this, url, map) {

			@Override
			protected void pullJson(String json) {

				if (json != null && json.length() > 0) {
					findViewById(R.id.nocontent).setVisibility(View.GONE);
					// The stylesheet string is prepended to the returned HTML, and the base URL is
					// null.
					webViewTips.loadDataWithBaseURL(null, webView_css + json,
							"text/html", "utf-8", null);
				} else {
					findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
				}

			}

			@Override
			protected String getPageIndex() {
				return null;
			}
		};
	}

	@Override
	public void initData() {
	}

	@Override
	public void afterViewCreated() {
	}

	// 样式
	public String webView_css = "<style> img { max-width:100% ; height:auto;}  </style>";
}
