/*
 * Binds lottery product rows: image, period number, product name, the total number of
 * participations needed, and a progress bar showing how many of them are already taken.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.WinProduct;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ChouJiangAdapter extends MyBaseAdapter{

	public ChouJiangAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_choujiang, null);
			holder.imageViewCj=(ImageView) convertView.findViewById(R.id.imageViewCj);
			holder.textViewNum=(TextView) convertView.findViewById(R.id.textViewNum);
			holder.textViewProductName=(TextView) convertView.findViewById(R.id.textViewProductName);
			holder.textViewProgress=(TextView) convertView.findViewById(R.id.textViewProgress);
			holder.textViewBuy=(TextView) convertView.findViewById(R.id.textViewBuy);
			holder.progressBar=(ProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// data is assumed to hold WinProduct items.
		List<WinProduct> list=(List<WinProduct>) data;
		
		WinProduct winProduct=list.get(position);

		ImageLoader.getInstance().displayImage("http://img.shop.example/" + winProduct.getWinProductPic(),
				holder.imageViewCj);
		// The period is wrapped as 第N期, e.g. period 5 shows 第5期.
		holder.textViewNum.setText("第"+winProduct.getPeriod()+"期");
		holder.textViewProductName.setText(winProduct.getWinProductName());
		
		String totalTimes = winProduct.getTotalTimes();
		String remainTimes = winProduct.getRemainTimes();
		
		//(totalTimes-remainTimes)*100/totalTimes
		String progress = new BigDecimal(totalTimes).subtract(new BigDecimal(remainTimes)).multiply(new BigDecimal(100)).divide(new BigDecimal(totalTimes), 0,RoundingMode.HALF_DOWN).toString();
		// The label shows the total count, not the percentage.
		holder.textViewProgress.setText("总需人次："+winProduct.getTotalTimes());
		// progress is (total − remaining) × 100 / total rounded to a whole number with HALF_DOWN,
		// e.g. total 8 and remaining 3 give 500 / 8 = 62.5, which rounds down to 62; both counts
		// must be decimal number strings for BigDecimal, and scale 0 keeps a decimal point out of
		// the string so parseInt accepts it.
		holder.progressBar.setProgress(Integer.parseInt(progress));
		return convertView;
	}

	final class ViewHolder{
		ImageView imageViewCj;
		TextView textViewNum;
		TextView textViewProductName;
		TextView textViewProgress;
		TextView textViewBuy;
		ProgressBar progressBar;
	}
}
