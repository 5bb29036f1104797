/*
 * Covers the delivery-address list under the profile: adding an address with its city and area
 * spinners, editing it, making it the default, and deleting the other address. The helpers row and
 * rows reach into the ListView adapter directly, so a test can click row controls without
 * scrolling. Each change is confirmed twice, once by the list after its reload and once by the
 * server's Address table.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J06: Profile ▸ 收货地址: add (city/area spinners), edit, set default, delete. */
public class J06AddressTest extends TestSupport {

	/**
	 * Builds a fresh view for row k from the adapter, with no view to recycle, and returns its
	 * child with the given id. Clicking that child runs whatever listener the adapter attached
	 * while building the row.
	 */
	private static View row(AddressActivity list, int k, int id) {
		ListView lv = (ListView) list.findViewById(R.id.listViewAddress);
		return lv.getAdapter().getView(k, null, lv).findViewById(id);
	}

	private static int rows(AddressActivity list) {
		return ((ListView) list.findViewById(R.id.listViewAddress)).getAdapter().getCount();
	}

	private AddressActivity open() {
		login(PHONE);
		FixInfoActivity fix = start(FixInfoActivity.class);
		clickOn(fix, "address");
		AddressActivity list = follow(fix, AddressActivity.class);
		awaitCall("User01GetUserAddressList", 1);
		return list;
	}

	@Test
	public void addEditDefaultDelete() {
		AddressActivity list = open();
		// User 1 starts with one seeded address.
		assertEquals(1, rows(list));

		clickOn(list, "addAddress");
		AddAddressActivity add = follow(list, AddAddressActivity.class);
		awaitCall("User5GetTownList", 2); // cities, then the areas of the selected city
		type(add, R.id.editTextName, "李四");
		type(add, R.id.editTextTelNumber, "13922223333");
		type(add, R.id.editTextDetailAddress, "河坊街8号");
		type(add, R.id.editTextPostCode, "310001");
		clickOn(add, "saveInfo");
		awaitCall("GerAddToAddress", 1);
		assertEquals("添加成功！", toast());
		assertTrue(add.isFinishing());
		// The list reloads when it resumes, which is why the address count becomes 2 only after
		// the second list call.
		resume(list);
		awaitCall("User01GetUserAddressList", 2);
		assertEquals(2, rows(list));
		Map<String, String> a = server.find("Address", "PersonalName", "李四");
		assertEquals("杭州市", a.get("City"));
		assertEquals("上城区", a.get("Town"));

		row(list, 1, R.id.textViewFix).performClick();
		AddAddressActivity fix = follow(list, AddAddressActivity.class);
		// The edit screen loads the cities and areas again, so the running count goes from 2 to 4.
		awaitCall("User5GetTownList", 4);
		assertEquals("河坊街8号", text(fix, R.id.editTextDetailAddress));
		type(fix, R.id.editTextDetailAddress, "河坊街9号");
		clickOn(fix, "saveInfo");
		awaitCall("User01UserAddressEdit", 1);
		assertEquals("修改成功！", toast());
		assertEquals("河坊街9号", a.get("Address"));

		// After the new address becomes the default, the server must clear IsDefault on the old
		// address with Id 1, so that only one default remains.
		row(list, 1, R.id.imageViewSelect).performClick();
		awaitCall("GetAcquiesceAddress", 1);
		assertEquals("设置默认地址成功！", toast());
		assertEquals("True", a.get("IsDefault"));
		assertEquals("False", server.find("Address", "Id", "1").get("IsDefault"));

		// Row 0 is the original address. Deleting it makes the list reload a third time, and one
		// address is left for user 1.
		row(list, 0, R.id.textViewDelete).performClick();
		awaitCall("GerDelectAddress", 1);
		awaitCall("User01GetUserAddressList", 3);
		assertEquals(1, rows(list));
		List<Map<String, String>> left = server.where("Address", "UserId", "1");
		assertEquals(1, left.size());
		assertEquals("李四", left.get(0).get("PersonalName"));
	}

	@Test
	public void addressChecks() {
		AddressActivity list = open();
		clickOn(list, "addAddress");
		AddAddressActivity add = follow(list, AddAddressActivity.class);
		// Each step fills one more field, so the checks are expected in this order: receiver name,
		// detailed address, empty phone, then a phone number that is too short.
		String[][] steps = { { "", "", "", "请输入收货人！" }, { "李四", "", "", "请输入详细地址！" },
				{ "李四", "河坊街8号", "", "手机号码不能为空！" }, { "李四", "河坊街8号", "1392222", "手机号格式不正确！" } };
		for (String[] s : steps) {
			type(add, R.id.editTextName, s[0]);
			type(add, R.id.editTextDetailAddress, s[1]);
			type(add, R.id.editTextTelNumber, s[2]);
			clickOn(add, "saveInfo");
			assertEquals(s[3], toast());
		}
		// All four refusals are made on the device, so the add call is never sent.
		assertEquals(0, server.count("GerAddToAddress"));
	}
}
