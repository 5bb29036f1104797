/*
 * Lists personal messages with their content, date and a delete button. A delete click posts
 * userId, msgId and a token derived from them to the message-delete web service. On a "yes" result
 * the message is removed, the shared ListItemDelete is reset and the list is redrawn; the
 * service's text is shown as a toast in every case. getView reads list and userId, which only the
 * three-argument constructor sets.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.PersonalMessage_Bean;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.messagededelete.ListItemDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends MyBaseAdapter {
	List<PersonalMessage_Bean> list;//数据

	/**
	 * One static instance is shared by all adapters; it is reset after a successful delete and by
	 * ItemDeleteReset.
	 */
	public static ListItemDelete itemDelete = null;
	
	String userId;//用户ID

	/**
	 * This constructor leaves list and userId null.
	 */
	public MessageAdapter(Context context, List data) {
		super(context, data);
	}
	
	//构造1
	public MessageAdapter(Context context, List data,String userId) {
		super(context, data);
		this.list = data;
		this.userId = userId;
	}
	
	//getView
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		//第一次添加或是需要添加的数据比第一次较多;
		if (convertView == null) {
			holder = new ViewHolder();

			// 自定义item的样式
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
			holder.textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
			holder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
			holder.textViewDelete = (TextView) convertView.findViewById(R.id.textViewDelete);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}


		//内容
		holder.textViewContent.setText(list.get(position).getContent());
		Tools.getweek(list.get(position).getCreatedDate());
		//日期
		holder.textViewDate.setText(list.get(position).getCreatedDate());

		//点击删除
		holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//参数
				Map<String, String> map = new HashMap<String, String>();
				// The position captured at bind time selects which message id is sent.
				String msgID = list.get(position).getMsgId();
				map.put("userId", userId);
				map.put("msgId", msgID);
				// The token is the AES encoding of userId followed by msgId, with newlines removed
				// from the encoded text before sending.
				map.put("token", AESUtils.encode(userId + msgID).replaceAll("\n", ""));
				//请求网络
				User17MyFavouriteProductDelete favouriteProductDelete;
				favouriteProductDelete = new User17MyFavouriteProductDelete(context,
						"http://service.shop-street.example/WebService_UCenter.asmx/User26MessageDelete", map);

				favouriteProductDelete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
					public void onGetDataSuccess(String t, Object o) {
						// The response is read as a list of maps, and only its first map's
						// "result" and "result_" keys are used.
						List<Map<String, String>> list_ = (List<Map<String, String>>) o;

						// Only "yes" counts as success. The entry at the bound position is
						// removed, the swipe state is reset and notifyDataSetChanged rebinds the
						// rows.
						if(list_.get(0).get("result").equals("yes")){
							Tools.showToast(context, list_.get(0).get("result_"));
							//删除数据
							list.remove(position);
							//复位item
							if(itemDelete != null)
								itemDelete.reSet();
							//刷新界面
							notifyDataSetChanged();
						}else{
							Tools.showToast(context, list_.get(0).get("result_"));
						}
					}
				});

			}
		});


		return convertView;
	}

	//复位删除
	public static void ItemDeleteReset(){
		// The null check lets this be called before any ListItemDelete has been assigned.
		if (itemDelete != null) {
			itemDelete.reSet();
		}
	}
	final class ViewHolder {
		TextView textViewContent;//内容
		TextView textViewDate;//日期
		TextView textViewDelete;//删除
	}
	
}
