/*
 * Opens the owner's store-info page inside MyStore1Activity, checks the details it shows, then
 * edits and saves them. editAndSave also drives the logo change: the album pick leads to a crop
 * request, and the crop's bitmap is fed back. lengthLimits checks the client-side length limits,
 * then a save the server refuses. The local type overload writes into the page view returned by
 * open, because that page is not an activity of its own.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** J33: drawer ▸ 店铺信息: the store's details shown, edited (logo crop, delivery) and saved. */
public class J33StoreInfoTest extends StoreSupport {

	/**
	 * The count 2 is a running total: the store call has already run once before the drawer item
	 * is opened.
	 */
	private View open(MyStore1Activity a) {
		clickOn(a, "toStoreInfo");
		awaitCall("Store9MyStore", 2);
		assertEquals("店铺信息", text(a, R.id.textViewTitle));
		return shown(a);
	}

	/**
	 * Takes any View so the fields of an embedded page can be set. setText stands in for typing.
	 */
	private static void type(View v, int id, String s) {
		((TextView) v.findViewById(id)).setText(s);
	}

	@Test
	public void editAndSave() throws Exception {
		MyStore1Activity a = owner();
		View f = open(a);
		assertEquals("街角水果店", ((TextView) f.findViewById(R.id.editTextStoreName)).getText().toString());
		assertEquals("解放路1号", ((TextView) f.findViewById(R.id.editTextStoreAddress)).getText().toString());
		CheckBox self = (CheckBox) f.findViewById(R.id.sendcheck);
		assertTrue(self.isChecked());

		f.findViewById(R.id.imageViewStorePic).performClick();
		pickPhoto(a); // the album's picture goes to the crop screen, whose 360×240 result is the logo
		// The crop request must ask for an output width of 360, matching the bitmap returned
		// below.
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(360, crop.intent.getIntExtra("outputX", 0));
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888)));
		// Runs the work posted on the main looper, so the cropped logo is in place before saving.
		shadowOf(Looper.getMainLooper()).idle();

		type(f, R.id.editTextStoreAddress, "解放路2号");
		type(f, R.id.editTextStoreTel, "057188889999");
		type(f, R.id.editTextStoreDoWhat, "水果、干果");
		type(f, R.id.editTextStoreInstruction, "每日新鲜到货");
		// Clearing the self-delivery box is saved as DistributionType 1.
		self.setChecked(false);
		clickAwait(f.findViewById(R.id.textViewSave), "Store10ModifyStoreInfo");
		assertEquals("保存成功", toast());
		// A successful save finishes this activity and starts a fresh MyStore1Activity.
		assertTrue(a.isFinishing());
		assertEquals(MyStore1Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Map<String, String> st = server.find("Store", "Id", "1");
		assertEquals("解放路2号", st.get("Address"));
		assertEquals("057188889999", st.get("Phone"));
		assertEquals("水果、干果", st.get("Scope"));
		assertEquals("每日新鲜到货", st.get("Description"));
		assertEquals("1", st.get("DistributionType"));
		assertTrue(server.files.containsKey(st.get("Logo")));
	}

	@Test
	public void lengthLimits() {
		View f = open(owner());
		// Each step puts exactly one field over its limit (31 > 30, 31 > 30, 501 > 500), with the
		// earlier fields valid. The toast therefore names that one field.
		String[][] steps = { { StoreSupport.repeat("路", 31), "", "", "店铺地址不能超过30个字" },
				{ "解放路2号", StoreSupport.repeat("果", 31), "", "经营范围不能超过30个字" },
				{ "解放路2号", "水果", StoreSupport.repeat("鲜", 501), "店铺介绍不能超过500个字" } };
		for (String[] s : steps) {
			type(f, R.id.editTextStoreAddress, s[0]);
			type(f, R.id.editTextStoreDoWhat, s[1]);
			type(f, R.id.editTextStoreInstruction, s[2]);
			f.findViewById(R.id.textViewSave).performClick();
			assertEquals(s[3], toast());
		}
		// The empty phone passes the client checks and reaches the server, which refuses it. The
		// stored description stays unchanged.
		assertEquals(0, server.count("Store10ModifyStoreInfo"));
		type(f, R.id.editTextStoreInstruction, "新鲜水果店");
		type(f, R.id.editTextStoreTel, "");
		clickAwait(f.findViewById(R.id.textViewSave), "Store10ModifyStoreInfo");
		assertEquals("请填写联系电话", toast());
		assertEquals("新鲜水果", server.find("Store", "Id", "1").get("Description"));
	}
}
