/*
 * Shows the rules of one round: the "id" extra is read on create, the WebView is set up with zoom
 * off, and initData posts the id and loads the returned HTML, or shows the no-content view when
 * the reply is empty.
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

public class YiyuanBuyProductRulesActivity extends BaseActivity {

	public void back(View v) {
		finish();
	}

	private WebView webView;
	/**
	 * Prepended to the returned HTML so images fit the WebView width and keep their aspect ratio.
	 */
	public String webView_css = "<style> img { max-width:100% ; height:auto;}  </style>";
	private String id;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_yiyuanbuy_product_rules);
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		// Zoom is turned off entirely.
		webSettings.setBuiltInZoomControls(false);
	}

	@Override
	public void afterViewCreated() {
	}

	@Override
	public void initData() {
		String url = "http://service.shop.example/WebService_Shopping.asmx/Shopping17OneProductRules";
		Map<String, String> map = new HashMap<String, String>();
		map.put("Id", id);
		new VolleyPost(this, url, map) {
			@Override
			protected void pullJson(String json) {
				// A null or empty reply shows the placeholder; any other text is loaded as UTF-8
				// HTML behind the CSS prefix, with no base URL.
				if (json != null && json.length() > 0) {
					findViewById(R.id.nocontent).setVisibility(View.GONE);
					webView.loadDataWithBaseURL(null, webView_css + json, "text/html", "utf-8", null);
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

}
