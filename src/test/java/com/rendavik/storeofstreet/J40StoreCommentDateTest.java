/*
 * Drives the seeded owner's back office to the reviews and then the bookings, accepts the single
 * booking, and checks both the row label and the server's Subscribe row.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

/** J40: the reviews of the owner's store, and accepting a booking. */
public class J40StoreCommentDateTest extends StoreOwnerSupport {

	@Test
	public void commentsAndBookings() {
		MyStore1Activity a = owner();
		clickOn(a, "toConsumerComment");
		awaitCall("Store06GetStoreComment", 1);
		// rowText throws when no row shows this text, so this line is the review check.
		rowText(list(shown(a)), "香蕉很甜");

		clickOn(a, "toDate");
		awaitCall("Store12GetStoreSubscribe", 1);
		ListView bookings = list(shown(a));
		assertEquals(1, bookings.getAdapter().getCount());
		android.widget.TextView agree = rowText(bookings, "同意预约");
		click(agree);
		awaitCall("Store12ConfirmSubscribe", 1);
		assertEquals("已同意", agree.getText().toString());
		assertEquals("1", server.find("Subscribe", "Id", "101").get("Status"));
	}
}
