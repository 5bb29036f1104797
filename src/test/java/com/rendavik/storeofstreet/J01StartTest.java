package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.fragment.FragmentShop;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** J01: the launcher shows the guide pages on the first start only, then the shop home. */
public class J01StartTest extends TestSupport {

	@Test
	public void firstStartShowsGuideThenShopHome_laterStartsGoStraightHome() {
		SplanshActivity splash = start(SplanshActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		LinkPageActivity guide = follow(splash, LinkPageActivity.class);
		assertTrue(splash.isFinishing());

		View button = guide.findViewById(R.id.imageViewButton);
		((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		MainActivity main = follow(guide, MainActivity.class);
		assertEquals("yes", PreferenceHelper.readString(main, "userinfo", "isinto"));

		// the Shop tab shows the seeded home: recommended products come from the stand-in
		awaitCall("Shopping6GetIndexProductList", 1);
		assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FragmentShop);
		assertTrue(server.count("Shopping1GetAdvert") > 0 && server.count("Shopping6GetZoneList") > 0);

		SplanshActivity again = start(SplanshActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		follow(again, MainActivity.class);
	}
}
