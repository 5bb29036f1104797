/*
 * Lists a user's favourited products as rows showing a picture, title and price, and lets each row
 * be removed from the favourites on the server. getView fills a new or recycled row through
 * ViewHolder and attaches a delete click that sends the user id, product id and an encoded token.
 * Only when the first response map's "result" is "yes" is the item dropped from the local list and
 * the list redrawn. The static itemDelete is shared by all instances and is reset after each
 * successful delete or through ItemDeleteReset.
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
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.collectedproductslidedelete.ListItemDelete;
import com.rendavik.storeofstreet.domain.MyFavouriteProduct_Bean;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectedProductAdapter extends MyBaseAdapter {

	List<MyFavouriteProduct_Bean> list;
	String userId;
	/**
	 * Static, so one registered ListItemDelete serves every instance of this adapter; it may be
	 * null, and each use checks for that.
	 */
	public static ListItemDelete itemDelete = null;

	/**
	 * Passes data to the base adapter only, leaving list and userId null.
	 */
	public CollectedProductAdapter(Context context, List data) {
		super(context, data);
	}

	public CollectedProductAdapter(Context context, List data, String userId) {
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
					R.layout.item_collected_product, null);

			holder.imageViewPic = (ImageView) convertView
					.findViewById(R.id.imageViewPic);

			holder.textViewInstruction = (TextView) convertView
					.findViewById(R.id.textViewInstruction);

			holder.textViewPrice = (TextView) convertView
					.findViewById(R.id.textViewPrice);

			holder.textViewDelete = (TextView) convertView
					.findViewById(R.id.textViewDelete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String image = list.get(position).getImageUrl();
		// A leading slash is dropped so joining with the host prefix, which ends in a slash, gives
		// no double slash: "/img/a.jpg" becomes "img/a.jpg". An empty URL is untouched because
		// indexOf returns -1.
		if (image.indexOf("/") == 0) {
			image = image.substring(1);
		}

		ImageLoader.getInstance().displayImage("http://img.shopstreet.example/" + image,
				holder.imageViewPic);
		holder.textViewInstruction.setText(list.get(position).getTitle());
		String price=  list.get(position).getPrice();
		// A price of exactly "0" shows the currency text followed by the ask_store text instead of
		// a number; any other string, even "0.00", is appended as given.
		if ("0".equals(price)) {
			holder.textViewPrice.setText(context.getResources().getString(
					R.string.money)
					+ context.getResources().getString(R.string.ask_store));
		}else {
			holder.textViewPrice.setText(context.getResources().getString(
					R.string.money)+price);
		}

		holder.textViewDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Map<String, String> map = new HashMap();
				map.put("userId", userId);
				map.put("ids", list.get(position).getId());
				// Newlines are stripped from the encoded user id so the token is sent as a single
				// line.
				map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
				User17MyFavouriteProductDelete m = new User17MyFavouriteProductDelete(
						context, "http://service.shopstreet.example/WebService_UCenter.asmx/User17MyFavouriteProductDelete", map);
				m.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object data) {
						// This local list shadows the adapter's field, which is why the removal
						// below names CollectedProductAdapter.this.list.
						List<Map<String, String>> list = (List<Map<String, String>>) data;
						if (list.get(0).get("result").equals("yes")) {
							Tools.showToast(context, list.get(0)
									.get("result_"));
							// Removes by the index captured when this row was bound, then resets
							// any registered ListItemDelete before notifyDataSetChanged rebinds
							// the rows.
							CollectedProductAdapter.this.list.remove(position);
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
		TextView textViewInstruction;
		TextView textViewPrice;
		TextView textViewDelete;
	}

}
