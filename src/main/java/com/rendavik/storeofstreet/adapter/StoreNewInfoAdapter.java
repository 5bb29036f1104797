/*
 * Binds a list of StoreNewInfo items into rows of item_store_newinfo. Each row shows the item's
 * content followed by its explanation in full-width parentheses, plus a numbered icon picked by
 * row position. When the adapter's object value is 0, rows also get alternating backgrounds. A
 * ViewHolder kept in each view's tag lets reused rows skip the findViewById lookups.
 */
package com.rendavik.storeofstreet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.StoreNewInfo;

import java.util.List;

public class StoreNewInfoAdapter extends MyBaseAdapter {
	public StoreNewInfoAdapter(Context context, List data, Object type) {
		super(context, data, type);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are cached in a new ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_newinfo, null);
			holder.imageViewNumber = (ImageView) convertView.findViewById(R.id.imageViewNumber);
			holder.textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
			holder.rlWhole = (RelativeLayout) convertView.findViewById(R.id.rlWhole);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		List<StoreNewInfo> list = (List<StoreNewInfo>) data;
		
		String explain = list.get(position).getNewInfoExplain();
		// Only the exact empty string skips the wrapping; for example an explanation "A" with
		// content "Tea" shows "Tea（A）", while "" shows just "Tea".
		if (!"".equals(explain)) {
			explain = "（" + explain + "）";
		}
		holder.textViewContent.setText(list.get(position).getNewInfoContent() + explain);

		// The drawable name is built from the 1-based position, e.g. position 0 gives
		// "icon_number_01" and position 9 gives "icon_number_010". getIdentifier returns 0 when no
		// drawable has that name.
		int id = context.getResources().getIdentifier("icon_number_0" + (position + 1), "drawable", context.getPackageName());
		holder.imageViewNumber.setImageDrawable(context.getResources().getDrawable(id));

		// object must hold an Integer, or the cast throws. Only 0 sets the background: position %
		// 2 picks bg_storeinfo_0 for even rows and bg_storeinfo_1 for odd rows.
		int t = (Integer) object;
		if (t == 0) {
			id = context.getResources().getIdentifier("bg_storeinfo_" + position % 2, "drawable", context.getPackageName());
			holder.rlWhole.setBackgroundDrawable(context.getResources().getDrawable(id));
		}
		return convertView;
	}

	/**
	 * Caches the three views of one inflated row so later binds reuse them.
	 */
	final class ViewHolder {
		RelativeLayout rlWhole;
		ImageView imageViewNumber;
		TextView textViewContent;
	}
}
