/*
 * Resets an account password in two steps. Tapping the code label posts the trimmed phone number
 * and an AES-derived token to the verification service and starts a countdown on that label. The
 * service's reply is stored, lowercased, in code. resetPw then validates the form, compares the
 * typed code with the stored one and posts the phone number with the Tools.MD5 form of the new
 * password. A successful reset shows a toast and closes the screen. The flag field both gates the
 * countdown ticks and decides whether a tap creates a new Timer or reuses the running one.
 */
package com.rendavik.storeofstreet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.internet.GetCode;
import com.rendavik.storeofstreet.internet.ResetPassword;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwActivity extends BaseActivity implements View.OnClickListener,
		GetDataSuccessListener, SuccessListener {

	private EditText editTextTelnumber;
	private EditText editTextCode;
	private EditText editTextPw;
	private EditText editTextPw1;
	private TextView textViewCode;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_forget_pw);
	}

	@Override
	public void initViews() {
		editTextTelnumber = (EditText) findViewById(R.id.editTextTelnumber);
		editTextCode = (EditText) findViewById(R.id.editTextCode);
		editTextPw = (EditText) findViewById(R.id.editTextPw);
		editTextPw1 = (EditText) findViewById(R.id.editTextPw1);
		textViewCode = (TextView) findViewById(R.id.textViewCode);
		textViewCode.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void afterViewCreated() {

	}

	public void back(View v) {
		finish();
	}

	/**
	 * 重置密码
	 * 
	 * @param view
	 */
	public void resetPw(View view) {
		// All four fields are trimmed, so input made only of spaces counts as empty.
		String telNumber = editTextTelnumber.getText().toString().trim();
		String mCode = editTextCode.getText().toString().trim();
		String passWord = editTextPw.getText().toString().trim();
		String passWord1 = editTextPw1.getText().toString().trim();

		if ("".equals(telNumber)) {
			Tools.showToast(this, "手机号码不能为空！");
		} else if ("".equals(mCode)) {
			Tools.showToast(this, "验证码不能为空！");
		} else if ("".equals(passWord)) {
			Tools.showToast(this, "密码不能为空！");
		} else if ("".equals(passWord1)) {
			Tools.showToast(this, "确认密码不能为空！");
		} else if (!passWord.equals(passWord1)) {
			Tools.showToast(this, "密码输入不一致！");
		} else if (!mCode.equals(code)) {
			Tools.showToast(this, "验证码错误！");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", AESUtils.encode(telNumber).replaceAll("\n", ""));
			map.put("phone", telNumber);
			// The password is not sent as typed; only its Tools.MD5 form goes in the request.
			map.put("password", Tools.MD5(passWord));
			ResetPassword resetPassword = new ResetPassword(this,
					"http://service.streetshop.example/WebService_UCenter.asmx/GetRetrievePassword", map);
			// The request's success is reported through onSuccess below.
			resetPassword.setOnSuccessListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewCode:
			String telNumber = editTextTelnumber.getText().toString().trim();
			if ("".equals(telNumber)) {
				Tools.showToast(this, "手机号码不能为空！");
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", AESUtils.encode(telNumber).replaceAll("\n", ""));
				map.put("phone", telNumber);
				GetCode getcode = new GetCode(this,
						"http://service.streetshop.example/WebService_UCenter.asmx/GetVerificationPhone", map);
				getcode.setOnGetDataSuccessListener(this);
				// On the first tap flag is true, so a Timer is started with no delay. When the
				// count reaches 0 the handler sets flag to false. A later tap then skips this
				// block and sets count 60 and flag true in the next one, and the Timer that is
				// still running starts posting ticks again.
				if(flag){
					Timer timer = new Timer();
					TimeThread tt = new TimeThread();
					timer.schedule(tt, 0, 1000);
					textViewCode.setClickable(false);
				}
				if(!flag){
					timeTotal = 60;
					flag = true;
					textViewCode.setClickable(false);
				}
			}
			break;

		default:
			break;
		}

	}

	String code = "";
	int timeTotal = 60;
	/**
	 * True while ticks should reach the handler. Its initial value of true is what makes the first
	 * tap create the Timer.
	 */
	boolean flag = true;
	// 验证码倒计时
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			timeTotal--;
			textViewCode.setText(timeTotal + "S重新发送");
			if (timeTotal == 0) {
				flag = false;
				textViewCode.setText("获取验证码");
				textViewCode.setClickable(true);
			}
		};
	};

	class TimeThread extends TimerTask {
		@Override
		public void run() {
			// The task keeps firing every second, but it only posts while flag is set.
			if (flag) {
				Message msg = Message.obtain();
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onGetDataSuccess(String tag, Object data) {
		// Only replies whose tag equals the verification URL are kept as the code.
		if ("http://service.streetshop.example/WebService_UCenter.asmx/GetVerificationPhone".equals(tag)) {
			code = (String) data;
			code = code.toLowerCase();
		}
	}

	@Override
	public void onSuccess(String tag) {
		// Reports success and closes for any tag.
		Tools.showToast(this, "密码重置成功！");
		finish();
	}
}
