/*
 * Shows the user's shopping cart as one flat list in which each shop entry is followed by its
 * product entries, and reloads it from the cart web service on every resume. The master checkbox
 * and the adapter's select-all callback both recompute the total of checked products, and the
 * fromadapter flag keeps one from undoing the other. Quantity changes and deletions post to the
 * service and reload the whole cart when the reply says "yes". Checkout copies the checked shops
 * and products into JSON and passes them, with the total, to CommitOrder1Activity.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.adapter.Adater_CartShop;
import com.rendavik.storeofstreet.domain.Bean_CartItem_sub;
import com.rendavik.storeofstreet.domain.Bean_CartShopItem;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.lzlvolley.ResultListener;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.views.MyCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的购物车 独立vc
 */
public class MyCartShop1Activity extends LZL_BaseActivity implements View.OnClickListener
{

	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.activity_mycartshop);
		// Registers this screen in the app-wide activity list; onDestroy removes it again, so the
		// two calls must stay paired.
		myApp.list_activities.add(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		myApp.list_activities.remove(this);
	}

	MyCheckBox totalCheckBox;
	private ListView listView;
	private TextView textViewTotalPrice, textViewTotalNumber;

	@Override
	public void initViews()
	{
		totalCheckBox = (MyCheckBox) findViewById(R.id.totalcheck);
		listView = (ListView) findViewById(R.id.listView);
		textViewTotalPrice = (TextView) findViewById(R.id.textViewTotalPrice);
		textViewTotalNumber = (TextView) findViewById(R.id.textViewTotalNumber);

		// The adapter gets the same list instance, so refreshdata only has to clear and refill it
		// and then call notifyDataSetChanged.
		adapter = new Adater_CartShop(list);
		listView.setAdapter(adapter);
		adapter.setOnClickListener(this);

		totalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1)
			{
				// When fromadapter is set, this change came from onSelectAll below, so the items
				// are left as the adapter set them and only the flag is reset.
				if (!fromadapter)
				{
					for (Bean_Type bean_Type : list)
					{
						bean_Type.checked = arg1;
					}
					adapter.notifyDataSetChanged();

					// 重新计算总价
					totalvalue = 0;
					if (arg1)
					{
						for (Bean_Type bean_Type : list)
						{
							if (bean_Type instanceof Bean_CartItem_sub)
							{
								Bean_CartItem_sub b = (Bean_CartItem_sub) bean_Type;
								// Price and quantity are strings; for example, a price of "12.5"
								// with quantity "2" adds 25.0, and the label then shows "￥25.0".
								totalvalue += (float) StringUtils.toDouble(b.getPrice()) * StringUtils.toInt(b.getQuantity());
							}
						}
					}
					textViewTotalPrice.setText("￥" + totalvalue);

				} else
				{
					fromadapter = false;
				}
			}
		});

		adapter.setOnSelectAllListener(new Adater_CartShop.OnSelectAllListener() {

			@Override
			public void onSelectAll(boolean arg)
			{
				// Raised before any setChecked call below, so the master checkbox listener skips
				// its select-everything pass; every branch that will not fire that listener clears
				// the flag here instead.
				fromadapter = true;
				totalvalue = 0;
				boolean c = false;
				for (Bean_Type bean_Type : list)
				{
					// c becomes true as soon as any entry, shop or product, has a checked state
					// different from arg.
					if (bean_Type.checked != arg)
					{
						c = true;
					}

					if (bean_Type instanceof Bean_CartItem_sub)
					{
						Bean_CartItem_sub b = (Bean_CartItem_sub) bean_Type;
						// Only checked product entries add to the total; shop entries never add
						// anything themselves.
						if (b.checked)
						{
							totalvalue += (float) StringUtils.toDouble(b.getPrice()) * StringUtils.toInt(b.getQuantity());
						} else
						{
							totalvalue += 0;
						}
					}
				}

				if (c)
				{
					// When the states are mixed, the master box must end up unchecked; setChecked
					// is only called when it is currently checked, so the listener is the one that
					// clears the flag.
					if (!totalCheckBox.isChecked())
					{
						fromadapter = false;
					} else
					{
						totalCheckBox.setChecked(false);
					}

				} else
				{
					// Every entry matches arg, so the master box follows arg; if it already shows
					// arg, no listener call will come, and the flag is cleared here.
					if (arg != totalCheckBox.isChecked())
					{
						totalCheckBox.setChecked(arg);
					} else
					{
						fromadapter = false;
					}
				}

				textViewTotalPrice.setText("￥" + totalvalue);
			}
		});
	}

	@Override
	public void initData()
	{

	}

	@Override
	protected void onResume()
	{
		// Reloading on resume also refreshes the cart after returning from checkout or product
		// details.
		refreshdata();
		super.onResume();
	}

	private void refreshdata()
	{
		/* 获取购物车信息 */
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);

		// The token is the encoded user id with newline characters removed before it is sent.
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));

		onRequest(null);
		tranction = MyRequestManager.getTranction("http://service.shop-api.example/WebService_UCenter.asmx/User21CartList", map,
				Bean_CartShopItem.class, null);
		tranction.execute(new ResultListener<Bean_CartShopItem>() {

			@Override
			public void onSuccess(List<Bean_CartShopItem> temp)
			{
				totalvalue = 0;
				textViewTotalPrice.setText("￥" + totalvalue);
				// The total and master box are reset before the list is rebuilt, so no entry stays
				// counted across a reload.
				totalCheckBox.setChecked(false);

				onRequestEnd();
				data = temp;

				list.clear();
				for (Bean_CartShopItem i : data)
				{
					list.add(i);
					for (Bean_CartItem_sub sub : i.getProductsList())
					{
						// Each product entry is tagged with type 1 and added right after its shop
						// entry.
						sub.type = 1;
						list.add(sub);
					}

				}

				if (list.size() > 0)
				{
					// The empty-content view is shown only when the service returned no shops.
					findViewById(R.id.nocontent).setVisibility(View.GONE);
				} else
				{
					findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
				}

				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFilterError(String result)
			{
				totalvalue = 0;
				textViewTotalPrice.setText("￥" + totalvalue);
				totalCheckBox.setChecked(false);
				onRequestEnd();
			}

			@Override
			public void onError(String errorMsg, String url, int actionId)
			{
				totalvalue = 0;
				textViewTotalPrice.setText("￥" + totalvalue);
				totalCheckBox.setChecked(false);
				onRequestEnd();
			}
		}, this);
	}

	@Override
	public void afterViewCreated()
	{

	}

	/**
	 * Cart shops as last returned by the service; pay reads them, while list holds the flattened
	 * view.
	 */
	List<Bean_CartShopItem> data;
	RequestTranction<Bean_CartShopItem> tranction;
	/**
	 * True only while onSelectAll is changing the master checkbox itself.
	 */
	boolean fromadapter = false;
	List<Bean_Type> list = new ArrayList<Bean_Type>();
	Adater_CartShop adapter;
	/**
	 * Sum of price times quantity over checked products, sent to checkout as its string form, for
	 * example "25.0".
	 */
	float totalvalue;

	/** 返回 */
	@Override
	public void back(View view)
	{
		finish();
	}

	/** 去结算 */
	public void pay(View v) throws CloneNotSupportedException
	{
		// 根据选中状态生成待提交的购物车集合，没有选择商品时提示不能结算
		boolean a = false;
		// data stays null until the first successful load, so checkout then reports that nothing
		// is selected.
		if (data != null)
		for (Bean_CartShopItem item : data)
		{
			if (item.checked)
			{
				a = true;
				break;
			} else
			{
				for (Bean_CartItem_sub sub : item.getProductsList())
				{
					if (sub.checked)
					{
						a = true;
						break;
					}
				}
				if (a)
				{
					break;
				}
			}
		}
		if (a)
		{
			Intent intent = new Intent(this, CommitOrder1Activity.class);

			List<Bean_CartShopItem> list = new ArrayList<Bean_CartShopItem>();
			for (Bean_CartShopItem i : data)
			{
				// A checked shop is copied whole, with all of its products.
				if (i.isChecked())
				{
					list.add((Bean_CartShopItem) i.clone());
				} else
				{
					List<Bean_CartItem_sub> b = new ArrayList<Bean_CartItem_sub>();
					for (Bean_CartItem_sub sub : i.getProductsList())
					{
						if (sub.checked)
						{
							b.add(sub);
						}
					}
					// An unchecked shop is copied only when at least one of its products is
					// checked, and its copy keeps only those products.
					if (b.size() > 0)
					{
						Bean_CartShopItem c = (Bean_CartShopItem) i.clone();
						c.setProductsList(b);
						list.add(c);
					}
				}
			}

			intent.putExtra("data", JSON.toJSONString(list));
			intent.putExtra("totalMoney", totalvalue + "");
			// Started with request code 1; onActivityResult only passes the result to the
			// superclass.
			startActivityForResult(intent, 1);

		} else
		{
			Tools.showToast(this, "没有选择商品，不能结算！");
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.layouta:
			/* 跳转商品详情 */
			Adater_CartShop.ViewHolderContentItem item = (Adater_CartShop.ViewHolderContentItem) view.getTag();
			Intent intent = new Intent(this, CommonProductDetailsActivity.class);
			intent.putExtra("productId", item.productid);
			startActivity(intent);
			break;
		case R.id.minus:
			/* 减少商品数量 */
			int p1 = (Integer) view.getTag();
			Bean_CartItem_sub bean_Type1 = (Bean_CartItem_sub) list.get(p1);
			// 1 is passed as the fallback value for toInt; the new quantity is the current one
			// minus 1, so "3" sends 2.
			int num1 = StringUtils.toInt(bean_Type1.getQuantity(), 1);
			editnum(bean_Type1, num1 - 1);
			break;
		case R.id.plus:
			/* 增加商品数量 */
			int p = (Integer) view.getTag();
			Bean_CartItem_sub bean_Type = (Bean_CartItem_sub) list.get(p);
			int num = StringUtils.toInt(bean_Type.getQuantity(), 1);
			editnum(bean_Type, num + 1);
			break;
		}
	}

	/** 更改商品数量 */
	public void editnum(Bean_CartItem_sub sub, int num)
	{
		onRequest(null);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		map.put("userId", userId + "");
		map.put("cartProductId", sub.getCartProductId());
		map.put("quantity", num + "");

		// No result listener is passed to execute; the filter handles the whole reply, and its
		// null return hands nothing on.
		RequestTranction<Bean_Type> requestTranction = MyRequestManager
				.getTranction("http://service.shop-api.example/WebService_UCenter.asmx/User21ModifyCartProductNum", map, Bean_Type.class, new MyRequestManager.ResultFilter() {
					@Override
					public String handle(String json)
					{
						onRequestEnd();
						try
						{
							// The reply is a JSON array whose first object has BoolSuccess and
							// Exception; a parse failure is only printed, and the cart is not
							// reloaded.
							JSONObject jobj = new JSONArray(json).getJSONObject(0);
							if (jobj.getString("BoolSuccess").equals("yes"))
							{
								refreshdata();
							} else
							{
								Tools.showToast(MyCartShop1Activity.this, jobj.getString("Exception"));
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
						return null;
					}
				});
		requestTranction.execute(null, this);
	}

	/** 移除商品 */
	public void delete(View v)
	{
		String cartsIds = "";
		String cartProductIds = "";
		for (Bean_Type bean_Type : list)
		{
			if (bean_Type instanceof Bean_CartItem_sub)
			{
				Bean_CartItem_sub b = (Bean_CartItem_sub) bean_Type;
				if (b.checked)
				{
					// Each id is prefixed with a comma; for example, checked products 11 and 12
					// give ",11,12", trimmed later to "11,12".
					cartProductIds += "," + b.getCartProductId();
				}
			} else
			{
				Bean_CartShopItem b = (Bean_CartShopItem) bean_Type;
				if (b.checked)
				{
					cartsIds += "," + b.getId();
				}
			}
		}

		// At least one checked product is required; checked shops alone are not enough to send a
		// delete.
		if (cartProductIds.length() == 0)
		{
			Tools.showToast(this, "请选择要删除的商品！");
		} else
		{
			if (!cartsIds.equals(""))
			{
				cartsIds = cartsIds.substring(1);
			}
			cartProductIds = cartProductIds.substring(1);

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("cartsIds", cartsIds);
			map.put("cartProductIds", cartProductIds);
			map.put("userId", userId);
			// Unlike the other requests, this token encodes the user id joined with the trimmed
			// shop ids.
			map.put("token", AESUtils.encode(userId + cartsIds).replaceAll("\n", ""));

			onRequest(null);
			RequestTranction<Bean_Type> requestTranction = MyRequestManager.getTranction(
					"http://service.shop-api.example/WebService_UCenter.asmx/User21CartProductDel", map, Bean_Type.class, new MyRequestManager.ResultFilter() {
						@Override
						public String handle(String json)
						{
							onRequestEnd();
							try
							{

								JSONObject jobj = new JSONArray(json).getJSONObject(0);
								if (jobj.getString("BoolSuccess").equals("yes"))
								{
									refreshdata();
								}
								// The Exception text is shown whether or not the delete succeeded.
								Tools.showToast(MyCartShop1Activity.this, jobj.getString("Exception"));

							} catch (JSONException e)
							{
								e.printStackTrace();
							}
							return null;
						}
					});
			requestTranction.execute(null, this);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2)
	{
		super.onActivityResult(arg0, arg1, arg2);
	}

}
