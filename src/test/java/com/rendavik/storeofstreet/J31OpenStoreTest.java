/*
 * Walks a user without a store through applying for one and checks both the screens and the
 * server's tables. openForm logs in and starts MainActivity on the "my" tab once per test, then
 * opens the application form from the My Store row. fill completes every field, verifies the door
 * number, picks a photo and ticks the agreement. applyWaitApproved follows one application from
 * submission, through the pending notice, to approval. formChecksAndRefusal covers the checks that
 * stop the form before any apply call, then a refused application and the reason shown for it.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.rendavik.backend.StoreApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** J31: My ▸ 我的店铺 by a user without a store: apply (door number, licence, photo, agreement), 审核中, approval. */
public class J31OpenStoreTest extends StoreSupport {

	/**
	 * Null at the start of each test; set by the first openForm and reused afterwards, so later
	 * taps on the My Store row come from this same screen.
	 */
	private MainActivity main;

	/**
	 * Each call taps the My Store row and waits for the apply-result call. For a user with no
	 * approved store, that leads to BuildStoreActivity, where btn_builde shows the form.
	 */
	private BuildStoreActivity openForm() {
		if (main == null) {
			login("13800000002");
			main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("toWhitch", "my"));
		}
		clickAwait(main, R.id.rlMyStore, "Store8ApplyResult");
		BuildStoreActivity b = follow(main, BuildStoreActivity.class);
		click(b, R.id.btn_builde);
		return b;
	}

	/**
	 * The door number is verified right after it is typed. applyWaitApproved reads the store name
	 * only after this verification call has run.
	 */
	private void fill(BuildStoreActivity b, String no) throws Exception {
		type(b, R.id.editTextStoreStreetNumber, no);
		clickAwait(b, R.id.btn_yan, "Store7VerifyStoreNo");
		type(b, R.id.editTextStoreOwnerName, "李老板");
		type(b, R.id.editTextTelNumber, "13800000002");
		type(b, R.id.editTextLicenceNumber, "330100000012345");
		type(b, R.id.editTextStoreAddress, "中山路8号");
		click(b, R.id.imageViewUpLoadPic);
		pickPhoto(b);
		((CheckBox) b.findViewById(R.id.checkBox)).setChecked(true);
	}

	@Test
	public void applyWaitApproved() throws Exception {
		BuildStoreActivity b = openForm();
		fill(b, "B001");
		assertEquals("潮流服饰", text(b, R.id.editTextStoreName));
		clickOn(b, "buildeStore");
		awaitCall("Store8ApplyStore", 1);
		assertEquals("申请已提交，请等待审核", toast());
		assertTrue(b.isFinishing());
		// Expects user 2's apply row to carry store 3 for door B001, status 1 and the typed
		// licence. Its certificate key must be found among the server's uploaded files.
		Map<String, String> a = server.find("StoreApply", "UserId", "2");
		assertEquals("3", a.get("StoreId"));
		assertEquals("1", a.get("Status"));
		assertEquals("330100000012345", a.get("RegisterNum"));
		assertTrue(server.files.containsKey(a.get("Certificate")));

		clickAwait(main, R.id.rlMyStore, "Store8ApplyResult");
		assertEquals("审核中.......", toast());

		// Approves user 2's application. After this, the same row opens MyStore1Activity, and its
		// static storeID becomes 3.
		StoreApi.review(server, "2", true, "");
		clickAwait(main, R.id.rlMyStore, "Store8ApplyResult");
		MyStore1Activity store = follow(main, MyStore1Activity.class);
		awaitCall("Store9MyStore", 1);
		assertEquals("潮流服饰", text(store, R.id.textViewName));
		assertEquals("3", MyStore1Activity.storeID);
	}

	@Test
	public void formChecksAndRefusal() throws Exception {
		// Each refused step only shows a toast. The apply-call count stays at zero until the
		// second openForm.
		BuildStoreActivity b = openForm();
		click(b, R.id.btn_yan);
		assertEquals("请先输入店铺门面号", toast());
		type(b, R.id.editTextStoreStreetNumber, "A001");
		clickAwait(b, R.id.btn_yan, "Store7VerifyStoreNo");
		assertEquals("该门面已有店主入驻", toast());
		type(b, R.id.editTextStoreStreetNumber, "Z999");
		clickAwait(b, R.id.btn_yan, "Store7VerifyStoreNo");
		assertEquals("门面号不存在", toast());
		clickOn(b, "buildeStore");
		assertEquals("入驻店铺，需要同意本平台入驻协议", toast());
		((CheckBox) b.findViewById(R.id.checkBox)).setChecked(true);
		clickOn(b, "buildeStore");
		assertEquals("请完善资料！", toast());
		assertEquals(0, server.count("Store8ApplyStore"));

		// openForm reuses the existing MainActivity, so the refusal below is read from the same
		// screen.
		b = openForm(); // the user applies for the noodle shop, and the platform refuses
		fill(b, "A002");
		clickOn(b, "buildeStore");
		awaitCall("Store8ApplyStore", 1);
		StoreApi.review(server, "2", false, "营业执照不清晰");
		clickAwait(main, R.id.rlMyStore, "Store8ApplyResult");
		BuildStoreActivity again = follow(main, BuildStoreActivity.class);
		// A refused application sends the row back to the form, which shows the server's reason
		// after a fixed prefix.
		assertEquals("失败原因：营业执照不清晰", text(again, R.id.txt_REMARK));
	}
}
