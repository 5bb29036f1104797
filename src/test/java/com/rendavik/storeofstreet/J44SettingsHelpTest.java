/*
 * Walks the Settings screen logged in and logged out: it fills the image cache and clears it, then
 * checks the version toast, the two help pages, the service phone dialog and feedback.
 * openSettings reaches Settings through the My tab. megabytes and page read what the screens show,
 * and server rows confirm what the feedback sent.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rendavik.storeofstreet.utils.MyUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

/** J44: Main ▸ My ▸ Settings: cache, version, about us, tutorial, service phone, feedback. */
public class J44SettingsHelpTest extends TestSupport {

	private SettingActivity openSettings() {
		MainActivity main = start(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("toWhitch", "my"));
		main.findViewById(R.id.rlMySetting).performClick();
		return follow(main, SettingActivity.class);
	}

	/** The cache size the screen shows ("2.01M"), -1 before it is known. */
	private static float megabytes(SettingActivity set) {
		String t = text(set, R.id.textViewCache);
		// "2.01M" gives 2.01; any text without the trailing M gives -1, so a wait keeps polling.
		return t.endsWith("M") ? Float.parseFloat(t.substring(0, t.length() - 1)) : -1;
	}

	private static String page(WebView w) {
		// The HTML the WebView was last given through loadDataWithBaseURL.
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void helpPagesPhoneCacheAndFeedback() throws Exception {
		// The returned id is checked against the feedback row at the end.
		String userId = login(PHONE);
		File cache = StorageUtils.getOwnCacheDirectory(org.robolectric.RuntimeEnvironment.getApplication(), "imageloader/Cache");
		RandomAccessFile f = new RandomAccessFile(new File(cache, "street.jpg"), "rw");
		// 2 × 1024 × 1024 = 2,097,152 bytes, so the screen should show at least 2M.
		f.setLength(2 * 1024 * 1024);
		f.close();
		SettingActivity set = openSettings();
		// layout4 is one of the account rows the logged-out test finds hidden.
		assertEquals(View.VISIBLE, set.findViewById(R.id.layout4).getVisibility());
		idleUntil(() -> megabytes(set) >= 2, 10);
		clickOn(set, "clean_Cache");
		clickInDialog(R.id.ok);
		// After the dialog's OK, the shown size must fall under 0.1M.
		idleUntil(() -> megabytes(set) < 0.1, 10);

		clickOn(set, "checkversion");
		// The expected text is built from the installed version name, not a fixed number.
		assertEquals("已是最新版本（" + MyUtils.getVersionName(set) + "）", toast());

		clickOn(set, "toaboutus");
		AboutUsActivity about = follow(set, AboutUsActivity.class);
		awaitCall("User27About_LinkJie", 1);
		assertTrue(page((WebView) about.findViewById(R.id.webview)).contains("关于临街"));
		clickOn(set, "windows");
		UseShowActivity use = follow(set, UseShowActivity.class);
		awaitCall("User28Use_JiaoCheng", 1);
		assertTrue(page((WebView) use.findViewById(R.id.webview)).contains("使用教程"));

		// service phone: asked once, shown in a dialog, tapping it opens the dialer
		clickOn(set, "kefudialog");
		// The number comes from the server, so the dialog is read only after the call.
		awaitCall("User29KeFu_Phone", 1);
		assertEquals("4008001234", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tel)).getText().toString());
		clickInDialog(R.id.tel);
		Intent dial = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in.
		assertEquals("tel:4008001234", dial.getDataString());

		clickOn(set, "tofeedback");
		FeedBackActivity fb = follow(set, FeedBackActivity.class);
		type(fb, R.id.value, "街景加载有点慢");
		clickOn(fb, "submit");
		awaitCall("User24SubContentInfo", 1);
		assertEquals("提交成功，感谢您的反馈！", toast());
		assertTrue(fb.isFinishing());
		List<Map<String, String>> rows = server.t("Feedback");
		// The newest Feedback row must hold the text and the logged-in user's id.
		assertEquals("街景加载有点慢", rows.get(rows.size() - 1).get("ContentInfo"));
		assertEquals(userId, rows.get(rows.size() - 1).get("UserId"));
	}

	@Test
	public void loggedOutHidesAccountRows_emptyFeedbackRefused() {
		SettingActivity set = openSettings();
		for (int id : new int[] { R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7, R.id.layout8, R.id.btn })
			assertEquals(View.GONE, set.findViewById(id).getVisibility());

		clickOn(set, "tofeedback");
		FeedBackActivity fb = follow(set, FeedBackActivity.class);
		// Spaces only are refused the same as an empty box, and no request is sent.
		type(fb, R.id.value, "   ");
		clickOn(fb, "submit");
		assertEquals("请输入意见内容！", toast());
		assertEquals(0, server.count("User24SubContentInfo"));
	}
}
