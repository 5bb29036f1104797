/*
 * Sends the text typed into the value field as user feedback and closes the screen when the server
 * reports success. The reply is read as a JSON array whose first object holds a BoolSuccess flag
 * and an Exception message. That message is shown as a toast for every reply that parses.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.TextView;

import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends LZL_BaseActivity{

	TextView value;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_feedback);
		((TextView)findViewById(R.id.title)).setText("意见反馈");
	}

	@Override
	public void initViews() {
		value = (TextView)findViewById(R.id.value);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void afterViewCreated() {
		
	}
	
	/**
	 * 提交
	 * @param v
	 */
	public void submit(View v){
		if(StringUtils.isEmpty(value.getText())){
			Tools.showToast(this, "请输入意见内容！");
		}else{
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("token",  AESUtils.encode(userId).replaceAll("\n", ""));
			params.put("userId",  userId);
			params.put("ContentInfo",  value.getText().toString());
			new VolleyPost(this,"http://service.streetshop.example/WebService_UCenter.asmx/User24SubContentInfo",params){
				@Override
				protected void pullJson(String data) {
					if(data!=null){
						try {
							// Only the first element of the returned array is read. A reply that
							// fails to parse is logged, and the screen stays open.
							JSONObject jobj = new JSONArray(data).getJSONObject(0);
							String result = jobj.getString("BoolSuccess");
							Tools.showToast(context,jobj.getString("Exception"));
							// Closes only when BoolSuccess is exactly yes.
							if("yes".equals(result))
								finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				protected String getPageIndex() {
					return null;
				}
				
			};
		}
	}

}
