/*
 * Lets the user confirm the phone number stored for their account and then bind a new one using
 * SMS verification codes. initData shows the saved number in a locked field. getCode asks the
 * server for a code and runs a 60-second countdown on the code button. onGetDataSuccess keeps the
 * returned code. sureCommit checks the typed code against it. On the first successful check (field
 * still locked) the form is cleared for a new number. On the second, the new number is sent to the
 * server and saved locally on success. A Timer, a TimeThread task and the Handler share timeTotal
 * and flag to drive the countdown.
 */
package com.rendavik.storeofstreet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.IsNetConnectedListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.internet.GetCode;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BandTelNumberActivity extends BaseActivity implements GetDataSuccessListener{

	private EditText editTextTelNumber;
	private EditText editTextCode;
	private TextView textViewCode;
	/**
	 * Holds the server's code in lower case. It is empty until a code arrives and is emptied again
	 * after the old number is confirmed, so an old code cannot be reused for the new number.
	 */
	private String code = "";
	private TextView ok;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_band_tel);
	}

	@Override
	public void initViews() {
		editTextTelNumber = (EditText)findViewById(R.id.editTextTelNumber);
		editTextCode = (EditText)findViewById(R.id.editTextCode);
		textViewCode = (TextView)findViewById(R.id.textViewCode);
		ok = (TextView)findViewById(R.id.ok);
	}

	@Override
	public void initData() {
		// Locking the field marks the first stage, in which the user confirms the current number;
		// sureCommit tests isEnabled to tell the two stages apart.
		editTextTelNumber.setEnabled(false);
		String phone = PreferenceHelper.readString(this, "userinfo", "phone", "");
		editTextTelNumber.setText(phone);
	}

	@Override
	public void afterViewCreated() {
		
	}
	
	public void back(View v){
		finish();
	}
	
	/**
	 * timeTotal counts the remaining seconds. flag is true while the countdown should tick and
	 * false once it reaches zero or is cancelled.
	 */
	Timer timer ;
	int timeTotal = 60;
	boolean flag = true;
	public void getCode(View v){
		final String telNumber = editTextTelNumber.getText().toString().trim();
		if("".equals(telNumber)){
			Tools.showToast(this, "请输入手机号码！");
		}else{
			// Only the length is checked: any 11-character string passes, digits or not.
			if(telNumber.length() != 11){
				Tools.showToast(this, "手机号格式不正确！");
			}else{
				isNetUseful(new IsNetConnectedListener() {
					
					@Override
					public void isConnected(String isConnected) {
						if("yes".equals(isConnected)){
							Map<String, String> map = new HashMap<String, String>();
							map.put("token", AESUtils.encode(telNumber).replaceAll("\n", ""));
							map.put("phone", telNumber);
							map.put("msgType", "3");
							GetCode codeGetData = new GetCode(BandTelNumberActivity.this,"http://service.shopstreet.example/WebService_UCenter.asmx/User01GetVerifyNum",map);
							codeGetData.setOnGetDataSuccessListener(BandTelNumberActivity.this);
						}else{
							Tools.showToast(BandTelNumberActivity.this, "请检测网络连接是否正常！");
						}
					}
				});
				
				// This block runs only on the first request, because flag starts true. It must
				// stay before the !flag block: that block sets flag to true, and this one would
				// then start a second timer.
				if(flag){
					timer = new Timer();  
					TimeThread timeThread = new TimeThread();  
					timer.schedule(timeThread, 0, 1000);
					textViewCode.setClickable(false);
				}
				
					// The countdown has ended or been cancelled. If it ended on its own, the old
					// timer is still scheduled and silently resumes once flag is true, so no new
					// timer is made. If sureCommit cancelled it, timer is null and a fresh one
					// starts.
					if(!flag){
						timeTotal = 60;
						flag = true;
						textViewCode.setClickable(false);
						// the countdown timer is cancelled once the old number is verified
						if(timer == null){
							timer = new Timer();
							timer.schedule(new TimeThread(), 0, 1000);
						}
					}

				
			}
		}
	}
	
	public void sureCommit(View v){
		final String telNumber = editTextTelNumber.getText().toString().trim();
		String telCode = editTextCode.getText().toString().trim();
			if("".equals(telNumber)){
				Tools.showToast(this, "手机号码不能为空！");
			}else if("".equals(telCode)){
				Tools.showToast(this, "验证码不能为空！");
			}else if(!telCode.equals(code)){
				Tools.showToast(this, "验证码错误！");
			}else{
				// A locked field means this is the old-number stage. A correct code here only
				// resets the form and the countdown, then returns without calling the server.
				if(!editTextTelNumber.isEnabled()){
					editTextTelNumber.setEnabled(true);
					timer.cancel();
					timer = null;
					flag = false;
					textViewCode.setText("获取验证码");
					textViewCode.setClickable(true);
					editTextTelNumber.setText("");//清空
					editTextCode.setText("");
					ok.setText("确认绑定");
					code = "";
					return;
				}
				// Second stage: the new number is sent with the user id and a token derived from
				// that id.
				String userId = PreferenceHelper.readString(this, "userinfo", "userid");
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			map.put("phoneNum", telNumber);
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			User17MyFavouriteProductDelete productDelete = new User17MyFavouriteProductDelete(this,"http://service.shopstreet.example/WebService_UCenter.asmx/User01ModifyPhone",map);
			productDelete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
				
				@Override
				public void onGetDataSuccess(String tag, Object result) {
					List<Map<String, String>> list = (List<Map<String, String>>)result;
					// Only the first row of the response is read. Its "result_" message is shown
					// whether "result" is "yes" or not. The number is saved and the screen closed
					// only on "yes".
					if(list.get(0).get("result").equals("yes")){
						Tools.showToast(BandTelNumberActivity.this, list.get(0).get("result_"));
						PreferenceHelper.write(BandTelNumberActivity.this, "userinfo", "phone", telNumber);
						finish();
					}else{
						Tools.showToast(BandTelNumberActivity.this, list.get(0).get("result_"));
					}
					
				}
			});
		}
	}
	class TimeThread extends TimerTask{  
        @Override  
        public void run() {  
            // Ticks keep arriving after the countdown ends, but they post nothing while flag is
            // false.
            if(flag){  
                Message message = Message.obtain();  
                handler.sendMessage(message); 
            }  
        }  
    }  
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread, which created this Handler. The first tick has no delay, so
			// the button shows 59秒 at once and reaches 0 after 60 ticks, when it becomes clickable
			// again.
			timeTotal--;
			textViewCode.setText(timeTotal+"秒"); 
			if(timeTotal == 0){
				flag = false;
				textViewCode.setText("获取验证码");
				textViewCode.setClickable(true);
			}
		};
	};
	@Override
	public void onGetDataSuccess(String tag, Object result) {
		if(result != null){
			// Only responses tagged with the verify-code URL update the stored code.
			if("http://service.shopstreet.example/WebService_UCenter.asmx/User01GetVerifyNum".equals(tag)){
				String codeStr = ((String) result).toLowerCase();
				code = codeStr;
			}
		}
	}
}
