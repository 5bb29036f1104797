/*
 * Tops up the wallet through WeChat Pay using the cashier's static helpers. recharge checks the
 * amount, requests a prepay with payType 3 and keeps the returned trade number. Each resume then
 * asks wxResult to confirm that trade.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值：通过微信支付向钱包充值，到账后 setResult(1) 让钱包刷新余额
 */
public class RechargeActivity extends LZL_BaseActivity {
	EditText amount;
	String tradeNo;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_recharge);
		((TextView) findViewById(R.id.title)).setText("充值");
	}

	@Override
	public void initViews() {
		amount = (EditText) findViewById(R.id.amount);
	}

	@Override
	public void initData() {
	}

	@Override
	public void afterViewCreated() {
	}

	public void recharge(View v) {
		String money = amount.getText().toString().trim();
		// isNum is tested first so parseDouble only sees numeric text; amounts of 0 or below are
		// rejected.
		if (!Tools.isNum(money) || Double.parseDouble(money) <= 0) {
			Tools.showToast(this, "请输入正确的充值金额！");
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("payType", "3");
		param.put("amount", money);
		OrderPay_CenterActivity.wxPrepay(this, param, new SuccessListener() {
			@Override
			public void onSuccess(String trade) {
				tradeNo = trade;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stays idle until recharge has stored a trade number and the wxpay flag reads true.
		OrderPay_CenterActivity.wxResult(this, userId, tradeNo, new SuccessListener() {
			@Override
			public void onSuccess(String json) {
				Tools.showToast(RechargeActivity.this, "充值成功！");
				setResult(1);
				finish();
			}
		});
	}
}
