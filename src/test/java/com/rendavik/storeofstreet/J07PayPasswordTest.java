/*
 * Covers the payment password under Settings: setting it for the first time, changing it after the
 * server checks the old one, and resetting it after SMS verification. The helper enter types each
 * digit grid and runs its check handler in the same order the screen expects: old, new, then the
 * confirmation. The helper forgot performs the SMS step and hands result code 1 back to the screen
 * that launched it, and that result makes the screen open SetPayPwdActivity in reset mode. Each
 * outcome is checked against the MD5 value stored in PayPassword on the server.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;

import org.junit.Test;

/** J07: Settings ▸ 支付密码: set it, change it (old one checked by the server), reset it after an SMS code. */
public class J07PayPasswordTest extends TestSupport {

	static final String PHONE2 = "13800000002"; // seeded with pay password 123456

	private PayPwdManagerActivity open(String phone) {
		login(phone);
		SettingActivity settings = start(SettingActivity.class);
		clickOn(settings, "modifyPayPwd");
		return follow(settings, PayPwdManagerActivity.class);
	}

	/** Types old (when asked), new and confirmation into the grids and submits. */
	private static void enter(SetPayPwdActivity s, String old, String pw, String pw1) {
		// A null old password means the screen is in set mode, where the old-password grid is
		// hidden and checkoldpwd must not run.
		if (old != null) {
			typeInside(s.findViewById(R.id.oldpwd), old);
			clickOn(s, "checkoldpwd");
		}
		typeInside(s.findViewById(R.id.newpwd), pw);
		clickOn(s, "checknewpwd");
		typeInside(s.findViewById(R.id.newpwd1), pw1);
		clickOn(s, "submit");
	}

	private static String stored(String phone) {
		return server.find("User", "Phone", phone).get("PayPassword");
	}

	@Test
	public void setThenChange() {
		PayPwdManagerActivity manager = open(PHONE);
		clickOn(manager, "setpaypwd");
		SetPayPwdActivity set = follow(manager, SetPayPwdActivity.class);
		assertEquals(View.GONE, set.findViewById(R.id.oldpwdcontainer).getVisibility());
		// The mismatched confirmation is refused on the device, and no call is awaited before the
		// second, matching attempt.
		enter(set, null, "123456", "123457");
		assertEquals("密码不一致请重新设置！", toast());
		enter(set, null, "123456", "123456");
		awaitCall("User24UserSetPayPassword", 1);
		assertEquals("支付密码设置成功", toast());
		assertTrue(set.isFinishing());
		assertEquals("32", PreferenceHelper.readString(set, "userinfo", "PayPasswordLength"));
		assertEquals(Tools.MD5("123456"), stored(PHONE));

		// With a password now stored, the same entry opens the screen in change mode, and the
		// old-password grid becomes visible.
		clickOn(manager, "setpaypwd");
		SetPayPwdActivity change = follow(manager, SetPayPwdActivity.class);
		assertEquals(View.VISIBLE, change.findViewById(R.id.oldpwdcontainer).getVisibility());
		enter(change, "111111", "654321", "654321");
		awaitCall("User24UserChangePayPassword", 1);
		// The wrong old password is rejected by the server, and the stored hash must still be the
		// one for 123456.
		assertEquals("旧的支付密码错误", toast());
		assertEquals(Tools.MD5("123456"), stored(PHONE));
		clickOn(manager, "setpaypwd");
		enter(follow(manager, SetPayPwdActivity.class), "123456", "654321", "654321");
		awaitCall("User24UserChangePayPassword", 2);
		assertEquals("支付密码修改成功", toast());
		assertEquals(Tools.MD5("654321"), stored(PHONE));
	}

	/** 忘记密码 from host: checks, SMS code, then the result goes back to host. */
	private static void forgot(android.app.Activity host, String handler) {
		clickOn(host, handler);
		// The launching intent is read before follow, so that the same intent can be passed to
		// receiveResult at the end.
		Intent forgetIntent = shadowOf(host).peekNextStartedActivityForResult().intent;
		ForgetPayPwdActivity forget = follow(host, ForgetPayPwdActivity.class);
		type(forget, R.id.editTextTelnumber, "1380000");
		clickOn(forget, "submit");
		assertEquals("手机号格式不正确！", toast());
		// Earlier tests in the run may already have requested codes, so the wait uses the current
		// count plus one instead of a fixed number.
		int n = server.count("User01GetVerifyNum") + 1;
		type(forget, R.id.editTextTelnumber, PHONE2);
		click(forget, R.id.textViewCode);
		awaitCall("User01GetVerifyNum", n);
		type(forget, R.id.editTextCode, server.find("SmsCode", "Phone", PHONE2).get("Code"));
		clickOn(forget, "submit");
		assertTrue(forget.isFinishing());
		assertEquals(1, shadowOf(forget).getResultCode());
		// Delivering result code 1 to the host plays the part of onActivityResult. The host then
		// starts SetPayPwdActivity with fromforget set.
		shadowOf(host).receiveResult(forgetIntent, 1, new Intent());
	}

	@Test
	public void forgotWithCode() {
		PayPwdManagerActivity manager = open(PHONE2);
		forgot(manager, "forgetpaypwd");
		SetPayPwdActivity set = follow(manager, SetPayPwdActivity.class);
		assertTrue(set.getIntent().getBooleanExtra("fromforget", false));
		assertEquals(View.GONE, set.findViewById(R.id.oldpwdcontainer).getVisibility());
		enter(set, null, "778899", "778899");
		awaitCall("User24UserSetPayPassword", 1);
		assertEquals("支付密码设置成功", toast());
		assertEquals(Tools.MD5("778899"), stored(PHONE2));

		// the same from the change screen's 忘记密码; a reset without a fresh code is refused
		clickOn(manager, "setpaypwd");
		SetPayPwdActivity change = follow(manager, SetPayPwdActivity.class);
		forgot(change, "forgetPw");
		// After the reset result arrives, the change screen closes itself and leaves the new
		// set-mode screen to follow.
		assertTrue(change.isFinishing());
		// Clearing every SmsCode row removes the verification the server would look for, so the
		// next set call must be refused and the old hash kept.
		server.t("SmsCode").clear();
		enter(follow(change, SetPayPwdActivity.class), null, "112233", "112233");
		awaitCall("User24UserSetPayPassword", 2);
		assertEquals("请先验证手机号", toast());
		assertEquals(Tools.MD5("778899"), stored(PHONE2));
	}
}
