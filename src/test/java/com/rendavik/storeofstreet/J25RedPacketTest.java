package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.storeofstreet.fragment.Fragment_MyUnPickRedpag;
import com.rendavik.storeofstreet.second.RedBagNoteActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** J25: a store visit gives a red packet (once a day), the winners list, 我的红包: claim into the balance, once. */
public class J25RedPacketTest extends TestSupport {

	/**
	 * n is the expected total of red-packet calls so far. The popup returned is the latest the app
	 * showed, which may be an earlier one.
	 */
	static PopupWindow visit(String storeId, int n) {
		start(VipStoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), VipStoreActivity.class)
				.putExtra("storeId", storeId));
		awaitCall("Shopping5GetRedPackage", n);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The PullToRefresh list shown on page k of the two-tab activity. */
	static PullToRefreshListView page(RedPagActivity a, int k) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// Selecting the page and idling lets the pager create that page's fragment.
		pager.setCurrentItem(k);
		shadowOf(Looper.getMainLooper()).idle();
		// Page 0 is the unpicked fragment; any other fragment stands for page 1. Returns null when
		// none matches.
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
			if ((k == 0) == (f instanceof Fragment_MyUnPickRedpag))
				return (PullToRefreshListView) f.getView();
		return null;
	}

	@Test
	public void visitListAndClaimOnce() {
		login(PHONE);
		PopupWindow pop = visit("1", 1);
		assertTrue(pop != null && pop.isShowing());
		assertEquals("1.5元", ((TextView) pop.getContentView().findViewById(R.id.value)).getText().toString());
		Map<String, String> given = server.find("RedPackage", "Id", "1");
		// The visit packet goes to user 1 with status 2.
		assertEquals("1 2", given.get("UserId") + " " + given.get("Status"));
		// The same popup object means the second visit showed none.
		assertSame(pop, visit("2", 2)); // one visit packet a day: no new popup
		assertEquals(2, server.where("RedPackage", "UserId", "1").size()); // this one and a seeded 晒单 packet

		RedBagNoteActivity note = start(RedBagNoteActivity.class);
		awaitCall("Shopping5GetRedPackageRecords1", 1);
		ListView winners = (ListView) note.findViewById(R.id.myListViewRedBagNote);
		assertEquals(3, winners.getAdapter().getCount());
		assertEquals("小王", ((TextView) J23MessagesTest.row(winners, 0).findViewById(R.id.textViewName)).getText().toString());

		MyWalletActivity wallet = start(MyWalletActivity.class);
		clickOn(wallet, "toredpag");
		RedPagActivity red = follow(wallet, RedPagActivity.class);
		awaitCall("User25RedPackageRecords", 1);
		ListView unpicked = page(red, 0).getRefreshableView();
		assertEquals(2, unpicked.getAdapter().getCount() - 2); // PullToRefresh adds a header and a footer
		View pick = J23MessagesTest.row(unpicked, 1).findViewById(R.id.pick); // row 0 is the header
		pick.performClick();
		pick.performClick(); // a double tap: the second claim of the same packet is refused
		// Both claims reach the server, and each reloads the list, so the records calls go from 1
		// to 3.
		awaitCall("User25GetRedPackage", 2);
		awaitCall("User25RedPackageRecords", 3);
		assertEquals("领取成功，已存入余额", toast());
		// Only one credit is made: the balance ends at 101.50.
		assertEquals("101.50", server.find("User", "Id", "1").get("Amount"));
		assertEquals("1", server.find("Record", "Balance", "101.50").get("RecordType"));
		assertEquals(2, server.where("Record", "UserId", "1").size()); // the seeded one and this one
		assertEquals(1, unpicked.getAdapter().getCount() - 2);

		// Result code 1 is what makes the wallet reload.
		assertEquals(1, shadowOf(red).getResultCode()); // the wallet reloads the balance on return
		clickOn(wallet, "toredpag"); // opened again: the claimed tab lists it
		RedPagActivity again = follow(wallet, RedPagActivity.class);
		// Reopening adds two more record loads, 3 → 5.
		awaitCall("User25RedPackageRecords", 5);
		assertEquals(1, page(again, 1).getRefreshableView().getAdapter().getCount() - 2);
	}
}
