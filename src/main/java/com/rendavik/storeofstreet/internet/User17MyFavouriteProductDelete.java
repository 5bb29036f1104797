/*
 * Adds nothing to User19MyFavouriteStoreDelete; it serves as a reusable request for one-off
 * actions.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import java.util.Map;

/*
 * 通用的"操作"请求（删除收藏商品、评论、订单，确认订单，修改手机号……）：
 * 与 User19MyFavouriteStoreDelete 相同，监听器收到 [{result: BoolSuccess, result_: Exception}]，tag 为 whereFrom
 */
public class User17MyFavouriteProductDelete extends User19MyFavouriteStoreDelete {

	public User17MyFavouriteProductDelete(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}

	/**
	 * Use this form when one listener must tell several requests apart by their whereFrom tag.
	 */
	public User17MyFavouriteProductDelete(Context context, String url, Map<String, String> params, String whereFrom) {
		super(context, url, params, whereFrom);
	}
}
