/*
 * Shows shopping-cart rows with a selection check, product picture, name, price and quantity
 * buttons. Selection is kept in two places that must stay in step: each item's "1"/"0" selected
 * flag, and the list of selected cart ids passed in as selectedIds, which the caller shares. Every
 * bind recomputes the totals over the whole list and pushes them to the totals listener, then
 * reports through the tip listener whether any item is still unselected. Select-all and
 * unselect-all only raise a flag and refresh; the first row bound afterwards applies it to every
 * item and clears it. Quantity buttons send a modify request and change the row only after that
 * request reports success.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.ShopCartItem;
import com.rendavik.storeofstreet.internet.JustDoSth;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartItemAdapter extends MyBaseAdapter {
	
	/**
	 * A pending request, consumed by the next getView call rather than by any particular row.
	 */
	private boolean selectAll;
	private boolean UnSelectAll;
	public void selectAll() {
		selectAll = true;
		notifyDataSetChanged();
	}
	public void UnSelectAll() {
		UnSelectAll = true;
		notifyDataSetChanged();
	}

	public interface TotalPriceAndNumber{
		/**
		 * Receives the summed price and item count as strings, once for every row bound.
		 */
		public void getTotalPriceAndNumber(String totalPrice, String totalNumber);
	}
	private TotalPriceAndNumber totalPriceAndNumber;
	
	public interface SelectAllOrNotTip{
		/**
		 * Receives "yes" while fewer ids are selected than there are items, and "no" otherwise.
		 */
		public void getSelectAllOrNotTip(String tip);
	}
	private SelectAllOrNotTip selectAllOrNotTip;
	
	private List<String> listString;
	public ShopCartItemAdapter(Context context, List data, Object selectedIds) {
		super(context, data, selectedIds);
		// The same list object the caller passed, so ids added or removed here are visible to the
		// caller.
		this.listString = (List<String>) selectedIds;
		this.list = data;
		
	}
	
	List<ShopCartItem> list;
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// No convertView reuse: each call builds a new row, so listeners and icons set below never
		// carry over between positions.
		View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart, null);
		final ImageView imageViewCheck = (ImageView) view.findViewById(R.id.imageViewCheck);
		ImageView imageViewProductPic = (ImageView) view.findViewById(R.id.imageViewProductPic);
		TextView textViewProductName = (TextView) view.findViewById(R.id.textViewProductName);
		TextView textViewDecre = (TextView) view.findViewById(R.id.textViewDecre);
		final TextView textViewProductCount = (TextView) view.findViewById(R.id.textViewProductCount);
		TextView textViewIncre = (TextView) view.findViewById(R.id.textViewIncre);
		TextView textViewProductPrice = (TextView) view.findViewById(R.id.textViewProductPrice);
		ImageLoader.getInstance().displayImage("http://img.sample-mall.example/" + list.get(position).getShopCartItemProductPicUrl(), imageViewProductPic);
		textViewProductName.setText(list.get(position).getShopCartItemProductName());
		// Captured at bind time; both quantity buttons count from this value until
		// notifyDataSetChanged rebinds the row with the updated quantity.
		final String count = list.get(position).getShopCartItemProductQuantity();
		textViewProductCount.setText(count);
		textViewProductPrice.setText(list.get(position).getShopCartItemProductPrice());
		// Runs across the whole list, not just this row; the contains() guards keep each id in
		// listString at most once.
		if (selectAll) {
			for(int i = 0; i < list.size(); i++) {
				list.get(i).setShopCartItemProductSelected("1");
				String shopCartItemId = list.get(i).getShopCartItemId();
				if (!listString.contains(shopCartItemId)) {
					listString.add(shopCartItemId);
				}
			}
			selectAll = false;
		}
		if (UnSelectAll) {
			for(int i = 0; i < list.size(); i++) {
				list.get(i).setShopCartItemProductSelected("0");
				String shopCartItemId = list.get(i).getShopCartItemId();
				if (listString.contains(shopCartItemId)) {
					listString.remove(shopCartItemId);
				}
			}
			UnSelectAll = false;
		}
		
		imageViewCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String selected = list.get(position).getShopCartItemProductSelected();
				String shopCartItemId = list.get(position).getShopCartItemId();
				// Flips the flag and the id list together so they stay consistent; the refresh
				// then redraws the check icon and recomputes totals and tip.
				if ("1".equals(selected)) {
					if (listString.contains(shopCartItemId)) {
						listString.remove(shopCartItemId);
					}
					list.get(position).setShopCartItemProductSelected("0");
				} else {
					if (!listString.contains(shopCartItemId)) {
						listString.add(shopCartItemId);
					}
					list.get(position).setShopCartItemProductSelected("1");
				}
				notifyDataSetChanged();
			}
		});
		
		String selecte = list.get(position).getShopCartItemProductSelected();
		if ("1".equals(selecte)) {
			imageViewCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select));
		} else {
			imageViewCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select_not));
		}
		
		//修改购物车内容，可以是数量增加或减少
		final String userId = PreferenceHelper.readString(context, "userinfo", "userid", "");
		final String cartId = list.get(position).getShopCartItemId();
		final String productId = list.get(position).getShopCartItemProductId();
		textViewDecre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With count "3" this sends "2". The token is the AES encoding of userId,
				// productId, cartId and the new quantity joined together, with newlines stripped
				// from the encoded text.
				final String quantity = (Integer.parseInt(count)-1)+"";
				Map<String, String> map = new HashMap<String, String>();
		    	map.put("option", "modify");
		    	map.put("userId", userId);
		    	map.put("productId", productId);
		    	map.put("cartId", cartId);
		    	map.put("cartIds", "0");
		    	map.put("quantity", quantity);
		    	map.put("token", AESUtils.encode(userId+productId+cartId+quantity).replaceAll("\n", ""));
		    	
		    	JustDoSth justDoSth = new JustDoSth(context, "http://service.sample-mall.example/WebService_UCenter.asmx/User21OptionCart", map);
		    	
		    	justDoSth.setOnSuccessListener(new SuccessListener() {
					@Override
					public void onSuccess(String tag) {
						
						// The local quantity changes only after the server call succeeds, and the
						// refresh rebinds the row with it.
						list.get(position).setShopCartItemProductQuantity(quantity);
						notifyDataSetChanged();
						
					}
				});
			}
		});
		
		textViewIncre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// With count "3" this sends "4"; the request is otherwise built the same way as
				// the decrement request.
				final String quantity = (Integer.parseInt(count)+1)+"";
				Map<String, String> map = new HashMap<String, String>();
		    	map.put("option", "modify");
		    	map.put("userId", userId);
		    	map.put("productId", productId);
		    	map.put("cartId", cartId);
		    	map.put("cartIds", "0");
		    	map.put("quantity", quantity);
		    	map.put("token", AESUtils.encode(userId+productId+cartId+quantity).replaceAll("\n", ""));
		    	
		    	JustDoSth justDoSth = new JustDoSth(context, "http://service.sample-mall.example/WebService_UCenter.asmx/User21OptionCart", map);
		    	
		    	justDoSth.setOnSuccessListener(new SuccessListener() {
					@Override
					public void onSuccess(String tag) {
						
						list.get(position).setShopCartItemProductQuantity(quantity);
						notifyDataSetChanged();
					}
				});
		    	
			}
		});
		
		if (totalPriceAndNumber != null) {
			int totalNumber = 0;
			BigDecimal totalPrice = BigDecimal.ZERO;
			for (int i = 0; i < list.size(); i++) {
				// Items whose flag is null or "0" are skipped. With prices "12.50" and "3.00",
				// quantities 2 and 1, and both items selected, totalNumber is 3 and totalPrice is
				// 28.00. BigDecimal keeps the decimal scale, so no float rounding enters.
				if (list.get(i).getShopCartItemProductSelected() != null && !list.get(i).getShopCartItemProductSelected().equals("0")) {
					totalNumber += Integer.parseInt(list.get(i).getShopCartItemProductQuantity());
					totalPrice = totalPrice.add(new BigDecimal(list.get(i).getShopCartItemProductPrice()).multiply(new BigDecimal(list.get(i).getShopCartItemProductQuantity())));
				}
			}
			totalPriceAndNumber.getTotalPriceAndNumber(totalPrice+"", totalNumber+"");
		}
		
		Log.d("selected_size", listString.size()+ "");
		Log.d("all_size", list.size()+ "");
		// Compares counts only: with 4 items and 3 selected ids the tip is "yes", and with 4 and 4
		// it is "no".
		if (listString.size() < list.size()) {
			if (selectAllOrNotTip != null) {
				selectAllOrNotTip.getSelectAllOrNotTip("yes");
			}
		} else if (selectAllOrNotTip != null){
			selectAllOrNotTip.getSelectAllOrNotTip("no");
		}
		return view;
	}
	
	public void setOnGetTotalPriceAndNumberListener(TotalPriceAndNumber totalPriceAndNumber){
		this.totalPriceAndNumber = totalPriceAndNumber;
	}
	
	public void setOnSelectAllOrNotListener(SelectAllOrNotTip selectAllOrNotTip){
		this.selectAllOrNotTip = selectAllOrNotTip;
	}

}
