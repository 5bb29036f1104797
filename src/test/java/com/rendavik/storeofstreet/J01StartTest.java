/*
 * Runs the launcher twice in one test. The first start goes from the splash to the guide pages and
 * then the main screen, where the shop home's server calls, the red-packet count, the category
 * grid and the version toast are checked. The second start has a location fix supplied through
 * system properties; it skips the guide and records that fix.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendavik.app.base.MyApplication;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.fragment.FragmentShop;
import com.rendavik.storeofstreet.utils.MyUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J01: the launcher shows the guide pages on the first start only, then the shop home. */
public class J01StartTest extends TestSupport {

	@Test
	public void firstStartShowsGuideThenShopHome_laterStartsGoStraightHome() {
		SplanshActivity splash = start(SplanshActivity.class);
		// Advances the main looper clock by three seconds so the splash screen's delayed work can
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		LinkPageActivity guide = follow(splash, LinkPageActivity.class);
		assertTrue(splash.isFinishing());

		View button = guide.findViewById(R.id.imageViewButton);
		((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// The start button is expected to be visible once the pager is on page index 2.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		MainActivity main = follow(guide, MainActivity.class);
		// The first start records isinto as yes; the second start below goes straight to
		// MainActivity.
		assertEquals("yes", PreferenceHelper.readString(main, "userinfo", "isinto"));

		// the Shop tab shows the seeded home: recommended products come from the stand-in
		awaitCall("Shopping6GetIndexProductList", 1);
		assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FragmentShop);
		assertTrue(server.count("Shopping1GetAdvert") > 0 && server.count("Shopping6GetZoneList") > 0);
		awaitCall("Shopping5GetRedPackageNum", 1);
		assertEquals("1", text(main, R.id.textViewRedBagNumber)); // one unclaimed seeded red packet
		assertEquals(3 + 1, ((android.widget.GridView) main.findViewById(R.id.myGridView)).getAdapter().getCount()); // categories + 更多
		// Same text that MyUtils.checkUpdate builds, so it has to include the installed version
		// name.
		assertTrue(ShadowToast.showedToast("已是最新版本（" + MyUtils.getVersionName(main) + "）"));
		assertEquals("-1", MyApplication.application.lat); // no location fix on this device

		System.setProperty("baidu.location.latitude", "30.25");
		System.setProperty("baidu.location.longitude", "120.17");
		try {
			SplanshActivity again = start(SplanshActivity.class);
			shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
			follow(again, MainActivity.class);
			assertEquals("30.25", MyApplication.application.lat);
			assertEquals("120.17", MyApplication.application.lon);
		} finally {
			System.clearProperty("baidu.location.latitude");
			System.clearProperty("baidu.location.longitude");
		}
	}
}
