/*
 * Renders review rows like JudgeAdapter, but reads Judge items from MyBaseAdapter's data. It
 * always shows the reviewer's name, or a masked phone number when the name is empty. Each row gets
 * an avatar, a time, HTML content and a star rating scaled from a percentage score. No default
 * avatar is set before loading.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.views.CircularImage;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.List;

public class JudgeAdapter1 extends MyBaseAdapter {

	public JudgeAdapter1(Context context, List list,
			Object object) {
		// The third argument is handed unchanged to MyBaseAdapter.
		super(context, list, object);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		//第一次添加或是需要添加的数据比第一次较多;
		if (convertView == null) {
			holder = new ViewHolder();

			// 自定义item的样式
			convertView = LayoutInflater.from(context).inflate(R.layout.item_judge, null);
			holder.imageViewJudger = (CircularImage) convertView.findViewById(R.id.imageViewJudger);
			holder.textViewJudgerName = (TextView) convertView.findViewById(R.id.textViewJudgerName);
			holder.textViewJudgeTime = (TextView) convertView.findViewById(R.id.textViewJudgeTime);
			holder.ratingBar = (LinearLayout) convertView.findViewById(R.id.ratingBar);
			holder.textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		//加载图片
		String str_URL;
		// Each element of data is cast to Judge, so the list must hold only Judge objects.
		String pic = ((Judge)data.get(position)).getJudgerPicUrl();
		if(pic.indexOf("/")==0)
			pic = pic.substring(1);
		// Unlike JudgeAdapter, an empty path still produces a load of the bare host URL.
		str_URL = "http://img.shop-street.example/" + pic;
		ImageLoader.getInstance().displayImage(str_URL,
				holder.imageViewJudger);

		//评论者
		if (((Judge)data.get(position)).getJudgerName() == null
				|| ((Judge)data.get(position)).getJudgerName().equals("")) {
			String judger = null;
			// The masking keeps characters 0–2 and 7–10 of the phone, so it needs at least 11
			// characters; "13812345678" shows as "138****5678".
			judger = ((Judge)data.get(position)).getJudgerPhone()
					.substring(0, 3)
					+ "****"
					+ ((Judge)data.get(position)).getJudgerPhone()
					.substring(7, 11);
			holder.textViewJudgerName.setText(judger);
		} else {
			holder.textViewJudgerName
					.setText(((Judge)data.get(position)).getJudgerName());
		}

		//内容
		holder.textViewContent.setText(Html.fromHtml(((Judge)data.get(position)).getJudgeContent())); 
		//日期
		holder.textViewJudgeTime.setText(((Judge)data.get(position)).getJudgeTime());
		//星标
		String score = ((Judge)data.get(position)).getJudgeScore();
		if(score.equals(""))
			score = "0";
		// Integer division maps the score to stars, e.g. 85/20 gives 4; an empty score becomes 0.
		MyUtils.setRating(holder.ratingBar, Integer.parseInt(score)/20);
		
		return convertView;
	}

	final class ViewHolder {

		CircularImage imageViewJudger;//评论者头像
		TextView textViewJudgerName;//评论者名称
		TextView textViewJudgeTime;//评论时间
		LinearLayout ratingBar;//评分星标
		TextView textViewContent;//评论内容
	}

}
