/*
 * Bottom share sheet that sends a store or product link to one of four social platforms. The
 * constructor picks the link from type and id, decodes the logo bitmap and builds the popup. show
 * then anchors the popup at the bottom and dims the activity to 0.7 alpha. Clicking a platform row
 * dismisses the sheet and passes the shared fields plus that platform's name to
 * SharedUtils.share2. Every dismissal restores alpha to 1 through the dismiss listener.
 */
package com.rendavik.storeofstreet.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.utils.MyshareUtils;
import com.rendavik.storeofstreet.utils.SharedUtils;

public class SharedPop implements OnClickListener {
	private PopupWindow popWindow;
	/**
	 * Platform names indexed 0 to 3 in the order the click switch uses them: weixin, pengyouquan,
	 * qq, qzone.
	 */
	protected String[] strname = { Wechat.NAME, WechatMoments.NAME, QQ.NAME,
			QZone.NAME };
	Activity ctx;
	String sharedUrl, title, sharedPic, sharedText, id;
	int type;
	private Bitmap sharedBit;

	/**
	 * 
	 * @param ctx
	 * @param type
	 *            0,表示店铺id ,其它 表示商品id
	 * @param id
	 * @param title
	 * @param sharedPic
	 * @param sharedText
	 */
	public SharedPop(Activity ctx, int type, String id, String title,
			String sharedPic, String sharedText) {
		this.ctx = ctx;
		this.type = type;
		this.id = id;
		this.title = title;
		this.sharedPic = sharedPic;
		this.sharedText = sharedText;
		// type 0 builds the store page link and any other value builds the product page link, e.g.
		// type 3 with id "42" gives the product detail link ending in /42.
		if (type == 0)
			sharedUrl = "http://www.storefront.example/store/index/" + id;
		else
			sharedUrl = "http://www.storefront.example/product/detail/" + id;
		sharedBit = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.icon_logo);
		initPOp();
	}

	private void initPOp() {
		View popwinRootView = View.inflate(ctx, R.layout.popwin_share, null);
		popWindow = MyshareUtils.getPopWindow(popwinRootView);
		popWindow.setWidth(MyshareUtils.getWindowWidth(ctx));

		popwinRootView.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});

		popwinRootView.findViewById(R.id.ll_shared_weixin).setOnClickListener(
				this);
		// 朋友圈
		popwinRootView.findViewById(R.id.ll_shared_pengyouquan)
				.setOnClickListener(this);

		// QQ
		popwinRootView.findViewById(R.id.ll_shared_qq).setOnClickListener(this);
		// 空间
		popwinRootView.findViewById(R.id.ll_shared_qzone).setOnClickListener(
				this);

		// Runs for the cancel button, for the platform rows and for any other dismissal, undoing
		// the 0.7 dimming applied in show.
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				MyshareUtils.setBackAlpha(ctx, 1f);
			}
		});
	}

	public void show(View v) {
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		MyshareUtils.setBackAlpha(ctx, 0.7f);
	}

	@Override
	public synchronized void onClick(View v) {
		// Dismissing first lets the dismiss listener restore the background before the share call
		// starts; the method is synchronized on this instance.
		popWindow.dismiss();
		switch (v.getId()) {
		case R.id.ll_shared_weixin:
			SharedUtils.share2(ctx, sharedUrl, title, sharedText, sharedBit,
					sharedPic, strname[0]);
			break;
		case R.id.ll_shared_pengyouquan:
			SharedUtils.share2(ctx, sharedUrl, title, sharedText, sharedBit,
					sharedPic, strname[1]);
			break;
		case R.id.ll_shared_qq:
			SharedUtils.share2(ctx, sharedUrl, title, sharedText, sharedBit,
					sharedPic, strname[2]);
			break;
		case R.id.ll_shared_qzone:
			SharedUtils.share2(ctx, sharedUrl, title, sharedText, sharedBit,
					sharedPic, strname[3]);
			break;
		}
	}
}
