package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_UserOrder;
import com.rendavik.storeofstreet.domain.Bean_UserOrderProduct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** J16: My orders: pay code, pay (stock check → pay centre), cancel, refund with a reason, confirm receipt, details with courier, refunds list. */
public class J16MyOrdersTest extends TestSupport {

	/** The view the list's adapter makes for the first item matching p, as the list shows it. */
	static View row(ListView lv, Predicate<Object> p) {
		// getView with a null convertView builds a fresh view for the item, not the one on screen.
		// Null items are skipped, and null is returned when nothing matches, which the cancel step
		// relies on.
		ListAdapter a = lv.getAdapter();
		for (int k = 0; k < a.getCount(); k++)
			if (a.getItem(k) != null && p.test(a.getItem(k)))
				return a.getView(k, null, lv);
		return null;
	}

	/** The bottom bar (buttons) of an order's rows. */
	static View bottom(ListView lv, String orderId) {
		// Bean wraps an order in object; the cast assumes every Bean in this list wraps a
		// Bean_UserOrder.
		return row(lv, o -> o instanceof Bean && orderId.equals(((Bean_UserOrder) ((Bean) o).object).getId()));
	}

	static void tap(View row, int id) {
		row.findViewById(id).performClick();
		// Runs the work the click posted to the main looper, so asserts see its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the order's bottom bar after checking its label; then waits for the call. */
	static void action(ListView lv, String orderId, int id, String label) {
		View b = bottom(lv, orderId);
		assertEquals(label, ((TextView) b.findViewById(id)).getText().toString());
		tap(b, id);
	}

	static ListView list(android.view.View root) {
		// The pull-to-refresh widget wraps the ListView that holds the adapter.
		return ((PullToRefreshListView) root.findViewById(R.id.listview)).getRefreshableView();
	}

	@Test
	public void myOrders() {
		login(PHONE);
		MyOrderActivity a = start(MyOrderActivity.class);
		awaitCall("User23UserOrdersSubList", 1);
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; position 0
		// is the tab that holds all orders.
		Fragment all = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		ListView lv = list(all.getView());

		// a product row reused for another order's product opens that order
		ListAdapter ad = lv.getAdapter();
		// Needs product rows from at least two orders. If later stays -1, the getView below fails.
		int first = -1, later = -1;
		for (int k = 0; k < ad.getCount(); k++)
			if (ad.getItem(k) instanceof Bean_UserOrderProduct)
				if (first < 0)
					first = k;
				else if (!((Bean_UserOrderProduct) ad.getItem(k)).getOrdersSubId().equals(((Bean_UserOrderProduct) ad.getItem(first)).getOrdersSubId()))
					later = k;
		// Binds the later item into the first item's view, as list recycling does. The click must
		// open the order of the item bound last.
		ad.getView(later, ad.getView(first, null, lv), lv).performClick();
		String opened = shadowOf(a).getNextStartedActivity().getStringExtra("data");
		assertEquals(((Bean_UserOrderProduct) ad.getItem(later)).getOrdersSubId(), JSON.parseObject(opened, Bean_UserOrder.class).getId());

		// pay code of a paid order
		action(lv, "4", R.id.btn1, "查看付款码");
		assertEquals("31415926", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.paynum)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		// pay an unpaid order: stock check, then the pay centre
		action(lv, "3", R.id.btn2, "付款");
		awaitCall("User23JudgeStock", 1);
		OrderPay_CenterActivity pay = follow(a, OrderPay_CenterActivity.class);
		assertEquals("2016050800003", text(pay, R.id.orderno));
		assertEquals("￥9.90", text(pay, R.id.ordertotal));

		// cancel it
		int n = server.count("User23UserOrdersSubList");
		action(lv, "3", R.id.btn1, "取消订单");
		awaitCall("User23MyOrdersSubDelete", 1);
		assertEquals("订单已取消", toast());
		assertNull(server.find("Orders", "Id", "3"));
		awaitCall("User23UserOrdersSubList", n + 1);
		assertNull(bottom(lv, "3"));

		// refund: nothing is sent without a reason
		action(lv, "4", R.id.btn2, "退款");
		// With no reason, OK sends nothing.
		clickInDialog(R.id.ok);
		assertEquals(0, server.count("User23ApplyRefund"));
		action(lv, "4", R.id.btn2, "退款");
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mark)).setText("买错了");
		clickInDialog(R.id.ok);
		awaitCall("User23ApplyRefund", 1);
		// Status 5 is the refund-requested state, shown below as 退款审核中.
		assertEquals("5", server.find("Orders", "Id", "4").get("Status"));
		assertEquals("买错了", server.find("Orders", "Id", "4").get("RefundReason"));

		// confirm receipt of the delivering order
		action(lv, "1", R.id.btn2, "确认收货");
		clickInDialog(R.id.ok);
		awaitCall("User23MyOrderConfirm", 1);
		assertEquals("已确认收货", toast());
		// Confirming receipt moves the order to Status 4.
		assertEquals("4", server.find("Orders", "Id", "1").get("Status"));

		// details with the courier
		tap(row(lv, o -> o instanceof Bean_UserOrder && "1".equals(((Bean_UserOrder) o).getId())), R.id.todetails);
		UserOrderDetailsActivity d = follow(a, UserOrderDetailsActivity.class);
		awaitCall("User23GetCarrier", 1);
		assertEquals("张师傅", text(d, R.id.sender));
		assertEquals("杭州市上城区解放路1号", text(d, R.id.receiveaddress));

		// the refund shows under 退款/售后
		MyBackOrderActivity back = start(MyBackOrderActivity.class);
		// Counts are cumulative over the test; this page's own load is the last of the four calls
		// after n.
		awaitCall("User23UserOrdersSubList", n + 4);
		View title = row(list(back.getWindow().getDecorView()), o -> o instanceof Bean_UserOrder);
		assertEquals("退款审核中", ((TextView) title.findViewById(R.id.state)).getText().toString());
		assertTrue(((TextView) title.findViewById(R.id.name)).getText().toString().endsWith("20160508000041"));
	}
}
