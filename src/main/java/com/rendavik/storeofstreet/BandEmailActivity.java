/*
 * Submits an email for the stored user id and, once the server call succeeds, saves that email in
 * the userinfo preferences and closes.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.EditText;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.internet.JustDoSth;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱
 *
 */
public class BandEmailActivity extends BaseActivity {

	private EditText editTextEmail;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_band_email);
	}

	@Override
	public void initViews() {
		editTextEmail=(EditText) findViewById(R.id.editTextEmail);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void afterViewCreated() {
		
	}
	
	public void back(View v){
		finish();
	}
	
	public void sureCommit(View v){
		// Final, so the success callback stores exactly the value that was sent instead of reading
		// the field again.
		final String email=editTextEmail.getText().toString().trim();
		String userId = PreferenceHelper.readString(this, "userinfo", "userid");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("email", email);
		// The token is AESUtils.encode of the user id with newlines removed, the same scheme the
		// other user-center calls in this app use.
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		JustDoSth doSth = new JustDoSth(this, "http://service.shopstreet.example/WebService_UCenter.asmx/User01ModifyEmail", map);
		doSth.setOnSuccessListener(new SuccessListener() {
			@Override
			public void onSuccess(String tag) {
				PreferenceHelper.write(BandEmailActivity.this, "userinfo", "email", email);
				finish();
			}
		});
	}
}
