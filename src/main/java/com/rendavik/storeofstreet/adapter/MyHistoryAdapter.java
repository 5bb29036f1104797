/*
 * Binds browsing-history entries to list rows, each showing the product's picture, name,
 * description and price, a selection icon and a collect button. Selection is held in two places
 * that are kept in step. Each MyHistory's isSelected string ("1" or "0") drives the icon, and
 * listIds holds the selected history ids for callers to read. selectAll and dismissAll only set
 * flags; the next getView pass applies the flag to the whole list, clears it and refreshes again.
 * Tapping collect posts the product id to the server and toasts the returned result_ text, while
 * tapping the row opens the product details screen.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.rendavik.storeofstreet.domain.MyHistory;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHistoryAdapter extends MyBaseAdapter {
	/**
	 * Sent with every collect request and mixed into its token.
	 */
	String userId;
	
	//选择状态
	private boolean selectState = false;
	//全选
	private boolean selectAll = false;
	//不全选
	private boolean dismissAll = false;
	/**
	 * Ids of the selected history entries; every path that adds an id checks contains first, so an
	 * id appears at most once.
	 */
	public List<String> listIds = new ArrayList<String>();
	
	/**
	 * The same list object the base adapter was given, typed so entries can be read without casts;
	 * edits to its items show only after notifyDataSetChanged.
	 */
	List<MyHistory> list;

	public MyHistoryAdapter(Context context, List data, String userId) {
		super(context, data);
		this.userId = userId;
		list = data;
	}
	
	/**
	 * Only shows or hides the icons; choices already made stay in listIds and in each item's
	 * isSelected.
	 */
	public void setState(boolean select) {
		selectState = select;
		notifyDataSetChanged();
	}
	
	/**
	 * 全选按钮点击处理
	 */
	public void selectAll(boolean selectall) {
		// Only records the request; the loop in getView does the marking on its next pass.
		selectAll = selectall;
		notifyDataSetChanged();
	}
	
	/**
	 * 取消全选按钮点击处理
	 */
	public void dismissAll(boolean selectall) {
		// Same deferred pattern as selectAll: the flag is consumed and reset inside getView.
		dismissAll = selectall;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myhistory, null);
			holder.imageViewProduct = (ImageView) convertView
					.findViewById(R.id.imageViewProduct);
			holder.imageViewSelect = (ImageView) convertView
					.findViewById(R.id.imageViewSelect);
			holder.textViewProductName = (TextView) convertView
					.findViewById(R.id.textViewProductName);
			holder.textViewProductInstruction = (TextView) convertView
					.findViewById(R.id.textViewProductInstruction);
			holder.textViewNewPrice = (TextView) convertView
					.findViewById(R.id.textViewNewPrice);
			holder.textViewCollect = (TextView) convertView
					.findViewById(R.id.textViewCollect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row value comes from the entry's nested product, so each entry must carry one.
		ImageLoader.getInstance().displayImage(list.get(position).getMyHistoryProduct().getProductPicUrl(), holder.imageViewProduct);
		holder.textViewProductName.setText(list.get(position).getMyHistoryProduct().getProductName());
		holder.textViewProductInstruction.setText(list.get(position).getMyHistoryProduct().getProductInstruction());
		String price = list.get(position).getMyHistoryProduct().getProductNewPrice();
		// A price of exactly "0" shows the money string followed by the ask_store text; any other
		// value, e.g. "12.5", shows the money string followed by 12.5.
		if ("0".equals(price)) {
			holder.textViewNewPrice.setText(context.getResources().getString(R.string.money)+ context.getResources().getString(R.string.ask_store));
		} else {
			holder.textViewNewPrice.setText(context.getResources().getString(R.string.money)+price);
		}
		
		if (selectState) {
			holder.imageViewSelect.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the icon keeps its space and the row text does not
			// shift when select mode toggles.
			holder.imageViewSelect.setVisibility(View.INVISIBLE);
		}
		
		String isCollected = list.get(position).getMyHistoryProduct().getProductIsCollected();
		if ("1".equals(isCollected)) {
			
		} else {
			
		}
		
		// Captured at bind time; the click handler toggles from this value, which stays current
		// because every toggle refreshes the list and rebinds the row.
		final String isSelected = list.get(position).getIsSelected();
		if ("1".equals(isSelected)) {
			holder.imageViewSelect.setImageResource(R.drawable.icon_select);
		} else {
			holder.imageViewSelect.setImageResource(R.drawable.icon_select_not2);
		}
		
		final String myHistoryId = list.get(position).getMyHistoryId();
		/**
		 * 选中的数据
		 */
		holder.imageViewSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listIds and isSelected are flipped together; e.g. an unselected entry with id 7
				// becomes "1" and 7 is appended, and a second tap removes 7 and sets "0".
				if(listIds.contains(myHistoryId)){
					listIds.remove(myHistoryId);
				} else {
					listIds.add(myHistoryId);
				}
				//更改选中状态
				if ("1".equals(isSelected)) {
					list.get(position).setIsSelected("0");
				} else {
					list.get(position).setIsSelected("1");
				}
				//刷新适配器
				notifyDataSetChanged();
			}
		});
		
		/**
		 * 全选状态
		 */
		if (selectAll) {
			// Runs in whichever row is bound first after selectAll(true), and marks every entry,
			// not just this one.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsSelected("1");
				String id = list.get(i).getMyHistoryId();
				if (!listIds.contains(id)) {
					listIds.add(id);
				}
			}
			// Clearing the flag before refreshing stops the next pass from repeating the loop; the
			// refresh redraws rows that were already bound with the old icon.
			selectAll = false;
			notifyDataSetChanged();
		}
		
		/**
		 * 取消全选状态
		 */
		if (dismissAll) {
			// Mirror of the select-all loop: every entry is set to "0" and its id removed.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsSelected("0");
				String id = list.get(i).getMyHistoryId();
				if (listIds.contains(id)) {
					listIds.remove(id);
				}
			}
			dismissAll = false;
			notifyDataSetChanged();
		}
		
		holder.textViewCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				/**
				 * 用户点击"收藏商品"时，把该商品的 商品id 上传给服务器，并提示返回的result_.
				 **/
				String ProductId = list.get(position).getMyHistoryProduct().getProductId();
				// Request fields: user id, product id, option "4" and source, plus a token made by
				// AES-encoding userId + productId + "4" with any line breaks removed.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userID",userId);
				map.put("productID",ProductId);
				map.put("Option","4");
				map.put("Source","Android");
				map.put("token", AESUtils.encode(userId + ProductId + "4").replaceAll("\n", ""));
				User17MyFavouriteProductDelete user1 = new User17MyFavouriteProductDelete(context,
						"http://service.shopapi.example/WebService_Product.asmx/Product04AddProductOption",
						map);
				user1.setOnGetDataSuccessListener(new GetDataSuccessListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						// Expects at least one map carrying a result key; both outcomes toast the
						// server's result_ text.
						List<Map<String, String>> loadData = (List<Map<String, String>>) obj;
						if(loadData.get(0).get("result").equals("yes")){
							Tools.showToast(context, loadData.get(0).get("result_"));
						}else{
							Tools.showToast(context, loadData.get(0).get("result_"));
						}
					}
				});
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The product id is the only data handed to the details screen, under the
				// productId extra.
				Intent intent = new Intent(context, CommonProductDetailsActivity.class);
				intent.putExtra("productId", list.get(position).getMyHistoryProduct().getProductId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	final class ViewHolder {
		ImageView imageViewProduct;
		ImageView imageViewSelect;
		TextView textViewProductName;
		TextView textViewProductInstruction;
		TextView textViewNewPrice;
		TextView textViewCollect;
	}
}
