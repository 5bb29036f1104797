/*
 * Covers the profile screen reached from the "my" tab of MainActivity. The tests edit the
 * nickname, sex and birthday, change the bound phone in two verified steps, and bind an email. The
 * helper open logs in, waits for the user info and the default address to load, and only then
 * hands the screen to a test. Each test ends by checking the matching User row on the server and
 * the userinfo preferences the app caches locally.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.RadioButton;

import com.rendavik.app.tools.PreferenceHelper;

import org.junit.Test;

import java.util.Map;

/** J05: My ▸ profile: the stand-in's user shown and edited (name, sex, birthday, avatar), phone changed. */
public class J05ProfileTest extends TestSupport {

	/**
	 * Passing toWhitch=my opens MainActivity on its "my" tab, and that tab loads GetUserInfo. The
	 * checks on the name labels confirm that both loads finished before a test starts editing.
	 */
	private FixInfoActivity open() {
		login(PHONE);
		MainActivity main = start(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("toWhitch", "my"));
		awaitCall("GetUserInfo", 1);
		assertEquals("小王", text(main, R.id.textViewUserName));
		main.findViewById(R.id.rlUserInfo).performClick();
		FixInfoActivity fix = follow(main, FixInfoActivity.class);
		awaitCall("User02GetUserDefaultAddress", 1);
		assertEquals("王先生", text(fix, R.id.textViewTrueName));
		return fix;
	}

	@Test
	public void editProfile() {
		FixInfoActivity fix = open();
		type(fix, R.id.editTextName, "老王");
		((RadioButton) fix.findViewById(R.id.radioButtonWomen)).setChecked(true);
		clickOn(fix, "birthday");
		DialogFragment picker = (DialogFragment) fix.getSupportFragmentManager().findFragmentByTag("datePicker");
		DatePickerDialog d = (DatePickerDialog) picker.getDialog();
		// DatePicker months count from zero, so month 4 is May. The label is expected to read 6
		// May 1995, and the server is expected to store 1995/05/06.
		d.updateDate(1995, 4, 6);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's listener updates the label through the main looper, so the looper
		// is idled before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1995年5月6日", text(fix, R.id.textViewBirthday));
		clickOn(fix, "saveInfo");
		awaitCall("GetUpdataUser", 1);
		awaitCall("GetUserInfo", 2);
		assertEquals("修改资料成功！", toast());
		Map<String, String> u = server.find("User", "Phone", PHONE);
		assertEquals("老王", u.get("Nickname"));
		// The women radio button was checked above, and the server is expected to store "1" for
		// it.
		assertEquals("1", u.get("Gender"));
		assertEquals("1995/05/06 00:00:00", u.get("Birthday"));
		// The saved LogoUrl must name a file the server actually received, so the save is expected
		// to upload an avatar as well.
		assertTrue(server.files.containsKey(u.get("LogoUrl")));
		assertEquals("老王", PreferenceHelper.readString(fix, "userinfo", "nickname"));
	}

	@Test
	public void changePhoneWithCodes() {
		FixInfoActivity fix = open();
		clickOn(fix, "changeTelNumber");
		BandTelNumberActivity b = follow(fix, BandTelNumberActivity.class);
		// The phone field stays locked until the code sent to the current phone has been accepted.
		assertFalse(b.findViewById(R.id.editTextTelNumber).isEnabled());
		clickOn(b, "getCode");
		awaitCall("User01GetVerifyNum", 1);
		type(b, R.id.editTextCode, "x");
		clickOn(b, "sureCommit");
		assertEquals("验证码错误！", toast());
		type(b, R.id.editTextCode, server.find("SmsCode", "Phone", PHONE).get("Code"));
		clickOn(b, "sureCommit");
		assertTrue(b.findViewById(R.id.editTextTelNumber).isEnabled());

		// step 2: the new phone; one taken by another user is refused by the server
		type(b, R.id.editTextTelNumber, "138000000");
		clickOn(b, "getCode");
		assertEquals("手机号格式不正确！", toast());
		// The first number already belongs to another user and must be refused. The second is
		// free, and this order checks that a refusal leaves the screen usable.
		String[] phones = { "13800000002", "13911110000" };
		for (int k = 0; k < 2; k++) {
			type(b, R.id.editTextTelNumber, phones[k]);
			clickOn(b, "getCode");
			// The counts run on from the call made for the old phone: the first pass waits for
			// call 2 and the second for call 3.
			awaitCall("User01GetVerifyNum", 2 + k);
			type(b, R.id.editTextCode, server.find("SmsCode", "Phone", phones[k]).get("Code"));
			clickOn(b, "sureCommit");
			awaitCall("User01ModifyPhone", 1 + k);
			if (k == 0)
				assertEquals("该手机号已被使用", toast());
		}
		// Only the second pass reaches this success toast. After it the server row of user 1 and
		// the cached phone must both hold the new number.
		assertEquals("修改成功", toast());
		assertTrue(b.isFinishing());
		assertEquals("13911110000", server.find("User", "Id", "1").get("Phone"));
		assertEquals("13911110000", PreferenceHelper.readString(b, "userinfo", "phone"));
	}

	@Test
	public void bindEmail() {
		FixInfoActivity fix = open();
		clickOn(fix, "changeEmail");
		BandEmailActivity e = follow(fix, BandEmailActivity.class);
		type(e, R.id.editTextEmail, "wang@");
		// The server checks the email format, so each submit, valid or not, is awaited as a call.
		clickOn(e, "sureCommit");
		awaitCall("User01ModifyEmail", 1);
		assertEquals("邮箱格式不正确", toast());
		type(e, R.id.editTextEmail, "lao.wang@example.com");
		clickOn(e, "sureCommit");
		awaitCall("User01ModifyEmail", 2);
		assertTrue(e.isFinishing());
		assertEquals("lao.wang@example.com", server.find("User", "Phone", PHONE).get("Email"));
		assertEquals("lao.wang@example.com", PreferenceHelper.readString(e, "userinfo", "email"));
	}
}
