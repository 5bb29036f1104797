/*
 * Downloads a street's images for offline use from Settings and checks, image by image, that they
 * land in the image loader's disc cache. The test downloads 解放路 alone, reopens the screen to see
 * that row marked as cached, then uses 全部下载 for 中山路. rowButton and name idle briefly before
 * reading a row, so the list has laid out its children.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.TimeUnit;

/** J43: Settings ▸ offline street download: a street's images land in the image loader's disc cache. */
public class J43DownloadStreetTest extends TestSupport {

	/**
	 * Image numbers map to file names under the street upload path; true when the disc cache has a
	 * file for that URL.
	 */
	private static boolean cached(int image) {
		return ImageLoader.getInstance().getDiscCache().get("http://img.shop-street.example/upload/street/" + image + ".jpg").exists();
	}

	private static TextView rowButton(DownLoadImageActivity d, int row) {
		ListView l = (ListView) d.findViewById(R.id.listView);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		// getChildAt counts laid-out children only, so the row must be on screen.
		return (TextView) l.getChildAt(row).findViewById(R.id.textViewDoSth);
	}

	@Test
	public void downloadOneStreetThenAll() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Emptied first, so any cached image comes from this test's downloads.
		ImageLoader.getInstance().clearDiscCache();
		MainActivity main = start(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("toWhitch", "my"));
		main.findViewById(R.id.rlMySetting).performClick();
		SettingActivity set = follow(main, SettingActivity.class);
		clickOn(set, "downLoadImage");
		DownLoadImageActivity d = follow(set, DownLoadImageActivity.class);
		awaitCall("StreetImageDownLoad", 1);
		assertEquals("解放路", name(d, 0));
		assertEquals("中山路", name(d, 1));
		assertEquals("   下  载    ", rowButton(d, 0).getText().toString());

		// 解放路 (8 images, both sides): progress dialog up to 100%, then the row reads 检查更新
		rowButton(d, 0).performClick();
		idleUntil(() -> "检查更新".equals(rowButton(d, 0).getText().toString()), 20);
		// Images 1 to 8 are this street's eight; 9 belongs to 中山路 and must still be missing.
		for (int k = 1; k <= 8; k++)
			assertTrue("image " + k, cached(k));
		assertFalse(cached(9));
		assertEquals("已下载100.0%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_content_message)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// opened again, the screen finds 解放路 in the cache; 全部下载 fetches 中山路 too
		clickOn(d, "back");
		clickOn(set, "downLoadImage");
		DownLoadImageActivity again = follow(set, DownLoadImageActivity.class);
		// Calls are counted over the whole test, so the reopened screen's request is the second.
		awaitCall("StreetImageDownLoad", 2);
		assertEquals("检查更新", rowButton(again, 0).getText().toString());
		assertEquals("   下  载    ", rowButton(again, 1).getText().toString());
		clickOn(again, "downLoadAll");
		idleUntil(() -> "检查更新".equals(rowButton(again, 1).getText().toString()), 20);
		assertTrue(cached(9) && cached(10));
	}

	private static String name(DownLoadImageActivity d, int row) {
		// Called only for its idle, so the row is laid out before its name is read.
		rowButton(d, row);
		return ((TextView) ((ListView) d.findViewById(R.id.listView)).getChildAt(row).findViewById(R.id.textViewStreetName)).getText().toString();
	}
}
