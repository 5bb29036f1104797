/*
 * Edits the store's news lines on the owner's activity page, then checks the saved row and the
 * public store page. open selects the drawer entry and waits for the activity fetch; the local
 * type overload fills fields of that embedded page. editSaveAndShow saves a change and finds it on
 * the store page. dateAndTextLimits shows that the client checks the end date, then the start
 * date, then each line's length. A reversed date range is refused only by the server.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

/** J35: drawer ▸ 店铺活动: the store's five news lines and dates edited, saved and shown on the store page. */
public class J35StoreNewsTest extends StoreSupport {

	/**
	 * Waits for the store-activity fetch, so the fields hold the saved values before the test
	 * reads them.
	 */
	private View open(MyStore1Activity a) {
		clickOn(a, "toStoreNewInfos");
		awaitCall("Store11GetStoreActivity", 1);
		assertEquals("店铺活动", text(a, R.id.textViewTitle));
		return shown(a);
	}

	private static void type(View v, int id, String s) {
		((TextView) v.findViewById(id)).setText(s);
	}

	@Test
	public void editSaveAndShow() throws Exception {
		View f = open(owner());
		assertEquals("全场水果九折", ((TextView) f.findViewById(R.id.ed_main1)).getText().toString());
		assertEquals("2016-05-01", ((TextView) f.findViewById(R.id.txt_start_date)).getText().toString());
		type(f, R.id.ed_main3, "新到荔枝");
		type(f, R.id.ed_deputy3, "每斤十五元");
		((CheckBox) f.findViewById(R.id.checkBox)).setChecked(true); // long-term: from today for 100 years
		clickAwait(f.findViewById(R.id.textViewSave), "Store11AddStoreActivity");
		assertEquals("保存成功", toast());
		Map<String, String> n = server.find("StoreActivity", "StoreId", "1");
		assertEquals("新到荔枝", n.get("ThirdContent"));
		assertEquals("每斤十五元", n.get("ThirdExplain"));
		// Stored dates use slashes. With the long-term box ticked, the end year is the current
		// year plus 100, for example 2030 and 2130.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertTrue(n.get("StartTime").startsWith(year + "/"));
		assertTrue(n.get("Endtime").startsWith((year + 100) + "/"));

		VipStoreActivity page = start(VipStoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VipStoreActivity.class).putExtra("storeId", "1"));
		awaitCall("Store2NewActivity", 1);
		ListView news = field(page, "listViewNewInfo");
		// The store page joins each main line and its deputy line as main（deputy）.
		assertTrue(texts(news).contains("新到荔枝（每斤十五元）"));
	}

	@Test
	public void dateAndTextLimits() {
		View f = open(owner());
		// The end date is checked before the start date, so clearing only the end gives the
		// end-date message.
		type(f, R.id.txt_end_date, "");
		f.findViewById(R.id.textViewSave).performClick();
		assertEquals("请设置结束日期！", toast());
		type(f, R.id.txt_end_date, "2026-1-1");
		type(f, R.id.txt_start_date, "");
		f.findViewById(R.id.textViewSave).performClick();
		assertEquals("请设置开始日期！", toast());
		type(f, R.id.txt_start_date, "2026-2-1");
		// Going over 40 characters on a main line, or 60 on a deputy line, gives one shared
		// message naming that activity's number.
		type(f, R.id.ed_main1, repeat("折", 41));
		f.findViewById(R.id.textViewSave).performClick();
		assertEquals("活动1主内容不多于40个字，活动1副内容不多于60个字", toast());
		type(f, R.id.ed_main1, "全场九折");
		type(f, R.id.ed_deputy4, repeat("说", 61));
		f.findViewById(R.id.textViewSave).performClick();
		assertEquals("活动4主内容不多于40个字，活动4副内容不多于60个字", toast());
		assertEquals(0, server.count("Store11AddStoreActivity"));
		type(f, R.id.ed_deputy4, "");
		// End 2026-1-1 is before start 2026-2-1. This passes the client checks, so the call is
		// made and the server's refusal leaves FirstContent unchanged.
		clickAwait(f.findViewById(R.id.textViewSave), "Store11AddStoreActivity"); // the end before the start
		assertEquals("结束日期不能早于开始日期！", toast());
		assertEquals("全场水果九折", server.find("StoreActivity", "StoreId", "1").get("FirstContent"));
	}
}
