/*
 * Full-screen popup that inflates the red-packet layout, shows the given amount followed by 元, and
 * closes itself when the ok view is clicked; the packet and user ids passed in are kept in fields.
 */
package com.rendavik.storeofstreet.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendavik.storeofstreet.R;

/**
 * 领取红包的窗口
 */
public class GetRedPagWindow extends PopupWindow implements OnClickListener {

	String redpagid;
	String userid;

	public GetRedPagWindow(Context ctx, float psice, String redpagid,
			String userid) {
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		View rootView = LayoutInflater.from(ctx).inflate(
				R.layout.dialog_getredpag, null);
		rootView.findViewById(R.id.ok).setOnClickListener(this);
		TextView value = (TextView) rootView.findViewById(R.id.value);
		// Float concatenation uses Java's float formatting, so 5f shows as "5.0元" and 0.5f as
		// "0.5元".
		value.setText(psice + "元");
		this.userid = userid;
		this.redpagid = redpagid;
		this.setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			this.dismiss();
			break;

		}
	}

}
