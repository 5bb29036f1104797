/*
 * Lets the user prove ownership of a phone number with an SMS code and then returns result code 1
 * to the caller. Tapping the code button validates the number, posts it with an AES-derived token
 * to the verification service and starts a 60-second countdown. A Timer posts one message per
 * second to a Handler, which updates the label and unlocks the button at zero. The code returned
 * by the service is kept in codestr, and submit compares the typed code against it.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.internet.GetCode;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPayPwdActivity extends LZL_BaseActivity implements
		View.OnClickListener, GetDataSuccessListener {

	TextView phone;
	TextView code;
	TextView getcode;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_forgetpaypwd);
		((TextView) findViewById(R.id.title)).setText("找回密码");
	}

	@Override
	public void initViews() {
		phone = (TextView) findViewById(R.id.editTextTelnumber);
		code = (TextView) findViewById(R.id.editTextCode);
		getcode = (TextView) findViewById(R.id.textViewCode);
		getcode.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void afterViewCreated() {

	}

	/**
	 * Checks run in order (phone present, phone format, code present, code match), and only the
	 * first failure is shown. On a match, the launching intent is handed back with result code 1
	 * and the screen closes.
	 */
	public void submit(View view) {
		if (StringUtils.isEmpty(phone.getText())) {
			Tools.showToast(this, "请输入手机号！");
		} else if (!MyUtils.isPhoneNumber(phone.getText().toString())) {
			Tools.showToast(this, "手机号格式不正确！");
		} else if (StringUtils.isEmpty(code.getText())) {
			Tools.showToast(this, "请输入验证码！");
		} else if (codestr.equals(code.getText().toString())) {
			Intent intent = getIntent();
			setResult(1, intent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == getcode) {
			if (StringUtils.isEmpty(phone.getText())) {
				Tools.showToast(this, "请输入手机号！");
			} else if (!MyUtils.isPhoneNumber(phone.getText().toString())) {
				Tools.showToast(this, "手机号格式不正确！");
			} else if (!getcode.getText().toString().contains("S")) {
				// Clears the previous code so that an older code cannot pass submit before the new
				// reply arrives.
				codestr = "";
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", AESUtils.encode(phone.getText().toString())
						.replaceAll("\n", ""));
				map.put("phone", phone.getText().toString());
				map.put("msgType", "2");
				GetCode getcode = new GetCode(this,
						"http://service.streetshop.example/WebService_UCenter.asmx/User01GetVerifyNum", map);
				getcode.setOnGetDataSuccessListener(this);
				this.getcode.setClickable(false);
				// Resets the counter before scheduling; the first tick comes one second later, so
				// the label starts at 59.
				timeTotal = 60;
				timer = new Timer();
				timer.schedule(new TimeThread(), 1000, 1000);
			}
		}
	}

	Timer timer;
	int timeTotal = 60;
	boolean fromforget = false;
	/**
	 * Each message from TimeThread takes one second off the count. After 60 ticks the count
	 * reaches 0, the timer is cancelled and the button is clickable again.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			timeTotal--;
			getcode.setClickable(false);
			getcode.setText(timeTotal + "S重新发送");
			if (timeTotal == 0) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				getcode.setText("获取验证码");
				getcode.setClickable(true);
			}
		};
	};

	class TimeThread extends TimerTask {
		@Override
		public void run() {
			Message msg = Message.obtain();
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer here so that no more ticks reach the handler once the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	String codestr = "";

	@Override
	public void onGetDataSuccess(String tag, Object data) {
		// The service's reply is taken as the expected code, whatever the tag.
		codestr = (String) data;
	}

}
