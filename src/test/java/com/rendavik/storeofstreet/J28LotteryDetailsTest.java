/*
 * Checks the details screen of an announced period and each page it links to: HTML details, rules,
 * history, the winner's numbers, the calculation, 晒单 posts and the next period. details waits for
 * one more detail call than the server had counted, so it can be called again within a test.
 * allText and rows are also used by the other lottery tests.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.storeofstreet.second.WinnerBuyNumbersActivity;
import com.rendavik.storeofstreet.second.WinnerProductShareActivity;
import com.rendavik.storeofstreet.second.YiyuanBuyHistoryActivity;
import com.rendavik.storeofstreet.second.YiyuanBuyProductDetails;
import com.rendavik.storeofstreet.second.YiyuanBuyProductHtmlDetailsActivity;
import com.rendavik.storeofstreet.second.YiyuanBuyProductRulesActivity;

import org.junit.Test;

/** J28: an announced period: winner, participants, details/rules, history, numbers, calculation, next period. */
public class J28LotteryDetailsTest extends TestSupport {

	static YiyuanBuyProductDetails details(String id) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), YiyuanBuyProductDetails.class);
		i.putExtra("duobaoid", id);
		// Reading the count first makes the wait relative: this screen's own request is the one
		// that brings the count to n + 1, whatever calls came before in the test.
		int n = server.count("Shopping15OneProductDetail");
		YiyuanBuyProductDetails d = start(YiyuanBuyProductDetails.class, i);
		awaitCall("Shopping15OneProductDetail", n + 1);
		return d;
	}

	/** The texts of all TextViews inside v. */
	static String allText(View v) {
		// Recursion is depth first in child order and appends each TextView's text plus a space;
		// views that are neither a TextView nor a ViewGroup add nothing.
		if (v instanceof android.widget.TextView)
			return ((android.widget.TextView) v).getText() + " ";
		String t = "";
		if (v instanceof android.view.ViewGroup)
			for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++)
				t += allText(((android.view.ViewGroup) v).getChildAt(k));
		return t;
	}

	static int rows(ListView l) {
		// getCount includes header and footer views, so subtracting both leaves only data rows.
		// For one header, one footer and two entries it gives 4 - 1 - 1 = 2.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void announcedPeriod() throws Exception {
		login(PHONE);
		YiyuanBuyProductDetails d = details("1");
		assertEquals("已揭晓", text(d, R.id.textViewWinProductStatus));
		assertEquals("第1期", text(d, R.id.textViewIssues));
		assertEquals("小王", text(d, R.id.textViewWinnerName));
		assertEquals("10000001", text(d, R.id.textViewWinNumber));
		assertEquals("3", text(d, R.id.textViewWinnerDoTimes));
		assertEquals("街角水果店", text(d, R.id.textViewStoreName));
		assertEquals(View.VISIBLE, d.findViewById(R.id.llWinner).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.rlToNext).getVisibility());
		assertEquals(2, rows((ListView) d.findViewById(R.id.myListViewParticipate)));

		clickOn(d, "toDetails");
		YiyuanBuyProductHtmlDetailsActivity html = follow(d, YiyuanBuyProductHtmlDetailsActivity.class);
		awaitCall("Shopping16OneProductContentInfo", 1);
		assertEquals(View.GONE, html.findViewById(R.id.nocontent).getVisibility());
		clickOn(d, "toRules");
		YiyuanBuyProductRulesActivity rules = follow(d, YiyuanBuyProductRulesActivity.class);
		awaitCall("Shopping17OneProductRules", 1);
		assertEquals(View.GONE, rules.findViewById(R.id.nocontent).getVisibility());

		clickOn(d, "toHistory");
		YiyuanBuyHistoryActivity history = follow(d, YiyuanBuyHistoryActivity.class);
		awaitCall("Shopping12NewPublish", 1);
		assertEquals(1, rows(((PullToRefreshListView) history.findViewById(R.id.listViewHistory)).getRefreshableView()));

		clickOn(d, "lookBuyNumbers");
		WinnerBuyNumbersActivity numbers = follow(d, WinnerBuyNumbersActivity.class);
		awaitCall("UserWinningRecord", 1);
		ListView nl = (ListView) numbers.findViewById(R.id.listView);
		assertEquals(1, rows(nl));
		String row = allText(nl.getAdapter().getView(0, null, nl));
		assertTrue(row, row.contains("10000001") && row.contains("10000005"));

		clickOn(d, "toCalculateDetails");
		CalculateDetailsActivity calc = follow(d, CalculateDetailsActivity.class);
		awaitCall("Shopping20OneProductCalculate", 1);
		assertEquals(2, rows((ListView) calc.findViewById(R.id.listview)));
		// The formula traces the draw: the sum 200500300 modulo the 5 tickets needed is 0, and 0 +
		// 10000001 gives the winning number 10000001.
		assertTrue(text(calc, R.id.formula), text(calc, R.id.formula)
				.contains("= 200500300\n200500300 % 5（总需人次）+ 10000001 = 10000001"));

		clickOn(d, "toShare");
		WinnerProductShareActivity share = follow(d, WinnerProductShareActivity.class);
		awaitCall("Shopping18OneProductShare", 1);
		assertEquals(View.VISIBLE, share.findViewById(R.id.nocontent).getVisibility());

		// after a footer pull (more participants) the next-period answer is still shown, not appended
		J27LotteryBrowseTest.pullUp((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) d.findViewById(R.id.scrollViewWinProductDetails));
		awaitCall("Shopping19OneProductRecords", 2);
		clickOn(d, "toNextIssues");
		// The next-period lookup is a server call of its own; only after it does the details
		// screen start the next period, id 2.
		awaitCall("Shopping15NextOneProductDetail", 1);
		YiyuanBuyProductDetails next = follow(d, YiyuanBuyProductDetails.class);
		assertEquals("2", next.getIntent().getStringExtra("duobaoid"));
		// The new screen loads asynchronously, so the test idles until its status reads 进行中, with
		// 10 as the bound passed to idleUntil.
		idleUntil(() -> "进行中".equals(text(next, R.id.textViewWinProductStatus)), 10);
		assertEquals("第2期", text(next, R.id.textViewIssues));
		assertEquals("剩余5", text(next, R.id.textViewLeftNum));
		assertEquals(View.VISIBLE, next.findViewById(R.id.textViewBuy).getVisibility());
	}

	/** A running period has no calculation yet; an unknown period is refused. */
	@Test
	public void refusals() {
		// The extras carry an empty lucky number and a count of 10; the server's answer leaves the
		// list with zero data rows.
		CalculateDetailsActivity calc = start(CalculateDetailsActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CalculateDetailsActivity.class)
						.putExtra("id", "3").putExtra("luckno", "").putExtra("count", "10"));
		awaitCall("Shopping20OneProductCalculate", 1);
		assertEquals("尚未揭晓", toast());
		assertEquals(0, rows((ListView) calc.findViewById(R.id.listview)));
		details("99");
		assertEquals("该期不存在", toast());
	}
}
