/*
 * Shows the user's saved addresses and handles three actions per row: making one the default,
 * deleting it, and opening it for editing. The default and delete actions send the user id,
 * address id and an AES-based token to the user-center web service through JustDoSth. The default
 * change is applied to the local list at once, while a delete is only reported through
 * DeleteListener so the owner can react to it.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.AddAddressActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Address;
import com.rendavik.storeofstreet.internet.JustDoSth;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressAdapter extends MyBaseAdapter {
	/**
	 * Optional; when it is null a successful delete triggers nothing from this adapter.
	 */
	private DeleteListener deleteListener;
	public AddressAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_address, null);
			holder.imageViewSelect=(ImageView) convertView.findViewById(R.id.imageViewSelect);
			holder.textViewName=(TextView) convertView.findViewById(R.id.textViewName);
			holder.textViewAddress=(TextView) convertView.findViewById(R.id.textViewAddress);
			holder.textViewFix=(TextView) convertView.findViewById(R.id.textViewFix);
			holder.textViewDelete=(TextView) convertView.findViewById(R.id.textViewDelete);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// data is assumed to hold Address objects; the click handlers capture this list and the
		// row position.
		final List<Address> list=data;
		String isDefaultAddress=list.get(position).getIsDefaultAddress();
		// The flag counts as set for "True" or "1"; any other value, including null, shows the
		// unselected icon.
		if("True".equals(isDefaultAddress) || "1".equals(isDefaultAddress)){
			holder.imageViewSelect.setImageResource(R.drawable.icon_select);
		}else{
			holder.imageViewSelect.setImageResource(R.drawable.icon_select_not);
		}
		holder.textViewName.setText(list.get(position).getName());
		holder.textViewAddress.setText(list.get(position).getAddressCity()+list.get(position).getAddressArea()+list.get(position).getAddressDetail());
		
		// Read from the "userinfo" preferences on each bind; when missing it is the empty string
		// and is sent as such.
		final String userId=PreferenceHelper.readString(context, "userinfo", "userid", "");
		final String addressId=list.get(position).getId();
		holder.imageViewSelect.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("rawtypes")
			@Override
			public void onClick(View v) {
				// Exactly one address ends up "True", e.g. tapping row 2 of 4 sets rows 0, 1 and 3
				// to "False".
				for(int i=0;i<list.size();i++){
					if(i==position){
						list.get(i).setIsDefaultAddress("True");
					}else{
						list.get(i).setIsDefaultAddress("False");
					}
				}
				
				// Redraws the icons immediately, before the server call and whatever its result.
				notifyDataSetChanged();

				final String url="http://service.shop.example/WebService_UCenter.asmx/GetAcquiesceAddress";
				Map<String, String> params=new HashMap<String, String>();
				// The token is the AES encoding of userId followed by addressId, with newlines
				// removed so it fits in one form value.
				params.put("token",AESUtils.encode(userId+addressId).replaceAll("\n", ""));
				params.put("UserId", userId);
				params.put("AddressId",addressId);
				JustDoSth doSth=new JustDoSth(context, url, params);
				doSth.setOnSuccessListener(new SuccessListener() {
					
					@Override
					public void onSuccess(String tag) {
						Tools.showToast(context, "设置默认地址成功！");
					}
				});
			}
		});
		

		holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("rawtypes")
			@Override
			public void onClick(View v) {
				
				final String url="http://service.shop.example/WebService_UCenter.asmx/GerDelectAddress";
				Map<String, String> params=new HashMap<String, String>();
				params.put("token",AESUtils.encode(userId+addressId).replaceAll("\n", ""));
				params.put("UserId", userId);
				params.put("AddressId",addressId);
				JustDoSth doSth=new JustDoSth(context, url, params);
				doSth.setOnSuccessListener(new SuccessListener() {
					
					@Override
					public void onSuccess(String tag) {
						// The row stays in the list here; only the listener can respond to the
						// deletion.
						if(deleteListener!=null){
							deleteListener.onDelete();
						}
					}
				});
			}
		});
		
		holder.textViewFix.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("rawtypes")
			@Override
			public void onClick(View v) {
				Intent in=new Intent(context, AddAddressActivity.class);
				Bundle bundle=new Bundle();
				// The cast needs Address to be Parcelable; the edit screen gets it under "address"
				// together with whereFrom "fix".
				bundle.putParcelable("address", (Parcelable) list.get(position));
				in.putExtras(bundle);
				in.putExtra("whereFrom", "fix");
				context.startActivity(in);
			}
		});
		return convertView;
	}

	final class ViewHolder{
		ImageView imageViewSelect;
		TextView textViewName;
		TextView textViewAddress;
		TextView textViewFix;
		TextView textViewDelete;
	}

	public void setOnDeleteListener(DeleteListener deleteListener) {
		this.deleteListener=deleteListener;
	}
	public interface DeleteListener{
		void onDelete();
	}
}
