/*
 * Runs a two-page phone registration form. next() checks the phone number and reveals the second
 * page. A click on textViewCode asks the server for a verification code and starts a 60-second
 * countdown: a Timer task posts messages to a Handler, which updates the label on the UI thread.
 * The code returned to onGetDataSuccess is kept in code. regiest() compares the typed code with it
 * before sending the registration, and onSuccess closes the screen. The fields code, timeTotal,
 * flag and timer are shared across these callbacks.
 */
package com.rendavik.storeofstreet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.IsNetConnectedListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.internet.GetCode;
import com.rendavik.storeofstreet.internet.Regiest;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegiestActivity extends BaseActivity implements
		GetDataSuccessListener, View.OnClickListener, SuccessListener {

	private EditText editTextTelnumber, editTextPw, editTextCode;
	private TextView textViewCode;
	/**
	 * Stays empty until a verification response arrives. regiest() rejects an empty typed code
	 * first, so an empty stored code never matches.
	 */
	private String code = "";

	public CheckBox checkBox;
	private TextView registration_protocol;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_regiest);
		// Paired with the removal in onDestroy, so the list holds this activity only while it is
		// alive.
		myApp.list_activities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myApp.list_activities.remove(this);
		// Stopping the timer and clearing queued messages keeps handleMessage from touching this
		// screen's views after it is destroyed.
		if (timer != null)
			timer.cancel();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void initViews() {
		editTextTelnumber = (EditText) findViewById(R.id.editTextTelnumber);
		editTextPw = (EditText) findViewById(R.id.editTextPw);
		editTextCode = (EditText) findViewById(R.id.editTextCode);
		textViewCode = (TextView) findViewById(R.id.textViewCode);
		registration_protocol = (TextView) findViewById(R.id.registration_protocol);
		checkBox = (CheckBox) findViewById(R.id.checkBox);

		textViewCode.setOnClickListener(this);
		registration_protocol.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void afterViewCreated() {
	}

	public void back(View view) {
		// Back first closes the second page if it is showing, and finishes the activity only from
		// the first page.
		if (findViewById(R.id.regist_secondpage).getVisibility() == View.VISIBLE)
			findViewById(R.id.regist_secondpage).setVisibility(View.GONE);
		else
			finish();
	}

	public void next(View view) {
		String telNumber = editTextTelnumber.getText().toString().trim();
		// Only the length is checked here, so any 11-character input opens the second page.
		if ("".equals(telNumber))
			Tools.showToast(this, "手机号码不能为空！");
		else if (telNumber.length() != 11)
			Tools.showToast(this, "手机号格式不正确！");
		else
			findViewById(R.id.regist_secondpage).setVisibility(View.VISIBLE);
	}

	public void regiest(View view) {
		String telNumber = editTextTelnumber.getText().toString().trim();
		String password = editTextPw.getText().toString().trim();
		String telCode = editTextCode.getText().toString().trim();

		// The checks run in order, and the first one that fails shows its toast and stops. The
		// password test accepts lengths 4 through 15; for example, "abcd" passes and "abc" is
		// rejected.
		if ("".equals(telNumber))
			Tools.showToast(this, "手机号码不能为空！");
		else if ("".equals(password))
			Tools.showToast(this, "密码不能为空！");
		else if ("".equals(telCode)) {
			Tools.showToast(this, "验证码不能为空！");
		} else if (!telCode.equals(code)) {
			Tools.showToast(this, "验证码错误！");

		} else if (password.length() <= 3 || password.length() >= 16) {
			Tools.showToast(this, "密码不能小于6位，大于15位");
		} else if (!checkBox.isChecked())
			Tools.showToast(this, "未同意《临街店铺使用协议》");
		else {
			Map<String, String> map = new HashMap<String, String>();
			// The token is the AES encoding of the phone number with newlines stripped. The
			// password is sent only as its MD5 hash.
			map.put("token", AESUtils.encode(telNumber).replaceAll("\n", ""));
			map.put("UserName", telNumber);
			map.put("Phone", telNumber);
			map.put("Password", Tools.MD5(password));
			map.put("RegisteredSource", "Android");
			Regiest regiest = new Regiest(
					this,
					"http://service.storeapp.example/WebService_UCenter.asmx/Regiser",
					map);
			// A successful registration comes back through onSuccess, which finishes this screen.
			regiest.setOnSuccessListener(this);
		}
	}

	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		if (obj == null)
			return;
		// The tag is matched against the same URL used by the GetCode request in onClick, so other
		// callbacks are ignored.
		if ("http://service.storeapp.example/WebService_UCenter.asmx/User01GetVerifyNum".equals(tag)) {
			String str = (String) obj;
			code = str.toLowerCase();
		}
	}

	/**
	 * Seconds left in the resend countdown. flag stays true while a countdown is running or about
	 * to start.
	 */
	int timeTotal = 60;
	boolean flag = true;
	Timer timer;
	/**
	 * Each message decrements timeTotal and rewrites the label. At 0 it clears flag, stops the
	 * timer and makes the label clickable again. For example, 60 ticks at one per second take it
	 * from 60 to 0.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			timeTotal--;
			textViewCode.setText(timeTotal + "S重新发送");
			if (timeTotal == 0) {
				flag = false;
				timer.cancel();
				textViewCode.setText("获取验证码");
				textViewCode.setClickable(true);
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == textViewCode) {
			String telNumber = editTextTelnumber.getText().toString().trim();
			if ("".equals(telNumber))
				Tools.showToast(this, "请输入手机号码！");
			else {
				isNetUseful(new IsNetConnectedListener() {
					@Override
					public void isConnected(String tag) {
						// The code request is sent only when the connectivity check reports "yes".
						if ("yes".equals(tag)) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("token", AESUtils
									.encode(telNumber)
									.replaceAll("\n", ""));
							map.put("phone", telNumber);
							map.put("msgType", "1");
							GetCode getCode = new GetCode(
									RegiestActivity.this,
									"http://service.storeapp.example/WebService_UCenter.asmx/User01GetVerifyNum",
									map);
							getCode.setOnGetDataSuccessListener(RegiestActivity.this);
						} else
							Tools.showToast(RegiestActivity.this,
									"请检测网络连接是否正常！");
					}
				});
			}
			// The countdown starts on every click of the label, including when the phone number is
			// empty or the network check fails. The first click runs this block; a click after a
			// finished countdown runs the next one.
			if (flag) {// 调用线程并设置定时器
				timer = new Timer();
				TimeThread timeThread = new TimeThread();
				timer.schedule(timeThread, 0, 1000);
				textViewCode.setClickable(false);
			}
			if (!flag) {// 倒计时已结束，重新开始计时
				// The earlier Timer was cancelled when the count reached 0, so a new Timer and
				// task are needed for each countdown.
				timeTotal = 60;
				flag = true;
				timer = new Timer();
				timer.schedule(new TimeThread(), 0, 1000);
				textViewCode.setClickable(false);
			}
		} else if (v == registration_protocol) {
			Tools.startActivity(this, Registration_protocol.class);
		}
	}

	/**
	 * Runs on the Timer's background thread and only posts a message, so all view changes happen
	 * in the Handler.
	 */
	class TimeThread extends TimerTask {// 时间执行类
		@Override
		public void run() {
			if (flag) {
				Message msg = Message.obtain();
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onSuccess(String tag) {
		// Called by the Regiest request set up in regiest().
		Tools.showToast(this, "注册成功！");
		finish();
	}
}
