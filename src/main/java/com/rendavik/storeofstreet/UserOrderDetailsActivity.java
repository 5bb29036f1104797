/*
 * Shows one order passed as JSON in the "data" extra: status, totals, store, one inflated row per
 * product, dates, receiver and remarks. Tapping a product row opens CommonProductDetailsActivity
 * for the product id stored as that row's tag. When the distribution type is not "0", it also asks
 * the server for the carrier. On success it reveals the sender block with a name, a phone number
 * that opens the dialer when tapped, and a photo.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_UserOrder;
import com.rendavik.storeofstreet.domain.Bean_UserOrderProduct;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderDetailsActivity extends LZL_BaseActivity implements View.OnClickListener {
	
	/**
	 * Filled once in initData; name and num are shadowed by same-named locals inside the product
	 * loop.
	 */
	TextView state,num,total,name,
	receiver,receivertel,receiveaddress,ordernum,paydate,adddate,sendmethod,
	sender,sendertel,storeremark,userremark;
	ImageView avatar;
	/**
	 * The carrier block; hidden for self delivery and made visible only when the carrier request
	 * succeeds.
	 */
	View senddetails;
	LinearLayout ordercontainer;
	Bean_UserOrder order;
	View orderedit_container;
	

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_orderdetails);
		((TextView)findViewById(R.id.title)).setText("订单详情");
	}

	@Override
	public void initViews() {
		state=(TextView)findViewById(R.id.state);
		num=(TextView)findViewById(R.id.num);
		name=(TextView)findViewById(R.id.name);
		total=(TextView)findViewById(R.id.total);
		receiver=(TextView)findViewById(R.id.receiver);
		receivertel=(TextView)findViewById(R.id.receivertel);
		receiveaddress=(TextView)findViewById(R.id.receiveaddress);
		ordernum=(TextView)findViewById(R.id.ordernum);
		paydate=(TextView)findViewById(R.id.paydate);
		adddate=(TextView)findViewById(R.id.adddate);
		sendmethod=(TextView)findViewById(R.id.sendmethod);
		sender=(TextView)findViewById(R.id.sender);
		sendertel=(TextView)findViewById(R.id.sendertel);
		avatar=(ImageView)findViewById(R.id.avatar);
		senddetails=(View)this.findViewById(R.id.senddetails);
		ordercontainer=(LinearLayout)this.findViewById(R.id.ordercontainer);
		orderedit_container=(View)findViewById(R.id.order_editcontainer);
		storeremark=(TextView)findViewById(R.id.storeremark);
		userremark=(TextView)findViewById(R.id.userremark);
	}

	@Override
	public void initData() {
		String datastr=getIntent().getStringExtra("data");
		// Everything below reads this parsed order, so the "data" extra must be a JSON object
		// matching Bean_UserOrder.
		order=JSON.parseObject(datastr, Bean_UserOrder.class);
		state.setText(order.getxStatus());
		num.setText("共"+order.getxNum()+"件商品");
		total.setText("￥"+order.getRealAmount());
		name.setText(order.getStoreName());
		// Inside this loop name and num are the row's own views, not the fields of the same name.
		// Each row keeps its product id as its tag, so the shared onClick can tell rows apart.
		for(Bean_UserOrderProduct product:order.getProductsList()){
			View view=getLayoutInflater().inflate(R.layout.user_orderitem_item, null);
			ImageView img=(ImageView)view.findViewById(R.id.img);
			TextView name=(TextView)view.findViewById(R.id.name);
			TextView price=(TextView)view.findViewById(R.id.price);
			TextView desc=(TextView)view.findViewById(R.id.desc);
			TextView num=(TextView)view.findViewById(R.id.num);
			name.setText(product.getProductName());
			num.setText("x"+product.getQuantity());
			price.setText("￥"+product.getPrice());
			desc.setText(product.getFormatName());
			// The product image path is appended to the image host unchanged.
			ImageLoader.getInstance().displayImage("http://img.streetshop.example/"+product.getProductImageUrl(), img);
			view.setTag(product.getProductId());
			view.setOnClickListener(this);
			ordercontainer.addView(view);
		}
		ordernum.setText(order.getSubOrderNo());
		paydate.setText(order.getPayTime());
		adddate.setText(order.getCreatedTime());
		receiver.setText(order.getContact());
		receivertel.setText(order.getPhone());
		receiveaddress.setText(order.getAddress());
		userremark.setText(order.getUserMessage());
		storeremark.setText(order.getStoreRemark());
		// The whole remark row, the TextView's parent, is hidden when the remark is null or empty,
		// so no blank label is left.
		if(order.getUserMessage()==null||order.getUserMessage().equals(""))
		((View)userremark.getParent()).setVisibility(View.GONE);
		if(order.getStoreRemark()==null||order.getStoreRemark().equals(""))
			((View)storeremark.getParent()).setVisibility(View.GONE);
		// Type "0" means the store delivers itself and no carrier lookup is made. Any other value
		// shows the shipping title and starts the request below.
		if(order.getDistributionType().equals("0")){
			sendmethod.setText("商家自送     ");
			senddetails.setVisibility(View.GONE);
		}else{
			sendmethod.setText("商城配送     "+order.getTitle());
			HashMap<String, String> map=new HashMap<String,String>();
			// The token is the AES-encoded sub-order id with newlines stripped, sent together with
			// that same id.
			map.put("token", AESUtils.encode(order.getId()).replaceAll("\n", ""));
			map.put("ordersSubId", order.getId());
			MyRequestManager.getTranction("http://service.streetshop.example/WebService_UCenter.asmx/User23GetCarrier", map, Bean_Type.class,new MyRequestManager.ResultFilter() {
				
				@Override
				public String handle(String json) {
					try {
						// The expected reply has BoolSuccess in element 0 and an array T1 in
						// element 1, whose first object has Name, Phone and PhotoUrl. A non-"yes"
						// reply leaves the block hidden; a parse error is only printed.
						JSONArray jarray=new JSONArray(json);
						if(jarray.getJSONObject(0).getString("BoolSuccess").equals("yes")){
							senddetails.setVisibility(View.VISIBLE);
							JSONObject jobj=jarray.getJSONObject(1).getJSONArray("T1").getJSONObject(0);
							sender.setText(jobj.getString("Name"));
							sendertel.setText(jobj.getString("Phone"));
							final String phone=jobj.getString("Phone");
							sendertel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// ACTION_DIAL fills in the dialer without placing the call;
									// phone was copied to a final local so this listener can use
									// it.
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									UserOrderDetailsActivity.this.startActivity(intent);
								}
							});
							String imgurl=jobj.getString("PhotoUrl");
							// A leading slash is dropped because the host already ends with one,
							// e.g. "/p/a.jpg" becomes "p/a.jpg".
							if(imgurl.indexOf("/")==0)
								imgurl=imgurl.substring(1);
							ImageLoader.getInstance().displayImage("http://img.streetshop.example/"+imgurl, avatar);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}
			}).execute(null, this);
		}
	}
	@Override
	public void afterViewCreated() {}
	@Override
	public void onClick(View v) {
		// Only product rows register this listener, and each row's tag is the product id set when
		// it was inflated.
		final String productId=(String) v.getTag();
		Intent intent=new Intent(this, CommonProductDetailsActivity.class);
		intent.putExtra("productId", productId);
		startActivity(intent);
	}

}
