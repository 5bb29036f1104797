/*
 * Binds WinProduct records into rows of item_yiyuanbuy_win_history, one past draw per row. Each
 * row shows the issue label, the reveal time, the winner's name, the winning number, the winner's
 * do-times value and the winner's picture. The picture is loaded through the shared ImageLoader
 * from the image host prefix plus a relative path.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.WinProduct;

import java.util.List;

public class YiyuanBuyWinHistoryAdapter extends MyBaseAdapter {

	public YiyuanBuyWinHistoryAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups happen only for new rows; reused rows take their holder from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yiyuanbuy_win_history, null);
			holder.textViewIssues = (TextView) convertView.findViewById(R.id.textViewIssues);
			holder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
			holder.textViewWinnerName = (TextView) convertView.findViewById(R.id.textViewWinnerName);
			holder.textViewBuyNumbers = (TextView) convertView.findViewById(R.id.textViewBuyNumbers);
			holder.textViewTimes = (TextView) convertView.findViewById(R.id.textViewTimes);
			holder.imageViewWinnerPic = (ImageView) convertView.findViewById(R.id.imageViewWinnerPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// data must be a List of WinProduct, or this cast throws.
		List<WinProduct> winProducts = (List<WinProduct>) data;
		WinProduct winProduct = winProducts.get(position);
		// The period is wrapped in the issue label, e.g. period 15 shows "第15期"; the time gets the
		// "揭晓时间：" prefix.
		holder.textViewIssues.setText("第" + winProduct.getPeriod() + "期");
		holder.textViewTime.setText("揭晓时间：" + winProduct.getWinProductTime());
		holder.textViewWinnerName.setText(winProduct.getWinProductWinner());
		holder.textViewBuyNumbers.setText(winProduct.getWinningNum());
		holder.textViewTimes.setText(winProduct.getWinnerDoTimes());
		// The winner picture path is relative and is appended to the fixed image host prefix.
		ImageLoader.getInstance().displayImage("http://img.store.example/" + winProduct.getWinnerPic(), holder.imageViewWinnerPic);

		return convertView;
	}

	/**
	 * Caches one history row's five text views and its image view.
	 */
	final class ViewHolder {
		TextView textViewIssues;
		TextView textViewTime, textViewWinnerName, textViewTimes, textViewBuyNumbers;
		ImageView imageViewWinnerPic;
	}
}
