/*
 * Shows a titled screen whose header depends on the tag extra, and only the msg tag configures
 * anything.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleWebViewActivity extends LZL_BaseActivity {

	WebView webView;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_simplewebview_layout);
	}

	@Override
	public void initViews() {
		// Callers must supply a tag extra, since equals is called on it directly; any tag other
		// than msg leaves the header as laid out.
		if(getIntent().getStringExtra("tag").equals("msg")){
			
			// A missing or empty title falls back to the default caption.
			String title = getIntent().getStringExtra("title");
			if(title!=null&&!title.equals(""))
				((TextView)findViewById(R.id.title)).setText(title);
			else
				((TextView)findViewById(R.id.title)).setText("信息详情");
			
			// The net effect of these steps is that title_right_imgopt ends up visible, showing
			// the launcher icon with padding10 on every side.
			findViewById(R.id.title_right_imgopt).setVisibility(View.GONE);
			
			((ImageView)findViewById(R.id.title_right_imgopt)).setImageResource(R.drawable.ic_launcher);
			((ImageView)findViewById(R.id.title_right_imgopt)).setVisibility(View.VISIBLE);
			
			int dimen = (int)getResources().getDimension(R.dimen.padding10);
			((ImageView)findViewById(R.id.title_right_imgopt)).setPadding(dimen,dimen,dimen,dimen);
		}
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void afterViewCreated() {
		
	}

}
