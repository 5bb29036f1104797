/*
 * Checks the my-comments list: two seeded comments in a fixed order, then a delete through the
 * second row's swipe-menu button, which must send User16MyCommentDelete and reload the list down
 * to one row.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavik.storeofstreet.domain.Judge;

import org.junit.Test;

/** J18: my comments, newest first; swipe 删除 removes one. */
public class J18MyCommentsTest extends TestSupport {

	static String content(ListView lv, int k) {
		return ((Judge) lv.getAdapter().getItem(k)).getJudgeContent();
	}

	@Test
	public void listAndDelete() {
		login(PHONE);
		MyCommentActivity2 a = start(MyCommentActivity2.class);
		awaitCall("User15MyComment", 1);
		ListView lv = (ListView) a.findViewById(R.id.listview);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("送货很快", content(lv, 0));
		assertEquals("香蕉很甜", content(lv, 1));

		// the swipe menu's 删除 of the second row
		ViewGroup row = (ViewGroup) lv.getAdapter().getView(1, null, lv);
		// The 删除 button is taken as the row's last child, so this relies on the menu being added
		// after the content.
		View delete = row.getChildAt(row.getChildCount() - 1);
		assertEquals("删除", ((TextView) delete).getText().toString());
		delete.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		awaitCall("User16MyCommentDelete", 1);
		awaitCall("User15MyComment", 2);
		assertNull(server.find("Comment", "Id", "2"));
		// The list is looked up again after the reload rather than reusing the earlier reference.
		lv = (ListView) a.findViewById(R.id.listview);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("送货很快", content(lv, 0));
	}
}
