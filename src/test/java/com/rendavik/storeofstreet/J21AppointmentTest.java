/*
 * Drives booking a product from its page through DateActivity, then managing bookings under My.
 * The booking form's checks are met one field at a time: each press of the date button returns the
 * next toast, for name, phone, date and then phone format. Only with a valid number does
 * User22ProductSubscribe go through. The stored Subscribe row is checked, then deleted from 我的预约
 * along with a seeded confirmed booking.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** J21: book a product (预约 on its page) with name, phone and date; 我的预约 lists and deletes bookings. */
public class J21AppointmentTest extends TestSupport {

	/**
	 * Presses the form's submit control and returns the latest toast; on the final, valid press
	 * the result is ignored and the success toast is read after awaitCall.
	 */
	static String book(DateActivity d) {
		clickOn(d, "date");
		return toast();
	}

	@Test
	public void bookAndMyBookings() {
		login(PHONE);
		CommonProductDetailsActivity p = J14CartTest.product("1");
		clickOn(p, "date");
		DateActivity d = follow(p, DateActivity.class);
		assertEquals("姓名不能为空！", book(d));
		type(d, R.id.editTextName, "王先生");
		assertEquals("电话不能为空！", book(d));
		type(d, R.id.editTextTel, "1380000");
		assertEquals("请选择时间！", book(d));
		click(d, R.id.textViewTime);
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) d.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
		// DatePicker months are zero-based, so 11 is December, which shows as 2026-12-24 below.
		picker.updateDate(2026, 11, 24);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-12-24", text(d, R.id.textViewTime));
		// The short number 1380000 passes the empty check but is refused once a date is set.
		assertEquals("请输入正确的手机号码", book(d));
		type(d, R.id.editTextTel, PHONE);
		book(d);
		awaitCall("User22ProductSubscribe", 1);
		assertEquals("预约成功", toast());
		assertTrue(d.isFinishing());
		Map<String, String> b = server.t("Subscribe").get(server.t("Subscribe").size() - 1);
		assertEquals("1", b.get("ProductId"));
		// The chosen date is stored as EndTime at midnight, written with slashes.
		assertEquals("2026/12/24 00:00:00", b.get("EndTime"));
		// Status 0 is the pending booking that the list labels 待确定.
		assertEquals("0", b.get("Status"));

		// My ▸ 我的预约: the new (pending) booking first, then the confirmed one
		MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("toWhitch", "my"));
		main.findViewById(R.id.rlMyDate).performClick();
		MyDateActivity mine = follow(main, MyDateActivity.class);
		awaitCall("User23MySubscribe", 1);
		ListView lv = (ListView) mine.findViewById(R.id.listViewMyDate);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("待确定", ((TextView) row.findViewById(R.id.textViewSure)).getText().toString());
		assertEquals("红富士苹果", ((TextView) row.findViewById(R.id.textViewProductName)).getText().toString());
		J14CartTest.tap(row.findViewById(R.id.textViewDelete));
		// A pending booking is deleted through User23MySubscribeDelete1 and a confirmed one
		// through User23MySubscribeDelete. The adapter shrinks without a second User23MySubscribe
		// being awaited.
		awaitCall("User23MySubscribeDelete1", 1);
		// The Id comes from the row the backend stored for the booking above.
		assertNull(server.find("Subscribe", "Id", b.get("Id")));
		assertEquals(1, lv.getAdapter().getCount());
		row = lv.getAdapter().getView(0, null, lv);
		assertEquals("预约成功", ((TextView) row.findViewById(R.id.textViewSure)).getText().toString());
		J14CartTest.tap(row.findViewById(R.id.textViewDelete));
		awaitCall("User23MySubscribeDelete", 1);
		assertTrue(server.where("Subscribe", "UserId", "1").isEmpty());
		assertEquals(0, lv.getAdapter().getCount());
	}
}
