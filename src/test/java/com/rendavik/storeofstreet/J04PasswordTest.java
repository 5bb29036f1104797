/*
 * Covers the login-password paths end to end through the UI: the SMS-code reset reached from the
 * login screen, and the change made in Settings after logging in. Each test drives real
 * activities, reads the code the app requested straight from the server's SmsCode table, and waits
 * for each server call by its running count before it checks the toast. The final check compares
 * the server's stored password with Tools.MD5 of the new text, so a passing test also confirms
 * that the stored value is a hash.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendavik.app.tools.Tools;

import org.junit.Test;

/** J04: reset the login password with an SMS code (Login ▸ 忘记密码), change it in Settings. */
public class J04PasswordTest extends TestSupport {

	/**
	 * The reset screen is reached as a user would reach it: login starts, its forgetPw handler
	 * runs, and the activity it launched is followed.
	 */
	private ForgetPwActivity open() {
		LoginActivity login = start(LoginActivity.class);
		clickOn(login, "forgetPw");
		return follow(login, ForgetPwActivity.class);
	}

	@Test
	public void resetWithCode() {
		ForgetPwActivity f = open();
		type(f, R.id.editTextTelnumber, PHONE);
		click(f, R.id.textViewCode);
		awaitCall("GetVerificationPhone", 1);
		// The server is asked for the code it issued to PHONE, so the test does not depend on how
		// codes are generated.
		type(f, R.id.editTextCode, server.find("SmsCode", "Phone", PHONE).get("Code"));
		type(f, R.id.editTextPw, "newpw1");
		type(f, R.id.editTextPw1, "newpw2");
		clickOn(f, "resetPw");
		// The mismatch is caught on the device, because no GetRetrievePassword call is awaited
		// before this toast. Only the confirmation is retyped afterwards, and the code and the
		// first password field keep their values.
		assertEquals("密码输入不一致！", toast());
		type(f, R.id.editTextPw1, "newpw1");
		clickOn(f, "resetPw");
		awaitCall("GetRetrievePassword", 1);
		assertEquals("密码重置成功！", toast());
		assertTrue(f.isFinishing());
		assertEquals(Tools.MD5("newpw1"), server.find("User", "Phone", PHONE).get("Password"));
	}

	@Test
	public void unknownPhoneGetsNoCode() {
		ForgetPwActivity f = open();
		type(f, R.id.editTextTelnumber, "13911112222");
		click(f, R.id.textViewCode);
		awaitCall("GetVerificationPhone", 1);
		// No SmsCode row exists for an unregistered phone, so the made-up code typed next must be
		// refused at submit.
		assertEquals("该手机号未注册", toast());
		type(f, R.id.editTextCode, "123456");
		type(f, R.id.editTextPw, "newpw1");
		type(f, R.id.editTextPw1, "newpw1");
		clickOn(f, "resetPw");
		assertEquals("验证码错误！", toast());
	}

	@Test
	public void changePasswordInSettings() {
		login(PHONE);
		SettingActivity settings = start(SettingActivity.class);
		clickOn(settings, "modifyPwd");
		ChangePwActivity c = follow(settings, ChangePwActivity.class);
		type(c, R.id.editTextOldPw, "654321");
		type(c, R.id.editTextPw, "abcdef");
		type(c, R.id.editTextPw1, "abcdef");
		clickOn(c, "submit");
		awaitCall("User24UserChangePassword", 1);
		// The old password is judged by the server. The first submit is call 1 and returns an
		// error, and the retry with PASSWORD becomes call 2.
		assertEquals("原密码错误", toast());
		type(c, R.id.editTextOldPw, PASSWORD);
		clickOn(c, "submit");
		awaitCall("User24UserChangePassword", 2);
		assertEquals("密码修改成功！", toast());
		assertTrue(c.isFinishing());
		assertEquals(Tools.MD5("abcdef"), server.find("User", "Phone", PHONE).get("Password"));
	}
}
