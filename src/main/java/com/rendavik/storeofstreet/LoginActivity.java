/*
 * Login form prefilled with the saved phone number. After both fields pass the empty checks it
 * posts the user name, an MD5 hash of the password and a token from AESUtils. On success it shows
 * a toast and closes. It extends BaseActivity directly, so it registers and unregisters itself in
 * myApp.list_activities by hand.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.EditText;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.internet.Login;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements SuccessListener {
	private EditText editTextUserName, editTextPw;
	private String userName;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_login);
		myApp.list_activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myApp.list_activities.remove(this);
	}

	@Override
	public void initViews() {
		editTextUserName = (EditText) findViewById(R.id.editTextUserName);
		editTextPw = (EditText) findViewById(R.id.editTextPw);
	}

	@Override
	public void initData() {
		editTextUserName.setText(PreferenceHelper.readString(this, "userinfo",
				"phone"));
	}

	@Override
	public void afterViewCreated() {

	}

	public void back(View v) {
		finish();
	}

	public void regiest(View v) {
		Tools.startActivity(this, RegiestActivity.class);
	}

	public void login(View v) {
		// Both fields are trimmed, so input of only spaces counts as empty, and the password is
		// trimmed before hashing.
		userName = editTextUserName.getText().toString().trim();
		String passWord = editTextPw.getText().toString().trim();
		if ("".equals(userName)) {
			Tools.showToast(this, "用户名不能为空！");
		} else if ("".equals(passWord)) {
			Tools.showToast(this, "密码不能为空！");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			// The token here is derived from the user name, unlike the user-id tokens on other
			// screens.
			map.put("Token",
					AESUtils.encode(userName).replaceAll("\n", ""));
			map.put("UserName", userName);
			map.put("Password", Tools.MD5(passWord));
			Login login = new Login(this,
					"http://api.streetshop.example/WebService_UCenter.asmx/GetLanding",
					map);
			login.setOnSuccessListener(this);
		}
	}

	public void forgetPw(View v) {
		Tools.startActivity(this, ForgetPwActivity.class);
	}

	@Override
	public void onSuccess(String all_door) {
		Tools.showToast(this, "登陆成功！");
		finish();
	}
}
