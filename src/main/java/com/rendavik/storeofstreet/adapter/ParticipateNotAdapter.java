/*
 * Renders participation records as rows with a remote avatar, a display name, a participation time
 * and a count of times. When the participant has no name, the row shows a masked phone number
 * instead.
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
import com.rendavik.storeofstreet.domain.ParticipateNote;

import java.util.List;

/**
 * 跑步中参与记录
 */
public class ParticipateNotAdapter  extends MyBaseAdapter{

	public ParticipateNotAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_participate_note, null);
			holder.imageViewPic=(ImageView)convertView.findViewById(R.id.imageViewPic);
			holder.textViewName=(TextView)convertView.findViewById(R.id.textViewName);
			holder.textViewTime=(TextView)convertView.findViewById(R.id.textViewTime);
			holder.textViewTimes=(TextView)convertView.findViewById(R.id.textViewTimes);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		List<ParticipateNote> list = data;
		
		ParticipateNote participateNote = list.get(postion);
		
		// The record's picture path is appended to a fixed image host and loaded asynchronously
		// straight into the recycled ImageView.
		ImageLoader.getInstance().displayImage("http://img.storeapp.example/"+participateNote.getParticipaterPic(), holder.imageViewPic);
		// A null or empty name selects the masked phone; null is checked first so equals is never
		// called on null.
		if(participateNote.getParticipaterName()!=null&&!participateNote.getParticipaterName().equals("")){
			holder.textViewName.setText(participateNote.getParticipaterName());
		}else{
			// Masking keeps the first three characters and characters 8 to 11 of the phone, e.g.
			// "13800001234" becomes "138****1234"; a phone shorter than 11 characters makes
			// substring throw StringIndexOutOfBoundsException.
			String name1 = participateNote.getPhone().substring(0, 3);
			String name2 = participateNote.getPhone().substring(7, 11);
			String name =name1+ "****"+name2;
			holder.textViewName.setText(name);
		}
		holder.textViewTime.setText(participateNote.getParticipateTime());
		holder.textViewTimes.setText(participateNote.getParticipaterDoTimes());
		return convertView;
	}
	
	
	final class  ViewHolder {
		ImageView imageViewPic;
		TextView textViewName;
		TextView textViewTime;
		TextView textViewTimes;
	}
}
