/*
 * Fetches the delivery explanation as HTML with an empty POST and shows it in a WebView.
 * Constructing the VolleyPost is the only call made here, and its pullJson override receives the
 * response text.
 */
package com.rendavik.storeofstreet;

import android.webkit.WebView;
import android.widget.TextView;

import com.rendavik.app.volley.VolleyPost;

import java.util.HashMap;
import java.util.Map;

/**
 * 配送说明
 *
 */
public class DistributionExplain extends LZL_BaseActivity{
	WebView webview;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_distributionexplain);
		((TextView)findViewById(R.id.title)).setText("配送说明");
	}

	@Override
	public void initViews() {
		webview = (WebView)findViewById(R.id.webview);
	}

	@Override
	public void initData() {
		Map<String,String> params = new HashMap<String,String>();
		new VolleyPost(this,"http://service.streetshop.example/WebService_UCenter.asmx/User22GetDistributionDetail",params){

			@Override
			protected void pullJson(String data) {
				if(data!=null){
					// A style rule is prepended so images never exceed the view width and keep
					// their aspect ratio. A null response leaves the view empty.
					webview.loadDataWithBaseURL(null, "<style> img { max-width:100% ; height:auto;}  </style>" + data,
							"text/html", "UTF-8", null);
				}
			}

			@Override
			protected String getPageIndex() {
				return null;
			}
		};
	}

	@Override
	public void afterViewCreated() {
		
	}

}
