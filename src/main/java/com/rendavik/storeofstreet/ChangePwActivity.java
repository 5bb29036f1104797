/*
 * Lets a signed-in user change the login password. submit checks the three fields in a fixed order
 * and shows one toast for the first failure. Otherwise it posts the user id, both passwords as MD5
 * hashes and an AES token of the user id to the user-center service. On a yes reply the screen
 * closes; otherwise the server's Exception text is shown.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 * 
 */
public class ChangePwActivity extends LZL_BaseActivity {
	private EditText editTextOldPw, editTextPw, editTextPw1;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_changepw);
		((TextView) findViewById(R.id.title)).setText("修改登录密码");
	}

	@Override
	public void initViews() {
		editTextOldPw = (EditText) findViewById(R.id.editTextOldPw);
		editTextPw = (EditText) findViewById(R.id.editTextPw);
		editTextPw1 = (EditText) findViewById(R.id.editTextPw1);
	}

	@Override
	public void initData() {

	}

	@Override
	public void afterViewCreated() {

	}

	public void submit(View v) {
		String oldPw = editTextOldPw.getText().toString().trim();
		String passWord = editTextPw.getText().toString().trim();
		String passWord1 = editTextPw1.getText().toString().trim();
		// An empty userId from the base class is treated as not signed in, so no other field is
		// checked.
		if ("".equals(userId)) {
			Tools.showToast(this, "请先登录！");
		} else if ("".equals(oldPw)) {
			Tools.showToast(this, "原密码不能为空！");
		} else if ("".equals(passWord)) {
			Tools.showToast(this, "密码不能为空！");
		} else if ("".equals(passWord1)) {
			Tools.showToast(this, "确认密码不能为空！");
		} else if (!passWord.equals(passWord1)) {
			Tools.showToast(this, "密码输入不一致！");
		} else if (passWord.equals(oldPw)) {
			Tools.showToast(this, "新密码不能与原密码相同！");
		} else {
			// Starts the request state that pullJson ends with onRequestEnd before any other
			// handling, so it is ended on every reply, empty or not.
			onRequest("");
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			map.put("oldPassword", Tools.MD5(oldPw));
			map.put("newPassword", Tools.MD5(passWord));
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			new VolleyPost(this, "http://service.streetshop.example/WebService_UCenter.asmx/User24UserChangePassword", map) {
				@Override
				protected void pullJson(String json) {
					ChangePwActivity.this.onRequestEnd();
					if (json == null || json.equals("")) {
						Tools.showToast(ChangePwActivity.this, "网络可能有问题！");
						return;
					}
					// Only the first element's BoolSuccess decides the outcome. Any other value
					// shows the server's Exception message and keeps the screen open.
					JSONObject obj = JSON.parseArray(json).getJSONObject(0);
					if ("yes".equals(obj.getString("BoolSuccess"))) {
						Tools.showToast(ChangePwActivity.this, "密码修改成功！");
						ChangePwActivity.this.finish();
					} else {
						Tools.showToast(ChangePwActivity.this, obj.getString("Exception"));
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
