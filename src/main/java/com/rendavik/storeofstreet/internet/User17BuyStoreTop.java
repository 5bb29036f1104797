/*
 * Buys store top placement through User19MyFavouriteStoreDelete's handling. Only the two-argument
 * constructor is offered, so no whereFrom is passed.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import java.util.Map;

/*
 * 购买店铺置顶：答复同 User19MyFavouriteStoreDelete，[{result: BoolSuccess, result_: Exception}]
 */
public class User17BuyStoreTop extends User19MyFavouriteStoreDelete {

	public User17BuyStoreTop(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
}
