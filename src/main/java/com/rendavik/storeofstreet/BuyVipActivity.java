/*
 * Buys or renews VIP from the wallet balance with the pay password. initData shows the stored
 * balance and requests the packages for vipType; onGetDataSuccess turns them into single-choice
 * rows with the first one checked. pay checks selection, pay password setup, password length and
 * balance in that order, then posts the purchase; a success answer stores isVip and the new Amount
 * and closes the screen, a failure clears the password field.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.VipPrice_Bean;
import com.rendavik.storeofstreet.internet.VipPrice;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开通 / 续费VIP：选择套餐，用余额和支付密码支付
 * 
 */
public class BuyVipActivity extends LZL_BaseActivity implements GetDataSuccessListener {
	private ListView listView;
	private EditText editTextPwd;
	private TextView textViewBalance;
	private List<VipPrice_Bean> list = new ArrayList<VipPrice_Bean>();
	/**
	 * "0" to open or "1" to renew; sent with both the price request and the purchase.
	 */
	private String vipType;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_buyvip);
		// VIPTYPE：0 开通，1 续费
		vipType = "1".equals(getIntent().getStringExtra("VIPTYPE")) ? "1" : "0";
		((TextView) findViewById(R.id.title)).setText("0".equals(vipType) ? "开通VIP" : "VIP续费");
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		editTextPwd = (EditText) findViewById(R.id.editTextPwd);
		textViewBalance = (TextView) findViewById(R.id.textViewBalance);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void initData() {
		textViewBalance.setText("账户余额：" + balance() + "元");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("type", vipType);
		// The token is the AESUtils encoding of userId followed by vipType, with line breaks
		// removed so it travels as one form value.
		map.put("token", AESUtils.encode(userId + vipType).replaceAll("\n", ""));
		VipPrice vipPrice = new VipPrice(this, "http://service.shop.example/WebService_UCenter.asmx/User17GetVipPrice", map, "vipPrice");
		// The answer is delivered on the main thread, so setting the listener right after
		// construction still comes before the answer.
		vipPrice.setOnGetDataSuccessListener(this);
	}

	@Override
	public void afterViewCreated() {

	}

	private double balance() {
		return StringUtils.toDouble(PreferenceHelper.readString(this, "userinfo", "Amount"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		// Each answer replaces the package list rather than adding to it.
		list.clear();
		list.addAll((List<VipPrice_Bean>) obj);
		List<String> rows = new ArrayList<String>();
		for (VipPrice_Bean bean : list) {
			String booth = bean.getBoothCount();
			// Row example: day "30", price "99", BoothCount "2" gives "30天    ¥99    赠送2个展位"; a
			// BoothCount of null, "" or "0" adds nothing.
			rows.add(bean.getDay() + "天    ¥" + bean.getPrice()
					+ (booth == null || booth.equals("") || booth.equals("0") ? "" : "    赠送" + booth + "个展位"));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, rows));
		if (list.isEmpty()) {
			Tools.showToast(this, "暂无VIP套餐！");
		} else {
			// The first package is checked up front so pay has a selection without a tap.
			listView.setItemChecked(0, true);
		}
	}

	// 确认支付
	public void pay(View v) {
		int position = listView.getCheckedItemPosition();
		String pwd = editTextPwd.getText().toString().trim();
		// The first failing check shows its toast and stops; the order is selection, pay password
		// set, six-character password, then balance.
		if (position < 0 || position >= list.size()) {
			Tools.showToast(this, "请选择VIP套餐！");
		} else if (!"32".equals(PreferenceHelper.readString(this, "userinfo", "PayPasswordLength"))) {
			// Reached when the stored PayPasswordLength is anything but "32", including absent.
			Tools.showToast(this, "请先设置支付密码！");
			Tools.startActivity(this, SetPayPwdActivity.class);
		} else if (pwd.length() != 6) {
			Tools.showToast(this, "请输入6位支付密码！");
		} else if (balance() < StringUtils.toDouble(list.get(position).getPrice())) {
			// Reached when balance is below the price: balance 50 against price "68" stops here;
			// an unparseable price counts as 0.
			Tools.showToast(this, "余额不足，请先充值！");
		} else {
			VipPrice_Bean bean = list.get(position);
			String storeId = PreferenceHelper.readString(this, "userinfo", "StoreId");
			// onRequest is called before the post, and pullJson calls onRequestEnd first on every
			// path of the answer.
			onRequest("");
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			map.put("storeId", storeId);
			map.put("vipPriceId", bean.getId());
			map.put("type", vipType);
			// The password goes out as the 32-digit lowercase hex MD5 from Tools.MD5, not as
			// typed.
			map.put("payPassword", Tools.MD5(pwd));
			map.put("device", "Android");
			map.put("token", AESUtils.encode(userId + storeId + bean.getId()).replaceAll("\n", ""));
			new VolleyPost(this, "http://service.shop.example/WebService_UCenter.asmx/User17BuyVip", map) {
				@Override
				protected void pullJson(String json) {
					BuyVipActivity.this.onRequestEnd();
					// Null is what VolleyPost passes on a network error; an empty body is treated
					// the same.
					if (json == null || json.equals("")) {
						Tools.showToast(BuyVipActivity.this, "网络可能有问题！");
						return;
					}
					// The answer is a JSON array whose first object carries BoolSuccess, Amount
					// and the Exception message shown in both branches.
					JSONObject obj = JSON.parseArray(json).getJSONObject(0);
					if ("yes".equals(obj.getString("BoolSuccess"))) {
						PreferenceHelper.write(BuyVipActivity.this, "userinfo", "isVip", "True");
						// The stored balance is updated only when the answer includes Amount.
						if (obj.getString("Amount") != null) {
							PreferenceHelper.write(BuyVipActivity.this, "userinfo", "Amount", obj.getString("Amount"));
						}
						Tools.showToast(BuyVipActivity.this, obj.getString("Exception"));
						BuyVipActivity.this.finish();
					} else {
						editTextPwd.setText("");
						Tools.showToast(BuyVipActivity.this, obj.getString("Exception"));
					}
				}

				@Override
				protected String getPageIndex() {
					// Purchase answers are not paged, so no page index is given.
					return null;
				}
			};
		}
	}
}
