/*
 * Walks the user through setting or changing a pay password with GridPasswordView inputs. The
 * steps are: an optional old password, then the new one, then a confirmation. Each step hides its
 * container to reveal the next. The old-password step appears only when the stored
 * PayPasswordLength is "32" and the screen was not opened with "fromforget". submit() checks the
 * same condition to choose between the change request (with the old password) and the set request.
 * Both requests MD5-hash the passwords and store "32" on success. forgetPw and onActivityResult
 * restart this screen in forget mode.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.views.GridPasswordView;

import java.util.HashMap;
import java.util.Map;

public class SetPayPwdActivity extends LZL_BaseActivity {

	GridPasswordView oldpwd, newpwd, newpwd1;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_setpaypwd);
		((TextView) findViewById(R.id.title)).setText("设置支付密码");
	}

	@Override
	public void initViews() {
		oldpwd = (GridPasswordView) findViewById(R.id.oldpwd);
		newpwd = (GridPasswordView) findViewById(R.id.newpwd);
		newpwd1 = (GridPasswordView) findViewById(R.id.newpwd1);
	}

	@Override
	public void initData() {
		String payPwdLen = PreferenceHelper.readString(this, "userinfo",
				"PayPasswordLength");
		// This condition is repeated in submit() so that the request sent matches the steps the
		// user was shown.
		if ("32".equals(payPwdLen)
				&& !getIntent().getBooleanExtra("fromforget", false))
			oldpwd.forceInputViewGetFocus();
		else {
			findViewById(R.id.oldpwdcontainer).setVisibility(View.GONE);
			newpwd.forceInputViewGetFocus();
		}
	}

	@Override
	public void afterViewCreated() {
	}

	/**
	 * The old password is not checked here; it is only sent later with the change request.
	 */
	public void checkoldpwd(View v) {
		if (oldpwd.getPassWord() == null || oldpwd.getPassWord().equals(""))
			Tools.showToast(this, "请输入旧的密码！");
		else
			findViewById(R.id.oldpwdcontainer).setVisibility(View.GONE);
	}

	public void checknewpwd(View v) {
		if (newpwd.getPassWord() == null || newpwd.getPassWord().equals(""))
			Tools.showToast(this, "请输入设置的密码！");
		else {
			findViewById(R.id.newpwdcontainer).setVisibility(View.GONE);
			// Clearing the confirmation box first means nothing left over from an earlier attempt
			// is counted.
			newpwd1.clearPassword();
			newpwd1.forceInputViewGetFocus();
		}
	}

	public void submit(View v) {
		if (newpwd1.getPassWord() == null || newpwd1.getPassWord().equals(""))
			Tools.showToast(this, "请输入确认的密码！");
		else {
			// On a mismatch both boxes are cleared and the new-password step is shown again, so
			// the user re-enters both values.
			if (!newpwd1.getPassWord().equals(newpwd.getPassWord())) {
				Tools.showToast(this, "密码不一致请重新设置！");
				newpwd.clearPassword();
				newpwd1.clearPassword();
				findViewById(R.id.newpwdcontainer).setVisibility(View.VISIBLE);
			} else {
				String payPwdLen = PreferenceHelper.readString(this, "userinfo",
						"PayPasswordLength");
				if ("32".equals(payPwdLen)
						&& !getIntent().getBooleanExtra("fromforget", false)) {
					Map<String, String> param = new HashMap<>();
					param.put("userId", userId);
					param.put("newPayPassword", Tools.MD5(newpwd.getPassWord()));
					param.put("oldPayPassword", Tools.MD5(oldpwd.getPassWord()));
					// The token is the AES encoding of the inherited userId with newlines removed.
					param.put("token",
							AESUtils.encode(userId).replaceAll("\n", ""));
					new VolleyPost(
							this,
							"http://service.storeapp.example/"
									+ "WebService_UCenter.asmx/User24UserChangePayPassword",
							param) {

						@Override
						protected String getPageIndex() {
							return null;
						}

						@Override
						protected void pullJson(String json) {
							// A null or empty response means no data was received, so parsing is
							// skipped.
							if (json == null || json.equals("")) {
								Tools.showToast(SetPayPwdActivity.this,
										"网络可能有问题！");
								return;
							}
							JSONArray jsonArray = JSON.parseArray(json);
							// Only the first element of the returned array is read. On "yes",
							// PayPasswordLength becomes "32" and the screen closes. The Exception
							// text is shown as a toast in every parsed case.
							if (jsonArray.getJSONObject(0)
									.getString("BoolSuccess").equals("yes")) {
								PreferenceHelper.write(SetPayPwdActivity.this,
										"userinfo", "PayPasswordLength", "32");
								SetPayPwdActivity.this.finish();
							}
							Tools.showToast(
									SetPayPwdActivity.this,
									jsonArray.getJSONObject(0).getString(
											"Exception"));
						}
					};
				} else {
					Map<String, String> param = new HashMap<>();
					param.put("userId", userId);
					param.put("PayPassword", Tools.MD5(newpwd.getPassWord()));
					// The option and the token suffix follow the stored length: "0" selects option
					// 1, and anything else selects option 2. For example, userId "42" with stored
					// "0" gives a token encoding "421".
					if (payPwdLen.equals("0")) {
						param.put("option", "1");
						param.put("token",
								AESUtils.encode(userId + "1").replaceAll("\n",
										""));
					} else {
						param.put("option", "2");
						param.put("token",
								AESUtils.encode(userId + "2").replaceAll("\n",
										""));
					}
					new VolleyPost(
							this,
							"http://service.storeapp.example/"
									+ "WebService_UCenter.asmx/User24UserSetPayPassword",
							param) {

						@Override
						protected String getPageIndex() {
							return null;
						}

						@Override
						protected void pullJson(String json) {
							if (json == null || json.equals("")) {
								Tools.showToast(SetPayPwdActivity.this,
										"网络可能有问题！");
								return;
							}
							JSONArray jsonArray = JSON.parseArray(json);
							if (jsonArray.getJSONObject(0)
									.getString("BoolSuccess").equals("yes")) {
								PreferenceHelper.write(SetPayPwdActivity.this,
										"userinfo", "PayPasswordLength", "32");
								SetPayPwdActivity.this.finish();
							}
							Tools.showToast(
									SetPayPwdActivity.this,
									jsonArray.getJSONObject(0).getString(
											"Exception"));
						}
					};
				}
			}
		}
	}

	public void forgetPw(View v) {
		Intent i = new Intent(this, ForgetPayPwdActivity.class);
		// With NO_HISTORY the forget screen does not stay on the back stack once the user leaves
		// it.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivityForResult(i, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 starts a fresh copy of this screen with fromforget set, so initData skips
		// the old-password step. This instance then finishes.
		if (requestCode == 1 && resultCode == 1) {// 验证手机后重新设置支付密码
			startActivity(new Intent(this, SetPayPwdActivity.class).putExtra("fromforget", true));
			finish();
		}
	}
}
