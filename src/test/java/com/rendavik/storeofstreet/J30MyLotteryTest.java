/*
 * Follows a won period through 我的一元购: tab lists, the bought numbers, the default address sent as
 * prize address, and confirming receipt once the row is set to shipped. It ends with a 晒单 post
 * needing at least 30 characters and 3 to 6 photos. The refusals test shows the address step
 * rejected without a default address, and nothing written for a period the user did not win. tab
 * finds a list by its fragment's type argument, row skips header views, and pick returns a
 * generated JPEG as a gallery result.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.storeofstreet.fragment.Fragment_UserIndiana;
import com.rendavik.storeofstreet.second.WinnerProductShareActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** J30: 我的一元购: records by tab, my numbers, prize address, receipt, share. */
public class J30MyLotteryTest extends TestSupport {

	/** The list of the tab whose fragment got type. */
	static ListView tab(MyIndianaActivity my, String type) {
		// Only Fragment_UserIndiana instances are considered; a missing tab fails with an
		// AssertionError naming the type instead of returning null.
		for (Fragment f : my.getSupportFragmentManager().getFragments())
			if (f instanceof Fragment_UserIndiana && type.equals(f.getArguments().getString("type")))
				return ((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
		throw new AssertionError("no tab " + type);
	}

	static View row(ListView l, int k) {
		// Offsets by the header count, so k = 0 is the first data row rather than the header.
		return l.getAdapter().getView(l.getHeaderViewsCount() + k, null, l);
	}

	/** Picks a small JPEG from the gallery on the share screen. */
	static void pick(IndianaJudgeActivity judge, ViewGroup container, int k) throws Exception {
		container.getChildAt(container.getChildCount() - 1).performClick(); // the "add" image is last
		Intent req = shadowOf(judge).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, req.getAction());
		// A fresh 40 by 40 JPEG at quality 90 is written to a temp file, and its Uri is returned
		// as the pick result data.
		File f = File.createTempFile("win" + k, ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(judge).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// Idling the main looper lets the screen process the result before the caller checks or
		// picks again.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void prizeAddressReceiptShare() throws Exception {
		login(PHONE); // 小王 won period 1 of 智能手环 (seed)
		MyIndianaActivity my = start(MyIndianaActivity.class);
		awaitCall("UserOneProduct", 2);
		ListView all = tab(my, "1"), running = tab(my, "2");
		assertEquals(1, all.getAdapter().getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount());
		assertEquals(0, running.getAdapter().getCount() - running.getHeaderViewsCount() - running.getFooterViewsCount());
		assertEquals("填写地址", ((TextView) row(all, 0).findViewById(R.id.btn2)).getText().toString());

		row(all, 0).findViewById(R.id.check).performClick();
		UserIndianaCheckBuyNumActivity numbers = follow(my, UserIndianaCheckBuyNumActivity.class);
		awaitCall("UserWinningRecord", 1);
		ListView nl = (ListView) numbers.findViewById(R.id.listview);
		assertTrue(J28LotteryDetailsTest.allText(nl.getAdapter().getView(0, null, nl)).contains("10000001,10000003,10000005"));

		// details ▸ 填写地址 (the user's default address) ▸ 提交
		all.performItemClick(null, all.getHeaderViewsCount(), 0);
		IndianaDetailsActivity det = follow(my, IndianaDetailsActivity.class);
		awaitCall("Shopping15OneProductDetail", 1);
		assertEquals("填写地址", text(det, R.id.btn2));
		click(det, R.id.btn2);
		UserIndianaSetAddressActivity set = follow(det, UserIndianaSetAddressActivity.class);
		awaitCall("User02GetUserDefaultAddress", 1);
		clickOn(set, "submit");
		awaitCall("One06UpdateAddress", 1);
		assertTrue(set.isFinishing());
		Map<String, String> rec = server.find("OneRecord", "Id", "2");
		assertEquals("王先生", rec.get("UserName"));
		assertEquals("13800000001", rec.get("UserPhone"));
		assertTrue(rec.get("UserAddress").contains("解放路1号"));
		resume(det);
		awaitCall("Shopping15OneProductDetail", 2);
		assertEquals(View.GONE, det.findViewById(R.id.btn2).getVisibility()); // 待发货
		assertEquals("王先生", text(det, R.id.name));

		// the store ships it (its back office sets state 3 with a note); the list offers 确认收货
		rec.put("State", "3");
		rec.put("Remark", "顺丰 SF1001");
		// The count is read before resume, so the wait targets the single reload that resume
		// triggers.
		int n = server.count("UserOneProduct");
		resume(my);
		awaitCall("UserOneProduct", n + 1);
		assertEquals("确认收货", ((TextView) row(all, 0).findViewById(R.id.btn2)).getText().toString());
		row(all, 0).findViewById(R.id.btn2).performClick();
		clickInDialog(R.id.ok);
		awaitCall("UserConfirmOrder", 1);
		assertEquals("确认收货成功", toast());
		// Confirming receipt moves the record from state 3 to 4.
		assertEquals("4", rec.get("State"));

		// details ▸ 晒单: 3 photos and at least 30 characters
		resume(det);
		awaitCall("Shopping15OneProductDetail", 3);
		assertEquals("顺丰 SF1001", text(det, R.id.mark));
		assertTrue(text(det, R.id.btn2).contains("晒单"));
		click(det, R.id.btn2);
		IndianaJudgeActivity judge = follow(det, IndianaJudgeActivity.class);
		ViewGroup container = (ViewGroup) judge.findViewById(R.id.container);
		clickOn(judge, "submit");
		// Submit checks run in order: empty text, then under 30 characters, then fewer than 3
		// photos, so each step fixes one problem to reach the next message.
		assertEquals("请输入获奖感言！", toast());
		type(judge, R.id.mark, "手环很好用");
		pick(judge, container, 1);
		pick(judge, container, 2);
		clickOn(judge, "submit");
		assertEquals("获奖感言不能少于30字！", toast());
		type(judge, R.id.mark, "一元就中了智能手环，计步和心率都很准，做工精致，续航也长，物流很快，感谢街边店的一元夺宝活动！");
		clickOn(judge, "submit");
		assertEquals("图片最少3张，最多6张！", toast());
		pick(judge, container, 3);
		clickOn(judge, "submit");
		awaitCall("UserShowOneRecord", 1);
		assertTrue(judge.isFinishing());
		// On success the record is flagged as shared, and one OneShare row stores the uploaded
		// image names comma separated; the first name is present in the server's files.
		assertEquals("1", rec.get("HasShared"));
		Map<String, String> share = server.find("OneShare", "RecordId", "2");
		assertEquals(3, share.get("Images").split(",").length);
		assertTrue(server.files.containsKey(share.get("Images").split(",")[0]));

		// the post shows on the item's 晒单 page (J28)
		WinnerProductShareActivity posts = start(WinnerProductShareActivity.class,
				new Intent(my, WinnerProductShareActivity.class).putExtra("id", "101"));
		// The post is read back through the share page for id 101, which no longer shows its empty
		// view.
		awaitCall("Shopping18OneProductShare", 1);
		assertEquals(View.GONE, posts.findViewById(R.id.nocontent).getVisibility());
	}

	/** No prize address without a default address, nor for a period the user did not win. */
	@Test
	public void refusals() {
		login("13800000002"); // did not win period 1
		// Removing user 2's addresses makes the default-address lookup come back empty.
		server.t("Address").removeIf(a -> "2".equals(a.get("UserId")));
		UserIndianaSetAddressActivity set = start(UserIndianaSetAddressActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserIndianaSetAddressActivity.class)
						.putExtra("indianid", "1"));
		awaitCall("User02GetUserDefaultAddress", 1);
		clickOn(set, "submit");
		assertEquals("请选择收货地址！", toast());
		type(set, R.id.textViewTrueName, "李");
		type(set, R.id.textViewTrueTelNumber, "13800000002");
		type(set, R.id.textViewTrueAddress, "河坊街");
		clickOn(set, "submit");
		// With indianid 1, a period this user did not win, the typed address is refused: the
		// screen stays open and record 2's UserAddress stays empty.
		awaitCall("One06UpdateAddress", 1);
		assertTrue(!set.isFinishing());
		assertEquals("", server.find("OneRecord", "Id", "2").get("UserAddress"));
	}
}
