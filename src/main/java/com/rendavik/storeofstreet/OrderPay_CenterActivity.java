/*
 * Pays submitted orders from the wallet balance or through WeChat Pay, and hosts static helpers
 * that the recharge screen reuses. post is the common request wrapper: it checks the status head
 * in element 0 and passes the full reply on only when BoolSuccess is yes. For WeChat, wxPrepay
 * fetches signed payment fields, records the trade number through its listener and launches
 * WeChat. On each resume, wxResult asks the server for that trade's status and reports success
 * only for status 1. The tradeNo field and the tempinfo/wxpay preference are the state linking
 * those two calls.
 */
package com.rendavik.storeofstreet;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 收银台：用余额（支付密码）或微信支付订单。
 * 静态方法（提交、微信预支付、微信支付结果确认）也供充值、一元购页面使用。
 */
public class OrderPay_CenterActivity extends LZL_BaseActivity {
	static final String WX_APP_ID = "YOUR_WX_APP_ID";
	static final String UCENTER = "http://service.shop.example/WebService_UCenter.asmx/";

	/**
	 * orderno may hold several comma-joined numbers from checkout. tradeNo stays null until a
	 * WeChat prepay succeeds, which keeps onResume idle.
	 */
	String orderno, tradeNo;
	RadioButton paybalance;
	EditText paypwd;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_orderpay_center);
		((TextView) findViewById(R.id.title)).setText("收银台");
	}

	@Override
	public void initViews() {
		paybalance = (RadioButton) findViewById(R.id.paybalance);
		paypwd = (EditText) findViewById(R.id.paypwd);
		initPayType(this);
	}

	@Override
	public void initData() {
		// Values come from the intent and preferences; the balance shown is the cached userinfo
		// Amount, 0 when absent.
		orderno = getIntent().getStringExtra("orderno");
		((TextView) findViewById(R.id.orderno)).setText(orderno);
		((TextView) findViewById(R.id.ordertotal)).setText("￥" + getIntent().getStringExtra("ordertotal"));
		((TextView) findViewById(R.id.balance)).setText("￥" + PreferenceHelper.readString(this, "userinfo", "Amount", "0"));
	}

	@Override
	public void afterViewCreated() {
	}

	public void pay(View v) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("orderNo", orderno);
		if (paybalance.isChecked()) {
			// A null result means checkPayPwd has already shown a toast or opened the set-password
			// screen, so nothing is sent.
			String pwd = checkPayPwd(this, paypwd);
			if (pwd == null)
				return;
			param.put("payPassword", pwd);
			param.put("token", AESUtils.encode(userId + orderno).replaceAll("\n", ""));
			post(this, UCENTER + "User23PayOrder", param, new SuccessListener() {
				@Override
				public void onSuccess(String json) {
					paid();
				}
			});
		} else {
			// The WeChat path sends payType 11; the recharge screen sends 3 through the same
			// helper.
			param.put("payType", "11");
			wxPrepay(this, param, new SuccessListener() {
				@Override
				public void onSuccess(String trade) {
					// Stored so that onResume can confirm this trade once the user comes back to
					// the screen.
					tradeNo = trade;
				}
			});
		}
	}

	void paid() {
		Tools.showToast(this, "支付成功！");
		// Result 1 tells the calling screen the payment went through.
		setResult(1);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first. wxResult returns at once while tradeNo is
		// null or the wxpay flag is false.
		wxResult(this, userId, tradeNo, new SuccessListener() {
			@Override
			public void onSuccess(String json) {
				paid();
			}
		});
	}

	/** 支付方式单选：余额支付时才显示支付密码输入框 */
	static void initPayType(final Activity act) {
		((RadioGroup) act.findViewById(R.id.paytype)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				act.findViewById(R.id.paypwd).setVisibility(checkedId == R.id.paybalance ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** 检查支付密码（6位数字），返回 MD5 后的密码；不合格时提示并返回 null */
	static String checkPayPwd(Activity act, EditText et) {
		// A stored PayPasswordLength of 0 means no pay password exists, so the user is sent to set
		// one first.
		if ("0".equals(PreferenceHelper.readString(act, "userinfo", "PayPasswordLength"))) {
			Tools.showToast(act, "请先设置支付密码！");
			Tools.startActivity(act, SetPayPwdActivity.class);
			return null;
		}
		String pwd = et.getText().toString().trim();
		// Requires exactly six digits: 12345 and 12345a are rejected, while 123456 is hashed.
		if (!pwd.matches("\\d{6}")) {
			Tools.showToast(act, "请输入6位数字支付密码！");
			return null;
		}
		return Tools.MD5(pwd);
	}

	/** 第一行数据 T1[0] */
	static JSONObject row0(String json) {
		// Throws on a reply without a T1 row; inside post's handler that is caught and shown as a
		// data error.
		return JSON.parseArray(json).getJSONObject(1).getJSONArray("T1").getJSONObject(0);
	}

	/** 提交表单：BoolSuccess 为 yes 时把应答交给 l，否则提示 Exception */
	static void post(final Activity act, String url, Map<String, String> param, final SuccessListener l) {
		new VolleyPost(act, url, param) {
			@Override
			protected String getPageIndex() {
				return null;
			}

			@Override
			protected void pullJson(String json) {
				if (json == null || json.equals("")) {
					Tools.showToast(act, "网络可能有问题！");
					return;
				}
				// The try also wraps l.onSuccess, so a parse error or other runtime exception
				// inside any listener ends in the same data-error toast.
				try {
					JSONObject head = JSON.parseArray(json).getJSONObject(0);
					if ("yes".equals(head.getString("BoolSuccess")))
						l.onSuccess(json);
					else
						Tools.showToast(act, head.getString("Exception"));
				} catch (RuntimeException e) {
					Tools.showToast(act, "数据有误！");
				}
			}
		};
	}

	/** 向服务器申请微信预支付单并调起微信支付；交易号交给 l */
	static void wxPrepay(final Activity act, Map<String, String> param, final SuccessListener l) {
		// Adds the token to the caller's own map and derives it from the map's userId entry, so
		// callers must put userId in first.
		param.put("token", AESUtils.encode(param.get("userId")).replaceAll("\n", ""));
		post(act, UCENTER + "User24WxPrepay", param, new SuccessListener() {
			@Override
			public void onSuccess(String json) {
				JSONObject o = row0(json);
				PayReq req = new PayReq();
				req.appId = WX_APP_ID;
				req.partnerId = o.getString("PartnerId");
				req.prepayId = o.getString("PrepayId");
				req.packageValue = o.getString("Package");
				req.nonceStr = o.getString("NonceStr");
				req.timeStamp = o.getString("TimeStamp");
				req.sign = o.getString("Sign");
				IWXAPI api = WXAPIFactory.createWXAPI(act, WX_APP_ID);
				api.registerApp(WX_APP_ID);
				// The flag is cleared before launching WeChat, so wxResult stays idle until the
				// flag reads true again.
				PreferenceHelper.write(act, "tempinfo", "wxpay", false);
				// The trade number is handed over before sendReq. It is therefore already stored
				// when the screen resumes, even if WeChat cannot be launched.
				l.onSuccess(o.getString("TradeNo"));
				if (!api.sendReq(req))
					Tools.showToast(act, "无法调起微信支付！");
			}
		});
	}

	/** 从微信返回后（tempinfo/wxpay 为 true）向服务器确认支付状态，已到账时通知 l */
	static void wxResult(final Activity act, String userId, String tradeNo, final SuccessListener l) {
		// Both a trade number and a true wxpay flag are required; otherwise no request is made.
		if (tradeNo == null || !PreferenceHelper.readBoolean(act, "tempinfo", "wxpay", false))
			return;
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("tradeNo", tradeNo);
		param.put("token", AESUtils.encode(userId + tradeNo).replaceAll("\n", ""));
		post(act, UCENTER + "User24WxPayResult", param, new SuccessListener() {
			@Override
			public void onSuccess(String json) {
				// Status 1 counts as paid; any other status leaves the screen open and shows a
				// pending message.
				if ("1".equals(row0(json).getString("Status")))
					l.onSuccess(json);
				else
					Tools.showToast(act, "支付结果确认中，请稍后查看！");
			}
		});
	}
}
