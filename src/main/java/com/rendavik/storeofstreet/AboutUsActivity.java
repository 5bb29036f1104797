/*
 * Shows an about page: sets a fixed title, then posts an empty parameter map to a web service and
 * renders the returned HTML text in a WebView.
 */
package com.rendavik.storeofstreet;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rendavik.app.volley.VolleyPost;

import java.util.HashMap;

public class AboutUsActivity extends LZL_BaseActivity {

	WebView webview;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_aboutus);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("关于临街");
	}

	@Override
	public void initViews() {
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// The cache mode is set in initViews, before initData loads content, so the WebView does
		// not reuse cached resources for this page.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public void initData() {
		new VolleyPost(this, "http://service.shop-api.example/WebService_UCenter.asmx/User27About_LinkJie", new HashMap<String, String>()) {
			
			@Override
			protected String getPageIndex() {
				return null;
			}
			
			@Override
			protected void pullJson(String response) {				
				if (response != null) {
					// The prepended style rule caps every image at the view width and keeps its
					// aspect ratio; with a null base URL, relative links in the response resolve
					// against about:blank.
					webview.loadDataWithBaseURL(null, "<style> img { max-width:100% ; height:auto;}  </style>" + response, "text/html", "UTF-8", null);
				}
				}
			};
	}

	@Override
	public void afterViewCreated() {		
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}
		
	
	
	public void toagreement(View v){
		
	}
}
