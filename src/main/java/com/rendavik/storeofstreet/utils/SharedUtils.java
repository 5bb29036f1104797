/*
 * Sends share content through ShareSDK to the platform named by which. share1 sends plain text and
 * share2 sends a web page. Both fill one set of share parameters with title, text, link and either
 * an image URL or a bitmap. Each reports the result as a toast on the given Activity.
 */
package com.rendavik.storeofstreet.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendavik.app.tools.Tools;

import java.util.HashMap;

public class SharedUtils {
	static {
		// Runs once, the first time the class is used, so ShareSDK is set up with the application
		// context before any share call.
		ShareSDK.initSDK(MyshareUtils.getContext());
	}

	// 文字分享
	public static void share1(final Activity ctx, String url, String title,
			String text, Bitmap btp, String imgurl, String which) {
		Platform qzone = ShareSDK.getPlatform(which);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);// 分享文字
		sp.setTitleUrl(url);
		sp.setUrl(url);// 网友点 title 点击后的超链接
		sp.setAddress("");// 收件人地址，仅在信息和邮件使用
		// 标题
		sp.setTitle(title);
		sp.setText(text);
		// Falls back to the bitmap when the image URL is empty or is the literal string "null".
		if (TextUtils.isEmpty(imgurl) || "null".equals(imgurl)) {
			sp.setImageData(btp);
		} else {
			sp.setImageUrl(imgurl);
		}

		// Toasts "share failed", "share succeeded" or "share cancelled" according to the callback.
		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Tools.showToast(ctx, "分享失败");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				Tools.showToast(ctx, "分享成功");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Tools.showToast(ctx, "取消分享");
			}
		});

		qzone.share(sp);

	}

	// 网页分享

	public static void share2(final Activity ctx, String url, String title,
			String text, Bitmap btp, String imgurl, String which) {
		Platform qzone = ShareSDK.getPlatform(which);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		// 分享网页
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// 标题
		sp.setTitle(title);
		// 内容text
		sp.setText(text);
		// 图片路径
		if (TextUtils.isEmpty(imgurl) || "null".equals(imgurl)) {
			// Same image rule as share1: an empty or "null" URL sends the bitmap instead.
			sp.setImageData(btp);
		} else {
			sp.setImageUrl(imgurl);
		}
		sp.setUrl(url);
		sp.setTitleUrl(url);
		sp.setAddress("");
		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Tools.showToast(ctx, "分享失败");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				Tools.showToast(ctx, "分享成功");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Tools.showToast(ctx, "取消分享");
			}
		});

		qzone.share(sp);
	}

}
