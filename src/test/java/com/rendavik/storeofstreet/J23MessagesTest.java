/*
 * Checks the message features in one pass. The red dot on My follows the unread count loaded by
 * GetUserInfo. 我的消息 shows store pushes and notices in the same fragment container, and reading a
 * notice marks it read and lowers the user's MsgNum. The settings inbox deletes a message after a
 * slide opens its row, and the settings push switch turns JPush on and off. Rows are read from
 * laid-out children, so the list is measured and laid out at a fixed 480 by 800 before each
 * lookup.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

/** J23: My ▸ 我的消息 (store pushes, system notices read in detail), Settings ▸ 系统消息 (slide delete), push switch. */
public class J23MessagesTest extends TestSupport {

	/** The list's row k as shown (lays the list out first). */
	static View row(ListView lv, int k) {
		// Measuring and laying out at a fixed 480×800 makes the list create child views for its
		// visible rows.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		// Children are indexed from the first visible position, so k is shifted; the result is
		// null when row k is off screen.
		return lv.getChildAt(k - lv.getFirstVisiblePosition());
	}

	static void tap(ListView lv, int k) {
		// The row's position is passed as both position and id.
		lv.performItemClick(row(lv, k), k, k);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the finger from the row's right part leftwards by dx pixels. */
	static void swipeLeft(ListView lv, int k, int dx) {
		View r = row(lv, k);
		// x = 400 lies near the right side of the 480-wide layout.
		float x = 400, y = r.getTop() + r.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves, 10 ms apart, each a quarter of dx further left: with dx = 200 the finger is
		// at 350, 300, 250 and 200.
		for (int step = 1; step <= 4; step++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - dx * step / 4f, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - dx, y, 0));
		// Advancing the main looper by 300 ms lets timed work after the release run, such as the
		// row settling open.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
	}

	/** The list fragment shown in MyMsgActivity. */
	static ListView shown(MyMsgActivity a) {
		// The container's first child is taken as the list, so each tab switch must replace what
		// the container shows.
		return (ListView) ((android.view.ViewGroup) a.findViewById(R.id.fragment)).getChildAt(0);
	}

	static String content(View row) {
		return ((TextView) row.findViewById(R.id.textViewContent)).getText().toString();
	}

	@Test
	public void pushesNoticesReadDeleteAndSwitch() {
		login(PHONE); // seeded: two unread messages in the inbox
		MainActivity main = start(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("toWhitch", "my"));
		awaitCall("GetUserInfo", 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.msgrednot).getVisibility());

		main.findViewById(R.id.fragment_my_msg).performClick();
		MyMsgActivity msg = follow(main, MyMsgActivity.class);
		awaitCall("User28PushList", 1);
		ListView pushes = shown(msg);
		assertEquals(2, pushes.getAdapter().getCount());
		assertEquals("老街面馆：牛肉面买一送一", content(row(pushes, 0)));
		tap(pushes, 0);
		Intent store = shadowOf(msg).getNextStartedActivity();
		assertEquals(VipStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("2", store.getStringExtra("storeId"));

		clickOn(msg, "port2");
		awaitCall("User27PersonalMessageList", 1);
		ListView notices = shown(msg);
		assertEquals(1, notices.getAdapter().getCount());
		tap(notices, 0);
		awaitCall("User27MessageDetail", 1);
		Message_Detail_Activity detail = follow(msg, Message_Detail_Activity.class);
		assertEquals("街边店五一活动开始啦，逛街领红包", text(detail, R.id.textViewContent));
		assertEquals("1", server.find("Message", "Id", "1").get("IsRead"));
		// Reading one notice out of the two seeded unread ones leaves MsgNum at 1.
		assertEquals("1", server.find("User", "Id", "1").get("MsgNum"));

		// Settings ▸ 系统消息: the personal inbox; a row slides open and its 删除 removes it
		SettingActivity settings = start(SettingActivity.class);
		clickOn(settings, "messageSystem");
		Send_MessageActivity inbox = follow(settings, Send_MessageActivity.class);
		awaitCall("User26PersonalMessageList", 1);
		ListView list = (ListView) inbox.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("您的订单2016050300001已发货", content(row(list, 0)));
		swipeLeft(list, 0, 200);
		View delete = row(list, 0).findViewById(R.id.textViewDelete);
		// The row must have scrolled left by at least the delete button's width, and that width
		// must be non-zero so the check cannot pass trivially.
		assertTrue(row(list, 0).getScrollX() >= delete.getWidth() && delete.getWidth() > 0);
		delete.performClick();
		awaitCall("User26MessageDelete", 1);
		assertEquals("删除成功", toast());
		assertEquals(1, list.getAdapter().getCount());
		// Message 2 is the row that was first in the inbox and has just been deleted.
		assertNull(server.find("Message", "Id", "2"));

		resume(main); // back on My: the red dot follows the unread count (now 0)
		awaitCall("GetUserInfo", 2);
		assertEquals(View.GONE, main.findViewById(R.id.msgrednot).getVisibility());

		// push switch: off stops JPush, on resumes it
		assertFalse(JPushInterface.isPushStopped(settings));
		clickOn(settings, "wantMessage");
		assertTrue(JPushInterface.isPushStopped(settings));
		clickOn(settings, "wantMessage");
		assertFalse(JPushInterface.isPushStopped(settings));
	}
}
