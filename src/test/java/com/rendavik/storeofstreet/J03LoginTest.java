/*
 * Logs in from the My tab, first with a wrong password and then the right one, switches to a
 * second account from Settings, and logs out there. A second test checks that empty fields are
 * refused locally. GetLanding call counts are cumulative, so each awaitCall names the running
 * total.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rendavik.app.tools.PreferenceHelper;

import org.junit.Test;

/** J03: log in from My ▸ 登录 (wrong password refused), switch account, log out in Settings. */
public class J03LoginTest extends TestSupport {

	@Test
	public void loginSwitchAndLogout() {
		MainActivity main = start(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("toWhitch", "my"));
		main.findViewById(R.id.textViewLogin).performClick();
		LoginActivity login = follow(main, LoginActivity.class);
		type(login, R.id.editTextUserName, PHONE);
		type(login, R.id.editTextPw, "wrong1");
		clickOn(login, "login");
		awaitCall("GetLanding", 1);
		assertEquals(login.getString(R.string.login_wrong), toast());
		type(login, R.id.editTextPw, PASSWORD);
		clickOn(login, "login");
		awaitCall("GetLanding", 2);
		assertEquals("登陆成功！", toast());
		assertTrue(login.isFinishing());
		// These values come from the user row the login returned, stored under userinfo.
		assertEquals("1", PreferenceHelper.readString(login, "userinfo", "userid"));
		assertEquals("小王", PreferenceHelper.readString(login, "userinfo", "nickname"));

		// switch account: Settings ▸ 切换账号 opens the login with the last phone filled in
		SettingActivity settings = start(SettingActivity.class);
		clickOn(settings, "changeAccount");
		LoginActivity other = follow(settings, LoginActivity.class);
		// The last phone used to log in is prefilled.
		assertEquals(PHONE, text(other, R.id.editTextUserName));
		type(other, R.id.editTextUserName, "13800000002");
		type(other, R.id.editTextPw, PASSWORD);
		clickOn(other, "login");
		awaitCall("GetLanding", 3);
		// The second account's id replaces the first account's saved data.
		assertEquals("2", PreferenceHelper.readString(other, "userinfo", "userid"));

		clickOn(settings, "Sign_out");
		clickInDialog(R.id.ok);
		// Emptied rather than removed, so the read gives an empty string.
		assertEquals("", PreferenceHelper.readString(settings, "userinfo", "userid"));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyCall() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.editTextUserName, "");
		clickOn(login, "login");
		assertEquals("用户名不能为空！", toast());
		type(login, R.id.editTextUserName, PHONE);
		clickOn(login, "login");
		assertEquals("密码不能为空！", toast());
		// No GetLanding call shows that both checks ran before any request.
		assertEquals(0, server.count("GetLanding"));
	}
}
