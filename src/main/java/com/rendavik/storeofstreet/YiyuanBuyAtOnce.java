package com.rendavik.storeofstreet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.domain.WinProduct;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 一元购立即购买：选择人次（每人次1元，最多为剩余人次），用余额或微信支付；号码由服务器分配
 */
public class YiyuanBuyAtOnce extends LZL_BaseActivity {
	WinProduct product;
	int remain;
	EditText times, paypwd;
	TextView money;
	RadioButton paybalance;
	String tradeNo;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_yiyuanbuyatonce);
		((TextView) findViewById(R.id.title)).setText("立即购买");
	}

	@Override
	public void initViews() {
		times = (EditText) findViewById(R.id.times);
		paypwd = (EditText) findViewById(R.id.paypwd);
		money = (TextView) findViewById(R.id.money);
		paybalance = (RadioButton) findViewById(R.id.paybalance);
		OrderPay_CenterActivity.initPayType(this);
		times.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				money.setText("￥" + StringUtils.toInt(s.toString(), 0));
			}
		});
	}

	@Override
	public void initData() {
		product = JSON.parseObject(getIntent().getStringExtra("data"), WinProduct.class);
		remain = StringUtils.toInt(product.getRemainTimes(), 0);
		((TextView) findViewById(R.id.name)).setText(product.getWinProductName());
		((TextView) findViewById(R.id.period)).setText("第" + product.getPeriod() + "期");
		((TextView) findViewById(R.id.remain)).setText("剩余" + remain + "人次");
		times.setText(remain > 0 ? "1" : "0");
	}

	@Override
	public void afterViewCreated() {
	}

	public void minus(View v) {
		int n = StringUtils.toInt(times.getText().toString(), 0);
		if (n > 1)
			times.setText((n - 1) + "");
	}

	public void plus(View v) {
		int n = StringUtils.toInt(times.getText().toString(), 0);
		if (n < remain)
			times.setText((n + 1) + "");
	}

	public void pay(View v) {
		int n = StringUtils.toInt(times.getText().toString(), 0);
		if (n < 1) {
			Tools.showToast(this, "请输入购买人次！");
			return;
		}
		if (n > remain) {
			Tools.showToast(this, "最多还能购买" + remain + "人次！");
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("oneProductId", product.getId());
		param.put("times", n + "");
		if (paybalance.isChecked()) {
			String pwd = OrderPay_CenterActivity.checkPayPwd(this, paypwd);
			if (pwd == null)
				return;
			param.put("payPassword", pwd);
			param.put("token", AESUtils.encode(userId + product.getId()).replaceAll("\n", ""));
			OrderPay_CenterActivity.post(this, OrderPay_CenterActivity.UCENTER + "One07BuyOneProduct", param,
					new SuccessListener() {
						@Override
						public void onSuccess(String json) {
							bought(json);
						}
					});
		} else {
			param.put("payType", "12");
			OrderPay_CenterActivity.wxPrepay(this, param, new SuccessListener() {
				@Override
				public void onSuccess(String trade) {
					tradeNo = trade;
				}
			});
		}
	}

	void bought(String json) {
		Tools.showToast(this, "购买成功！您的号码：" + OrderPay_CenterActivity.row0(json).getString("BuyNumbers"));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		OrderPay_CenterActivity.wxResult(this, userId, tradeNo, new SuccessListener() {
			@Override
			public void onSuccess(String json) {
				bought(json);
			}
		});
	}
}
