/*
 * Renders review rows from a list of Judge, each with an avatar, a name line, a time, HTML content
 * and a row of rating stars. Views are inflated once and reused through a holder kept in the tag.
 * When isUser is true, the name line shows the entry's title instead of the reviewer. A missing
 * reviewer name falls back to a masked phone number.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.CircularImage;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.List;

public class JudgeAdapter extends BaseAdapter {
	Context context;
	List<Judge> list;
	/**
	 * True switches the name line from the reviewer's name or phone to the entry's title.
	 */
	boolean isUser;
	
	//构造
	public JudgeAdapter(Context context, List list,boolean isUser) {
		this.isUser = isUser;
		this.list = list;
		this.context = context;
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
		holder.imageViewJudger.setImageBitmap(Tools.readBitMap(context,
				R.drawable.icon_street_defaultbg));
		// The default bitmap is set before any load, so a recycled row never keeps the previous
		// reviewer's avatar.
		String str_URL;
		String pic = list.get(position).getJudgerPicUrl();
		// The host already ends with a slash, so one leading slash is dropped; "/a.jpg" becomes
		// "a.jpg" rather than producing a double slash.
		if(pic.indexOf("/")==0)
			pic = pic.substring(1);
		// An empty path skips the network load and leaves the default bitmap in place.
		if (!"".equals(pic)) {
			str_URL = "http://img.shop-street.example/" + pic;
			ImageLoader.getInstance().displayImage(str_URL,
					holder.imageViewJudger);
		}

		//评论者
		if(isUser){
			holder.textViewJudgerName.setText(list.get(position).getTitle());
		}else {
			if (list.get(position).getJudgerName() == null
					|| list.get(position).getJudgerName().equals("")) {
				// The phone keeps characters 0–2 and 7–10; "13812345678" becomes "138****5678".
				// Phones shorter than 11 characters throw StringIndexOutOfBoundsException.
				String judger = null;
				judger = list.get(position).getJudgerPhone()
						.substring(0, 3)
						+ "****"
						+ list.get(position).getJudgerPhone()
						.substring(7, 11);
				holder.textViewJudgerName.setText(judger);
			} else {
				holder.textViewJudgerName
						.setText(list.get(position).getJudgerName());
			}
		}

		//内容
		holder.textViewContent.setText(Html.fromHtml(list.get(position).getJudgeContent())); 
		//日期
		holder.textViewJudgeTime.setText(list.get(position).getJudgeTime());
		//星标
		String score = list.get(position).getJudgeScore();
		// An empty score is read as 0, so the row shows no stars.
		if(score.equals(""))
			score = "0";
		// The score is a percentage cut to whole stars by integer division: 100 gives 5, 90 gives
		// 4 and 19 gives 0. Non-numeric text throws NumberFormatException.
		int s = Integer.parseInt(score);
		MyUtils.setRating(holder.ratingBar, s/20);
		
		return convertView;
	}

	final class ViewHolder {

		CircularImage imageViewJudger;//评论者头像
		TextView textViewJudgerName;//评论者名称
		TextView textViewJudgeTime;//评论时间
		LinearLayout ratingBar;//评分星标
		TextView textViewContent;//评论内容
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the row id.
		return position;
	}

}
