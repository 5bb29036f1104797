/*
 * Saves a store activity using User19MyFavouriteStoreDelete's request and reply handling, passing
 * whereFrom on as the listener tag.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import java.util.Map;

/*
 * 保存店铺活动（不是 Activity）：答复同 User19MyFavouriteStoreDelete，tag 为 whereFrom
 */
public class Store11AddStoreActivity extends User19MyFavouriteStoreDelete {

	public Store11AddStoreActivity(Context context, String url, Map<String, String> params, String whereFrom) {
		super(context, url, params, whereFrom);
	}
}
