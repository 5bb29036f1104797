/*
 * Shows the user's wallet balance, read from stored preferences, and opens the recharge, coupon,
 * red-packet, withdraw and details screens, each with request code 1. When a returning screen also
 * reports result code 1, user info is requested again with a token built from userId. The success
 * callback then re-runs initData to redisplay the stored balance.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.internet.GetUserInfo;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包
 * 
 */
public class MyWalletActivity extends LZL_BaseActivity implements GetDataSuccessListener {
	TextView balance;
	ImageView avatar;
	/**
	 * Balance parsed from the stored Amount string and shown in the balance label.
	 */
	float balancef;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_mywallet);
		TextView textTitle = (TextView) findViewById(R.id.title);
		textTitle.setText("我的钱包");
	}

	@Override
	public void initViews() {
		balance = (TextView) findViewById(R.id.balance);
		avatar = (ImageView) findViewById(R.id.avatar);
	}

	@Override
	public void initData() {
		String balancestr = PreferenceHelper.readString(this, "userinfo", "Amount");
		// A missing or empty Amount falls back to "0.0", so the wallet shows 0.0 instead of
		// failing to parse.
		if (balancestr==null||balancestr.equals("")) {
			balancestr="0.0";
		}
		balancef = Float.parseFloat(balancestr);
		// Float concatenation always prints a decimal point, so a stored "12" is shown as "12.0".
		balance.setText(balancef+"");
	}

	@Override
	public void afterViewCreated() {

	}

	// 充值
	public void torecharge(View v) {
		Intent intent = new Intent(this, RechargeActivity.class);
		// Every child screen uses request code 1, so onActivityResult cannot tell which one
		// returned.
		startActivityForResult(intent, 1);
	}
	// 优惠劵
	public void toyhquan(View v) {
		Intent intent = new Intent(this, YhChuanActivity.class);
		startActivityForResult(intent, 1);
		
	}
	//红包
	public void toredpag(View v){
		Intent intent = new Intent(this, RedPagActivity.class);
		startActivityForResult(intent, 1);
		
	}
	// 提现
	public void towithdraw(View v) {
		Intent intent = new Intent(this, WithDrawActivity.class);
		startActivityForResult(intent, 1);
		
	}
	// 明细
	public void toinputdetails(View v) {
		Intent intent = new Intent(this, InputDetailsActivity.class);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// 子页面返回结果后，重新获取用户信息以刷新余额
		if (arg0==arg1&&arg1==1) {
			Map<String, String> map = new HashMap<String, String>();
			// The token is the AES-encoded userId with line breaks stripped from the encoded text.
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			map.put("UserId", userId);
			GetUserInfo getUserInfo= new GetUserInfo(MyWalletActivity.this,
					"http://api.example/WebService_UCenter.asmx/GetUserInfo", map);
			// With this activity as listener, a successful fetch calls onGetDataSuccess, which
			// re-reads Amount through initData.
			getUserInfo.setOnGetDataSuccessListener(MyWalletActivity.this);
		}
		
		super.onActivityResult(arg0, arg1, arg2);
	}
	
	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		initData();
	}
	
}
