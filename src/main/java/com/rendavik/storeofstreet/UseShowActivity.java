/*
 * Shows the usage-guide page: an empty POST fetches an HTML fragment from the user-centre service,
 * and the page is loaded into a WebView with a style prefix that scales images to the view width.
 */
package com.rendavik.storeofstreet;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rendavik.app.volley.VolleyPost;

import java.util.HashMap;
import java.util.Map;

public class UseShowActivity  extends LZL_BaseActivity {
    WebView webview;
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_usershow);
        ((TextView) findViewById(R.id.title)).setText("\u4f7f\u7528\u6559\u7a0b");
    }

    @Override
    public void initViews() {
        webview = (WebView)findViewById(R.id.webview);
        // Caching is disabled so the page reflects the service's current content.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void initData() {
        Map<String, String> maps = new HashMap<String, String>();
        String url="http://service.shopdemo.example/WebService_UCenter.asmx/User28Use_JiaoCheng";
        new VolleyPost(UseShowActivity.this, url, maps){
            @Override
            protected String getPageIndex() {
                return null;
            }
            @Override
            protected void pullJson(String json) {
                if (json != null) {
                    // The style rule limits images to 100% of the WebView width with proportional
                    // height; a null response leaves the view blank.
                    webview.loadDataWithBaseURL(null, "<style> img { max-width:100% ; height:auto;}  </style>" + json, "text/html", "UTF-8", null);

                }
            }
        };
    }

    @Override
    public void afterViewCreated() {
    }
}
