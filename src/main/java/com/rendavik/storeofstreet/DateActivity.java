/*
 * Collects a contact name, phone number and date for booking the Product passed in the launching
 * intent, then posts them as a subscription request. The product and the stored user id are read
 * once in onCreateThisActivity. initViews makes the time label open a date picker, and the
 * picker's callback writes the chosen date into that label. date() reads the three inputs back and
 * checks them in a fixed order. Only when the mobile number is valid does it send the request
 * through JustDoSth, whose success callback shows a toast and closes the screen.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.internet.JustDoSth;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.DatePickerFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *  预约
 */
public class DateActivity extends BaseActivity implements View.OnClickListener{
	private EditText editTextName,editTextTel;
	private TextView textViewTime;//选择时间
	private Product product;//产品或活动
	private String userId;//用户id
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_date);
		product = (Product)getIntent().getExtras().get("product");
		userId = PreferenceHelper.readString(this, "userinfo", "userid", "");
	}

	@Override
	public void initViews() {
		editTextName = (EditText)findViewById(R.id.editTextName);
		editTextTel = (EditText)findViewById(R.id.editTextTel);
		textViewTime = (TextView)findViewById(R.id.textViewTime);
		textViewTime.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void afterViewCreated() {
		
	}
	
	/**
	 * 返回
	 * @param view
	 */
	public void back(View view){
		finish();
	}
	/**
	 * 预约
	 * @param view
	 */
	public void date(View view){
		final String name = editTextName.getText().toString().trim();
		String tel = editTextTel.getText().toString().trim();
		String time = textViewTime.getText().toString().trim();
		// Checks run in this order: name, phone, date, then phone format. The first failure shows
		// its toast and stops, so one tap gives at most one message.
		if("".equals(name)){
			Tools.showToast(this, "姓名不能为空！");
			return;
		}else if("".equals(tel)){
			Tools.showToast(this, "电话不能为空！");
			return;
		}else if("选择日期".equals(time)){
			Tools.showToast(this, "请选择时间！");
			return;
		}else if(Tools.isMobileNO(tel)){
			String PID = product.getProductId();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);//String	用户Id
			map.put("productId", PID);//String	产品或活动Id
			map.put("contact", name);//String	联系人
			map.put("phone", tel);//String	联系方式
			map.put("endTime", time);//String	日期
			map.put("device", "Android");//String	更改来源，可区分IOS与安卓传：IOS或Android
			// The token is AESUtils.encode of userId followed directly by productId, with any line
			// breaks removed from the encoded text.
			map.put("token", AESUtils.encode(userId+PID).replaceAll("\n", ""));//String	Token安全校验(Token=userId+productId加密)
			JustDoSth justDoSth = new JustDoSth(this, "http://service.streetshop.example/WebService_UCenter.asmx/User22ProductSubscribe", map);
			justDoSth.setOnSuccessListener(new SuccessListener() {
				@Override
				public void onSuccess(String tag) {
					Tools.showToast(DateActivity.this, getResources().getString(R.string.date_success));
					finish();
				}
			});
		}else{
			Tools.showToast(this, "请输入正确的手机号码");
			return;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewTime:
			DatePickerFragment newFragment = new DatePickerFragment();
			newFragment.show(getSupportFragmentManager(), "datePicker");
			newFragment.getPickDate(new DatePickerFragment.Date() {
				@Override
				public void getDate(int year, int month, int day) {
					// The picker's month is zero-based, so it is shifted by one. A callback of (y,
					// 0, 5) is shown as y-1-5, with no zero padding.
					textViewTime.setText(year+"-"+(month+1)+"-"+day);
				}
			});
			break;

		default:
			break;
		}
	}
}
