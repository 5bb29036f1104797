/*
 * Shares a product to WeChat and a store to QQ through the share sheet, then checks what was sent.
 * share opens the popup with the screen's share handler and taps a platform row. It waits for the
 * success toast and returns the one entry the share added to ShareSDK's recorded list. The product
 * and store pages are opened with the helpers from their own test classes.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** J13: share a product (WeChat) and a store (QQ) from their pages through the share sheet. */
public class J13ShareTest extends ShopSupport {

	private static HashMap<String, Object> share(android.app.Activity a, int row) {
		// Recording the list size first lets the new share be found at index before, whatever
		// earlier tests left in the list.
		int before = ShareSDK.getShared().size();
		clickOn(a, "share");
		View v = popup().getContentView().findViewById(row);
		v.performClick();
		awaitToast("分享成功");
		List<HashMap<String, Object>> all = ShareSDK.getShared();
		assertEquals(before + 1, all.size());
		return all.get(before);
	}

	@Test
	public void shareProductAndStore() {
		CommonProductDetailsActivity d = J12ProductDetailsTest.open("4");
		HashMap<String, Object> p = share(d, R.id.ll_shared_weixin);
		assertEquals(Wechat.NAME, p.get("platform"));
		assertEquals("冰糖心苹果", p.get("title"));
		// The shared link and image are built from the product id, 4.
		assertEquals("http://www.storefront.example/product/detail/4", p.get("url"));
		assertEquals("http://img.shop.example/upload/product/4.jpg", p.get("imageUrl"));

		VipStoreActivity v = J22StorePageTest.open("1");
		HashMap<String, Object> s = share(v, R.id.ll_shared_qq);
		assertEquals(QQ.NAME, s.get("platform"));
		assertEquals("街角水果店", s.get("title"));
		assertEquals("http://www.storefront.example/store/index/1", s.get("url"));
	}
}
