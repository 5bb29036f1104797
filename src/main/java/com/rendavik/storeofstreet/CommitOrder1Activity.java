/*
 * Builds the checkout for one or more stores and turns it into server orders. initData creates the
 * shop list either from a single product passed with quantity and formats, or from cart JSON. It
 * then flattens that list into rows: a shop header, its products, and a footer Bean pointing back
 * to the shop. Footer taps choose delivery, coupon and remark for one shop and write them onto it,
 * after which refresh recomputes the grand total. onResume reloads the default address. submit
 * sends one order object per shop, then hands the returned order numbers and amount to the cashier
 * screen.
 */
package com.rendavik.storeofstreet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.adapter.Adater_CommitOrder;
import com.rendavik.storeofstreet.domain.Address;
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_CartItem_sub;
import com.rendavik.storeofstreet.domain.Bean_CartShopItem;
import com.rendavik.storeofstreet.domain.Bean_Coupon;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.internet.GetDefaultAddress;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单：收货地址，每个店铺的商品、优惠券、配送方式、备注；提交后（每店一单）去收银台付款
 */
public class CommitOrder1Activity extends LZL_BaseActivity implements View.OnClickListener {
	/**
	 * Same base URL as the cashier screen, so both screens call the same user-center service.
	 */
	static final String UCENTER = OrderPay_CenterActivity.UCENTER;
	/**
	 * Shops being checked out. Their x-prefixed fields hold this screen's selections and feed both
	 * refresh and submit.
	 */
	List<Bean_CartShopItem> shops = new ArrayList<Bean_CartShopItem>();
	/**
	 * Flat adapter list in display order: type 0 is a shop header, 1 a product and 2 a footer.
	 * onClick reads the clicked view's tag as an index into this list and needs it to land on a
	 * footer Bean.
	 */
	List<Bean_Type> rows = new ArrayList<Bean_Type>();
	/** 店铺id → 选用的优惠券领取记录id */
	Map<String, String> couponIds = new HashMap<String, String>();
	Adater_CommitOrder adapter;
	Address address;
	TextView addrName, addrTel, addrDetail, total;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_commitorder);
		((TextView) findViewById(R.id.title)).setText("确认订单");
	}

	@Override
	public void initViews() {
		addrName = (TextView) findViewById(R.id.addr_name);
		addrTel = (TextView) findViewById(R.id.addr_tel);
		addrDetail = (TextView) findViewById(R.id.addr_detail);
		total = (TextView) findViewById(R.id.order_total);
		adapter = new Adater_CommitOrder(rows);
		adapter.setOnClickListener(this);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	public void initData() {
		String data = getIntent().getStringExtra("data");
		// Buy-now path: one product is wrapped as a single-item cart for its store, with quantity
		// and formats taken from the intent.
		if (getIntent().getBooleanExtra("fromproduct", false)) {
			Product p = JSON.parseObject(data, Product.class);
			Bean_CartItem_sub sub = new Bean_CartItem_sub();
			sub.setProductId(p.getProductId());
			sub.setProductName(p.getProductName());
			sub.setPrice(p.getProductNewPrice());
			sub.setQuantity(getIntent().getStringExtra("num"));
			sub.setFormats(getIntent().getStringExtra("formats"));
			sub.setProductImageUrl(p.getProductPicUrl());
			Bean_CartShopItem shop = new Bean_CartShopItem();
			shop.setStoreId(p.getProductStoreId());
			shop.setStoreName(p.getProductStoreName());
			// A null distribution type becomes an empty string, so later code never sees null
			// here.
			shop.setDistributionType(p.getDistributionType() == null ? "" : p.getDistributionType());
			List<Bean_CartItem_sub> subs = new ArrayList<Bean_CartItem_sub>();
			subs.add(sub);
			shop.setProductsList(subs);
			shops.add(shop);
		} else {
			// Replaces the initial empty list with the parsed cart before any row is built from
			// shops.
			shops = JSON.parseArray(data, Bean_CartShopItem.class);
		}
		for (Bean_CartShopItem shop : shops) {
			// 结算状态从头开始：店铺自送时预设"商家自送"，否则须选择配送方式
			shop.setxDistributionID("");
			// Applied again after the branch so that shops parsed from cart JSON get the same null
			// guard.
			shop.setDistributionType(shop.getDistributionType() == null ? "" : shop.getDistributionType());
			shop.setxDistributionValue(0);
			shop.setxStoreCoupons("不使用优惠券");
			shop.setxStoreCouponsValue(0);
			shop.setxMark("");
			shop.type = 0;
			rows.add(shop);
			for (Bean_CartItem_sub sub : shop.getProductsList()) {
				sub.type = 1;
				rows.add(sub);
			}
			// Headers and products reuse their own beans as rows, while the footer is a new Bean
			// whose object is the shop it serves.
			Bean foot = new Bean();
			foot.type = 2;
			foot.object = shop;
			rows.add(foot);
		}
		// Shows the rows and the starting total before any selection is made.
		refresh();
	}

	@Override
	public void afterViewCreated() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume. A null result leaves address null, which submit rejects, and
		// shows the select prompt with blank phone and detail.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		// Line breaks are stripped from the encoded token before it is sent as a form field. Each
		// request in this screen builds its token the same way from the values it sends.
		param.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		GetDefaultAddress get = new GetDefaultAddress(this, UCENTER + "User02GetUserDefaultAddress", param);
		get.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				address = (Address) obj;
				addrName.setText(address == null ? "请选择收货地址" : address.name);
				addrTel.setText(address == null ? "" : address.telNumber);
				addrDetail.setText(address == null ? "" : address.addressDetail);
			}
		});
	}

	/** 收货地址：在地址管理里设为默认地址，返回后重新读取 */
	public void selectAddress(View v) {
		Tools.startActivity(this, AddressActivity.class);
	}

	public void toDistributionExplain(View v) {
		Tools.startActivity(this, DistributionExplain.class);
	}

	/**
	 * Adds each shop's xTotal as a BigDecimal and rounds once at the end. For example, 12.5 and
	 * 3.456 sum to 15.956 and show as ￥15.96 with HALF_UP.
	 */
	void refresh() {
		adapter.notifyDataSetChanged();
		BigDecimal sum = BigDecimal.ZERO;
		for (Bean_CartShopItem shop : shops)
			sum = sum.add(new BigDecimal(shop.getxTotal()));
		total.setText("￥" + sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	@Override
	public void onClick(View v) {
		// The tag is an index into rows, and that row must be a Bean whose object is the shop. All
		// three actions below act on that shop.
		final Bean_CartShopItem shop = (Bean_CartShopItem) ((Bean) rows.get((Integer) v.getTag())).object;
		Map<String, String> param = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.select_mark:
			final EditText et = new EditText(this);
			et.setText(shop.getxMark());
			new AlertDialog.Builder(this).setTitle("给商家留言").setView(et).setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The remark is saved only on confirm; cancel keeps the previous text.
							shop.setxMark(et.getText().toString().trim());
							refresh();
						}
					}).show();
			break;
		case R.id.select_sendmethod:
			param.put("storeId", shop.getStoreId());
			param.put("token", AESUtils.encode(shop.getStoreId()).replaceAll("\n", ""));
			OrderPay_CenterActivity.post(this, UCENTER + "User22GetDistributionList", param, new SuccessListener() {
				@Override
				public void onSuccess(String json) {
					// Each T1 entry offers Id, Title and Price. The dialog shows title and price,
					// and the chosen index maps straight back into this array.
					final JSONArray list = JSON.parseArray(json).getJSONObject(1).getJSONArray("T1");
					String[] items = new String[list.size()];
					for (int i = 0; i < items.length; i++)
						items[i] = list.getJSONObject(i).getString("Title") + "  ￥" + list.getJSONObject(i).getString("Price");
					choose("配送方式", items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							JSONObject o = list.getJSONObject(which);
							shop.setxDistributionID(o.getString("Id"));
							shop.setxDistributionType(o.getString("Title"));
							// Price arrives as text and is stored as a float delivery fee for the
							// shop.
							shop.setxDistributionValue((float) StringUtils.toDouble(o.getString("Price")));
							refresh();
						}
					});
				}
			});
			break;
		case R.id.select_yhquan:
			param.put("userId", userId);
			param.put("hasUsed", "0");
			// The token covers userId joined with the hasUsed value 0.
			param.put("token", AESUtils.encode(userId + "0").replaceAll("\n", ""));
			OrderPay_CenterActivity.post(this, UCENTER + "User26GetUserCoupons", param, new SuccessListener() {
				@Override
				public void onSuccess(String json) {
					final List<Bean_Coupon> usable = new ArrayList<Bean_Coupon>();
					// Keeps only coupons of this shop's store whose LimitAmount the shop's xTotal1
					// reaches. For example, an xTotal1 of 88 drops a coupon with limit 100 but
					// keeps one with limit 80.
					for (Bean_Coupon c : JSON.parseArray(JSON.parseArray(json).getJSONObject(1).getJSONArray("T1")
							.toJSONString(), Bean_Coupon.class))
						if (shop.getStoreId().equals(c.getStoreId())
								&& shop.getxTotal1() >= StringUtils.toDouble(c.getLimitAmount()))
							usable.add(c);
					// Slot 0 is the no-coupon choice, so a chosen index i maps to usable.get(i -
					// 1).
					String[] items = new String[usable.size() + 1];
					items[0] = "不使用优惠券";
					for (int i = 0; i < usable.size(); i++)
						items[i + 1] = usable.get(i).getTitle() + "  满" + usable.get(i).getLimitAmount() + "减"
								+ usable.get(i).getAmount();
					choose("优惠券", items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Bean_Coupon c = which == 0 ? null : usable.get(which - 1);
							// Choosing no coupon stores an empty id for the store rather than
							// removing its entry.
							couponIds.put(shop.getStoreId(), c == null ? "" : c.getId());
							shop.setxStoreCoupons(c == null ? "不使用优惠券" : c.getTitle() + " -￥" + c.getAmount());
							shop.setxStoreCouponsValue(c == null ? 0 : (float) StringUtils.toDouble(c.getAmount()));
							refresh();
						}
					});
				}
			});
			break;
		}
	}

	/**
	 * Shared single-choice list dialog: tapping an item calls l with its index and the dialog
	 * closes.
	 */
	void choose(String title, String[] items, DialogInterface.OnClickListener l) {
		new AlertDialog.Builder(this).setTitle(title).setItems(items, l).show();
	}

	public void submit(View v) {
		// Checks run before anything is built: first the address, then each shop in order. The
		// loop stops at the first shop without a delivery choice and names it.
		if (address == null) {
			Tools.showToast(this, "请选择收货地址！");
			return;
		}
		JSONArray orders = new JSONArray();
		for (Bean_CartShopItem shop : shops) {
			if (StringUtils.isEmpty(shop.getxDistributionID())) {
				Tools.showToast(this, "请选择" + shop.getStoreName() + "的配送方式！");
				return;
			}
			// couponIds.get yields null for a store whose coupon dialog was never confirmed, and
			// that value goes into CouponId as is.
			JSONObject o = new JSONObject();
			o.put("StoreId", shop.getStoreId());
			o.put("CartId", shop.getId());
			o.put("DistributionId", shop.getxDistributionID());
			o.put("CouponId", couponIds.get(shop.getStoreId()));
			o.put("Remark", shop.getxMark());
			JSONArray products = new JSONArray();
			for (Bean_CartItem_sub sub : shop.getProductsList()) {
				JSONObject p = new JSONObject();
				p.put("CartProductId", sub.getCartProductId());
				p.put("ProductId", sub.getProductId());
				p.put("Quantity", sub.getQuantity());
				p.put("Formats", sub.getFormats());
				products.add(p);
			}
			o.put("Products", products);
			orders.add(o);
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("addressId", address.id);
		param.put("orders", orders.toJSONString());
		// The token covers userId joined with the address id.
		param.put("token", AESUtils.encode(userId + address.id).replaceAll("\n", ""));
		OrderPay_CenterActivity.post(this, UCENTER + "User23SubmitOrder", param, new SuccessListener() {
			@Override
			public void onSuccess(String json) {
				// Each T1 row is one created order. For example, rows A1 with 30.00 and A2 with
				// 12.50 pass orderno A1,A2 and ordertotal 42.50 to the cashier.
				JSONArray list = JSON.parseArray(json).getJSONObject(1).getJSONArray("T1");
				StringBuilder nos = new StringBuilder();
				BigDecimal sum = BigDecimal.ZERO;
				for (int i = 0; i < list.size(); i++) {
					nos.append(i == 0 ? "" : ",").append(list.getJSONObject(i).getString("OrderNo"));
					sum = sum.add(new BigDecimal(list.getJSONObject(i).getString("RealAmount")));
				}
				Intent intent = new Intent(CommitOrder1Activity.this, OrderPay_CenterActivity.class);
				intent.putExtra("orderno", nos.toString());
				intent.putExtra("ordertotal", sum.toPlainString());
				startActivity(intent);
				// Result 1 tells the caller an order was submitted; this screen closes as the
				// cashier opens.
				setResult(1);
				finish();
			}
		});
	}
}
