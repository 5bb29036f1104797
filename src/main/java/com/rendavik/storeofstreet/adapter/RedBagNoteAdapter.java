/*
 * Lists red-packet grab records as rows of name, amount won and time. The name is the nickname
 * when one is present, and otherwise a masked phone number.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.RedBagNote;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 抢红包中抢购记录
 */
public class RedBagNoteAdapter  extends MyBaseAdapter{
	Pattern pattern = Pattern.compile("^1\\d{10}$");

	public RedBagNoteAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_redbag_note, null);
			holder.textViewName=(TextView) convertView.findViewById(R.id.textViewName);
			holder.textViewMoney=(TextView) convertView.findViewById(R.id.textViewMoney);
			holder.textViewTime=(TextView) convertView.findViewById(R.id.textViewTime);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		List<RedBagNote> list = data;
		RedBagNote redBagNote = list.get(postion);
		
		// A null or empty nickname falls back to the phone number; null is tested first so equals
		// is never called on null.
		if(redBagNote.getNickname()!=null&&!redBagNote.getNickname().equals("")){
			holder.textViewName.setText(redBagNote.getNickname());
		}else{
			// The masked form keeps the first three characters and characters 8 to 11, e.g.
			// "13900005678" becomes "139****5678"; a phone shorter than 11 characters makes
			// substring throw StringIndexOutOfBoundsException.
			String name1 = redBagNote.getPhone().substring(0, 3);
			String name2 = redBagNote.getPhone().substring(7, 11);
			String name =name1+"****"+name2;
			holder.textViewName.setText(name);
		}
		holder.textViewMoney.setText(redBagNote.getWinMoney());
		holder.textViewTime.setText(redBagNote.getTime());
		return convertView;
	}
	
	
	final class  ViewHolder {
		TextView textViewName;
		TextView textViewMoney;
		TextView textViewTime;
	}
	
}
