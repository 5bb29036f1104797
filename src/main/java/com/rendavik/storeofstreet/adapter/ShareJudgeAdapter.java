/*
 * Binds each review record to a list row showing the reviewer's avatar, name, time and text, plus
 * a strip of 80dp-square pictures inside a CitiesLayout. Rows are recycled through a ViewHolder
 * kept in the view tag, so the strip keeps whatever children the previous row left, and getView
 * grows or trims it to the current review's picture count before loading each image. Every picture
 * view carries the review's full picture list as its tag. Each new picture view gets the adapter's
 * click listener, so the listener must be set before rows are bound for those views to receive it.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.ShareJudge;
import com.rendavik.storeofstreet.utils.MyUtils;
import com.rendavik.storeofstreet.views.CitiesLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareJudgeAdapter extends BaseAdapter{
	
	List<ShareJudge> shareJudges;
	/**
	 * One size, computed once from the constructor's context, is shared by every picture view
	 * added to the strip.
	 */
	ViewGroup.LayoutParams params;
	
	View.OnClickListener onClickListener;
	
	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public ShareJudgeAdapter(Context context,List<ShareJudge> shareJudges) {
		
		this.shareJudges = shareJudges;
		params = new ViewGroup.LayoutParams(
    			MyUtils.Dp2Px(context, 80), 
    			MyUtils.Dp2Px(context, 80)
    			);
	}

	@Override
	public int getCount() {
		return shareJudges.size();
	}

	@Override
	public ShareJudge getItem(int position) {
		return shareJudges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sharejudge, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.layout  = (CitiesLayout) convertView.findViewById(R.id.container);
			
			convertView.setTag(holder);
		}

		ShareJudge judge = getItem(position);
		// Read back from the tag in both cases, so freshly inflated and recycled rows are bound
		// the same way.
		holder = (ViewHolder) convertView.getTag();
		ImageLoader.getInstance().displayImage("http://img.sample-mall.example/" + judge.getJudgeUserPic(), holder.img);
		holder.name.setText(judge.getJudgeUserName());
		holder.time.setText(judge.getJudgeTime());
		holder.desc.setText(judge.getJudgeContent());

		int total = holder.layout.getChildCount();
		int needed = judge.getJudgePics().size();
		
		// With 5 children and 2 pictures, children 2 to 4 are gathered first and removed
		// afterwards, because removing while indexing would shift later children down and skip
		// some.
		if (holder.layout.getChildCount() > judge.getJudgePics().size()) {
			int index = judge.getJudgePics().size();
			List<View> vs = new ArrayList<View>();
			for (int i = index; i < holder.layout.getChildCount(); i++) {
				vs.add(holder.layout.getChildAt(i));
			}
			for (View view : vs) {
				holder.layout.removeView(view);
			}
		} else if (judge.getJudgePics().size() > holder.layout.getChildCount()) {
			// With 1 child and 3 pictures, two new views are appended at indices 1 and 2, and the
			// existing child is reused.
			for (int i = holder.layout.getChildCount(); i < judge.getJudgePics().size(); i++) {
				ImageView imageView = new ImageView(parent.getContext());
				imageView.setBackgroundResource(R.color.pageBg);
				imageView.setOnClickListener(onClickListener);
				imageView.setTag(judge.getJudgePics());
				holder.layout.addView(imageView, params);
			}
		}
		
		total = holder.layout.getChildCount();
		needed = judge.getJudgePics().size();

		// After reconciliation the child count equals the picture count, so index i always has a
		// matching picture; tags are reset because reused children still hold the previous
		// review's list.
		for (int i = 0; i < holder.layout.getChildCount(); i++) {
			ImageView v = (ImageView) holder.layout.getChildAt(i);
			v.setTag(judge.getJudgePics());
			ImageLoader.getInstance().displayImage("http://img.sample-mall.example/" + judge.getJudgePics().get(i), v);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView time;
		TextView desc;
		CitiesLayout layout;
	}

}
