/*
 * Binds each advert in a list of BuyAdvert_Bean items to a row with its title, price and one
 * action button whose label and click behaviour depend on the item's counts. When the buy count is
 * "0", tapping stores the advert's id, title, day and price under the "userinfo" preferences and
 * finishes the hosting Activity. When only the book count is "0", tapping sends a reservation
 * request through User20BookAdvert. Otherwise the button shows a grey "已预约" state with no click
 * action. The constructor's context must be an Activity, since the purchase click casts it.
 */
package com.rendavik.storeofstreet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.BuyAdvert_Bean;
import com.rendavik.storeofstreet.internet.User20BookAdvert;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买未中奖广告
 */
public class NotBuyAdapter extends MyBaseAdapter {

	public NotBuyAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are recycled, so every branch below must reset any state another branch sets; the
		// "已预约" branch clears the previous listener.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_nobuyadvert, null);
			holder.shop_title = (TextView) convertView
					.findViewById(R.id.shop_title);
			holder.shop_money = (TextView) convertView
					.findViewById(R.id.shop_money);
			holder.shop_type = (TextView) convertView
					.findViewById(R.id.shop_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The raw data list is assumed to hold only BuyAdvert_Bean objects; any other element type
		// fails with ClassCastException once a getter is called.
		final List<BuyAdvert_Bean> list = data;
		holder.shop_title.setText(list.get(position).getTitle());
		holder.shop_money.setText("¥：" + list.get(position).getPrice());
		// Buy count is tested before book count, so an item with both counts "0" gets the purchase
		// button; a null count throws NullPointerException here.
		if (list.get(position).getBuyCount().equals("0")) {
			holder.shop_type.setText("购买");
			// The listener calls list.get(position) when tapped, not when bound, so it reads
			// whatever item sits at that position at click time.
			holder.shop_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PreferenceHelper.write(context, "userinfo", "Advert_Id",
							list.get(position).getId());
					PreferenceHelper.write(context, "userinfo",
							"Advert_Title", list.get(position).getTitle());
					PreferenceHelper.write(context, "userinfo", "Advert_Day",
							list.get(position).getDay());
					PreferenceHelper.write(context, "userinfo",
							"Advert_Price", list.get(position).getPrice());
					((Activity) context).finish();
				}
			});
		} else if (list.get(position).getBookCount().equals("0")) {
			holder.shop_type.setText("预约");
			holder.shop_type.setBackgroundResource(R.drawable.bg_button);
			holder.shop_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 用户Id
					String userId = PreferenceHelper.readString(context,
							"userinfo", "userid");
					// 广告Id
					String str_AdId = list.get(position).getId();
					Map<String, String> map = new HashMap<String, String>();
					map.put("aid", str_AdId);
					// 用户ID
					map.put("UserId", userId);
					// token(字符串：广告Id+用户Id，使用AES方式加密)
					String str = AESUtils.encode(str_AdId + userId).replaceAll(
							"\n", "");
					map.put("token", str);
					new User20BookAdvert(
							context,
							"http://service.storeapp.example/WebService_UCenter.asmx/User20BookAdvert",
							map, holder.shop_type);
				}
			});
		} else {
			holder.shop_type.setText("已预约");
			holder.shop_type.setBackgroundResource(R.drawable.bg_button_grey);
			holder.shop_type.setOnClickListener(null);
		}
		return convertView;
	}

	final class ViewHolder {
		TextView shop_title;
		TextView shop_money;
		TextView shop_type;
	}
}
