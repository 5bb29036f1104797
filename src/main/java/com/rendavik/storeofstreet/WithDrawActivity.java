package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现：把余额提到银行卡（需支付密码），成功后 setResult(1) 让钱包刷新余额
 */
public class WithDrawActivity extends LZL_BaseActivity {
	EditText amount, bankname, banknum, paypwd;
	double balance;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_withdraw);
		((TextView) findViewById(R.id.title)).setText("提现");
	}

	@Override
	public void initViews() {
		amount = (EditText) findViewById(R.id.amount);
		bankname = (EditText) findViewById(R.id.bankname);
		banknum = (EditText) findViewById(R.id.banknum);
		paypwd = (EditText) findViewById(R.id.paypwd);
	}

	@Override
	public void initData() {
		balance = StringUtils.toDouble(PreferenceHelper.readString(this, "userinfo", "Amount"));
		((TextView) findViewById(R.id.balance)).setText("￥" + balance);
	}

	@Override
	public void afterViewCreated() {
	}

	public void withdraw(View v) {
		String money = amount.getText().toString().trim();
		if (!Tools.isNum(money) || Double.parseDouble(money) <= 0) {
			Tools.showToast(this, "请输入正确的提现金额！");
			return;
		}
		if (Double.parseDouble(money) > balance) {
			Tools.showToast(this, "余额不足！");
			return;
		}
		if (StringUtils.isEmpty(bankname.getText()) || StringUtils.isEmpty(banknum.getText())) {
			Tools.showToast(this, "请输入开户银行和银行卡号！");
			return;
		}
		String pwd = OrderPay_CenterActivity.checkPayPwd(this, paypwd);
		if (pwd == null)
			return;
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("amount", money);
		param.put("bankName", bankname.getText().toString().trim());
		param.put("bankNum", banknum.getText().toString().trim());
		param.put("payPassword", pwd);
		param.put("token", AESUtils.encode(userId + money).replaceAll("\n", ""));
		OrderPay_CenterActivity.post(this, OrderPay_CenterActivity.UCENTER + "User24UserWithdraw", param,
				new SuccessListener() {
					@Override
					public void onSuccess(String json) {
						Tools.showToast(WithDrawActivity.this, "提现申请已提交！");
						setResult(1);
						finish();
					}
				});
	}
}
