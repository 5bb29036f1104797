/*
 * Lists a user's favourited stores with a picture, name and star rating, and lets each row be
 * removed from the favourites on the server. getView fills a new or recycled row through
 * ViewHolder, falls back to a bundled image when the picture URL is empty or equals one fixed
 * value, and wires a delete click. That click sends the user id, store id and an encoded token. On
 * a "yes" result the captured item is removed and the list redrawn; the static itemDelete, shared
 * across instances, is reset after each successful delete or via ItemDeleteReset.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.collectedstoreslidedelete.ListItemDelete;
import com.rendavik.storeofstreet.domain.MyFavouriteProduct_Bean;
import com.rendavik.storeofstreet.internet.User19MyFavouriteStoreDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectedStoreAdapter extends MyBaseAdapter {

	List<MyFavouriteProduct_Bean> list;
	String userId;
	/**
	 * Static, so every instance of this adapter shares one ListItemDelete; it may be null, and
	 * each use checks for that.
	 */
	public static ListItemDelete itemDelete = null;

	/**
	 * Passes data to the base adapter only, leaving list and userId null.
	 */
	public CollectedStoreAdapter(Context context, List data) {
		super(context, data);
	}

	public CollectedStoreAdapter(Context context, List data, String userId) {
		super(context, data);
		this.list = data;
		this.userId = userId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collected_score, null);

			holder.imageViewPic = (ImageView) convertView
					.findViewById(R.id.imageViewPic);

			holder.textViewName = (TextView) convertView
					.findViewById(R.id.textViewName);

			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);

			holder.textViewDelete = (TextView) convertView
					.findViewById(R.id.textViewDelete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String picUrl = list.get(position).getImageUrl();
		// Strips a leading slash so the joined URL has a single slash after the host prefix; an
		// empty URL stays empty.
		if (picUrl.indexOf("/") == 0) {
			picUrl = picUrl.substring(1);
		}
		// These two values load the bundled default street image from resources instead of
		// requesting anything over the network.
		if ("".equals(picUrl) || "?l=120&w=180".equals(picUrl)) {
			holder.imageViewPic.setImageBitmap(Tools.readBitMap(context,
					R.drawable.icon_street_defaultbg));
		} else {
			ImageLoader.getInstance().displayImage("http://img.shopstreet.example/" + picUrl,
					holder.imageViewPic);
		
		}
	
		holder.textViewName.setText(list.get(position).getTitle());
		// Only the first character of the score is parsed, so "4.5" gives four stars; an empty
		// score gives zero, and a non-digit first character would throw NumberFormatException.
		if (list.get(position).getAvgScore().length() > 0) {
			String s = list.get(position).getAvgScore().substring(0, 1);
			holder.ratingBar.setRating(Integer.parseInt(s));
		} else {
			holder.ratingBar.setRating(0);
		}

		holder.textViewDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Map<String, String> map = new HashMap();
				map.put("userId", userId);
				// Captured at click time so the success callback removes this exact object.
				final MyFavouriteProduct_Bean bean = list.get(position);
				map.put("ids", bean.getId());
				// Newlines are stripped from the encoded user id so the token is sent as a single
				// line.
				map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
				User19MyFavouriteStoreDelete m = new User19MyFavouriteStoreDelete(
						context, "http://service.shopstreet.example/WebService_UCenter.asmx/"
								+ "User19MyFavouriteStoreDelete", map);
				m.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object data) {
						List<Map<String, String>> list = (List<Map<String, String>>) data;
						if (list.get(0).get("result").equals("yes")) {
							Tools.showToast(context, list.get(0)
									.get("result_"));

							// List.remove(Object) drops the first element equal to bean rather
							// than removing by index.
							CollectedStoreAdapter.this.list.remove(bean);
							if (itemDelete != null) {
								itemDelete.reSet();
							}
							notifyDataSetChanged();
						} else {
							Tools.showToast(context, list.get(0)
									.get("result_"));
						}
					

					}

				});

			}
		});

		return convertView;
	}

	/**
	 * Lets other code reset the shared ListItemDelete without an adapter instance; it does nothing
	 * when none is registered.
	 */
	public static void ItemDeleteReset() {
		if (itemDelete != null) {
			itemDelete.reSet();
		}
	}

	final class ViewHolder {
		ImageView imageViewPic;
		TextView textViewName;
		RatingBar ratingBar;
		TextView textViewDelete;
	}

}
