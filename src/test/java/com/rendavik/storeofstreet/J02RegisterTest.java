/*
 * Drives the register screen opened from the My tab. getCode enters a phone, moves to the second
 * page and asks for a code, then reads the code the server saved for that phone. One test
 * completes a sign-up and checks the stored hash and the logged-in user id. The other goes through
 * each refusal in turn and ends by checking that no register call was made.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;

import org.junit.Test;

import java.util.Map;

/** J02: sign up from My ▸ 注册 with an SMS code; the new user is logged in. */
public class J02RegisterTest extends TestSupport {
	/**
	 * Passes the 11-digit format check, unlike the 7-digit number used in registerChecks.
	 */
	static final String NEW_PHONE = "13900000009";

	private RegiestActivity open() {
		MainActivity main = start(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("toWhitch", "my"));
		main.findViewById(R.id.textViewregist).performClick();
		return follow(main, RegiestActivity.class);
	}

	private String getCode(RegiestActivity reg, String phone) {
		// Waits for one more call than already counted, because registerChecks asks for codes
		// twice.
		int n = server.count("User01GetVerifyNum") + 1;
		type(reg, R.id.editTextTelnumber, phone);
		clickOn(reg, "next");
		click(reg, R.id.textViewCode);
		awaitCall("User01GetVerifyNum", n);
		Map<String, String> sms = server.find("SmsCode", "Phone", phone);
		// Null when the server saved no code for the phone, as with an already registered number.
		return sms == null ? null : sms.get("Code");
	}

	@Test
	public void registerWithCode() {
		RegiestActivity reg = open();
		String code = getCode(reg, NEW_PHONE);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.regist_secondpage).getVisibility());
		type(reg, R.id.editTextPw, "secret1");
		type(reg, R.id.editTextCode, code);
		((CheckBox) reg.findViewById(R.id.checkBox)).setChecked(true);
		clickOn(reg, "regiest");
		awaitCall("Regiser", 1);
		assertEquals("注册成功！", toast());
		assertTrue(reg.isFinishing());
		Map<String, String> user = server.find("User", "Phone", NEW_PHONE);
		// The server keeps the MD5 of the password, not the plain text.
		assertEquals(Tools.MD5("secret1"), user.get("Password"));
		assertEquals(user.get("Id"), PreferenceHelper.readString(reg, "userinfo", "userid"));
	}

	@Test
	public void registerChecks() {
		RegiestActivity reg = open();
		clickOn(reg, "next");
		assertEquals("手机号码不能为空！", toast());
		type(reg, R.id.editTextTelnumber, "1390000");
		clickOn(reg, "next");
		assertEquals("手机号格式不正确！", toast());

		// a registered phone gets no code: the server's "no" is shown
		assertEquals(null, getCode(reg, PHONE));
		assertEquals("该手机号已注册", toast());

		String code = getCode(reg, NEW_PHONE);
		type(reg, R.id.editTextPw, "secret1");
		// Picks a code that is sure to differ from the real one.
		type(reg, R.id.editTextCode, "000000".equals(code) ? "111111" : "000000");
		clickOn(reg, "regiest");
		assertEquals("验证码错误！", toast());
		type(reg, R.id.editTextCode, code);
		type(reg, R.id.editTextPw, "123");
		clickOn(reg, "regiest");
		assertEquals("密码不能小于6位，大于15位", toast());
		type(reg, R.id.editTextPw, "secret1");
		clickOn(reg, "regiest");
		assertEquals("未同意《临街店铺使用协议》", toast());
		assertEquals(0, server.count("Regiser"));
	}
}
