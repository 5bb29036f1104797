/*
 * Edits the user's profile (nickname, gender, birthday, address and avatar) and links to the
 * phone, email and address screens. initData fills the fields from the userinfo preferences. On
 * every onResume the phone number is reread and the default delivery address is fetched from the
 * server. saveInfo posts all edited values plus the avatar as Base64. On success it sets fixok,
 * which finish turns into result code 1 for the caller, and it requests the user's info again
 * through refreshuser. BasePhotoActivity gets the avatar ImageView from initImageView.
 */
package com.rendavik.storeofstreet;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.CircularImage;
import com.rendavik.storeofstreet.domain.Address;
import com.rendavik.storeofstreet.internet.GetAddressList;
import com.rendavik.storeofstreet.internet.GetUserInfo;
import com.rendavik.storeofstreet.internet.JustDoSth;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.BasePhotoActivity;
import com.rendavik.storeofstreet.utils.DatePickerFragment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *  修改信息页面
 */
public class FixInfoActivity extends BasePhotoActivity {
	private EditText editTextName,editTextAddress;//昵称；详细收货地址
	private TextView textViewBirthday,textViewTelNumber,textViewMyEmail,textViewTrueName,textViewTrueTelNumber,textViewTrueAddress;//生日；手机号；电子邮箱；姓名，电话，详情
	private RadioGroup radioGroupSex;//单选框
	private RadioButton radioButtonMan,radioButtonWomen;//男，女
	/**
	 * Sent as Gender by saveInfo and kept in step with the radio group by the listener below.
	 * RadioGroup.check in initData also fires that listener, so a stored 1 sets sex to 1 before
	 * any tap.
	 */
	private String sex = "0";//用户性别：0表示男，1表示女
	String userid;
	/**
	 * Set only by a successful save, and read by finish.
	 */
	boolean fixok=false;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_fixinfo);
		userid = PreferenceHelper.readString(FixInfoActivity.this,"userinfo","userid");
	}

	@Override
	public void initViews() {
		// Runs the base class setup before this screen's own views are looked up.
		super.initViews();
		editTextName = (EditText) findViewById(R.id.editTextName);
		radioGroupSex = (RadioGroup) findViewById(R.id.radioGroupSex);
		radioButtonMan = (RadioButton) findViewById(R.id.radioButtonMan);
		radioButtonWomen = (RadioButton) findViewById(R.id.radioButtonWomen);
		textViewBirthday = (TextView) findViewById(R.id.textViewBirthday);
		editTextAddress = (EditText) findViewById(R.id.editTextAddress);
		textViewTelNumber = (TextView) findViewById(R.id.textViewTelNumber);
		textViewMyEmail = (TextView) findViewById(R.id.textViewMyEmail);
		textViewTrueName = (TextView) findViewById(R.id.textViewTrueName);
		textViewTrueTelNumber = (TextView) findViewById(R.id.textViewTrueTelNumber);
		textViewTrueAddress = (TextView) findViewById(R.id.textViewTrueAddress);
		radioGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				switch (id) {
				case R.id.radioButtonMan:
					sex="0";
					break;
				case R.id.radioButtonWomen:
					sex="1";
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		editTextName.setText(PreferenceHelper.readString(this, "userinfo","nickname"));
		textViewMyEmail.setText(PreferenceHelper.readString(this, "userinfo","email"));
		// Any stored gender other than 0 checks the women button.
		radioGroupSex.check(PreferenceHelper.readString(this, "userinfo","gender").equals("0")?R.id.radioButtonMan:R.id.radioButtonWomen);
		textViewBirthday.setText(PreferenceHelper.readString(this, "userinfo","birthday"));
		editTextAddress.setText(PreferenceHelper.readString(this, "userinfo","address"));
		String image = PreferenceHelper.readString(this, "userinfo","logoUrl");
		// A leading slash is dropped so the joined URL has a single separator: /a/b.png becomes
		// a/b.png before the host prefix is added.
		if(image.indexOf("/") == 0){
			image = image.substring(1);
		}
		ImageLoader.getInstance().displayImage("http://img.streetshop.example/"+image, imageView);
	}
	@Override
	protected void onResume() {
		// Reread on every resume, so a phone number saved to preferences while another screen was
		// open shows up on return.
		textViewTelNumber.setText(PreferenceHelper.readString(this, "userinfo","phone"));
		Map<String,String>map = new HashMap<String,String>();
		map.put("userId",userid);
		map.put("token",  AESUtils.encode(userid).replaceAll("\n", ""));//String	Token安全校验
		GetAddressList getAddress = new GetAddressList(this,"http://service.streetshop.example/WebService_UCenter.asmx/User02GetUserDefaultAddress",map);
		getAddress.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				if(obj!=null){
					List<Address>list = (List<Address>)obj;
					// Only the first address in the returned list is shown, with city, area and
					// detail joined without any separator.
					textViewTrueName.setText(list.get(0).getName());
					textViewTrueTelNumber.setText(list.get(0).getTelNumber());
					textViewTrueAddress.setText(list.get(0).getAddressCity()+list.get(0).getAddressArea()+list.get(0).getAddressDetail());
				}
			}
		});
		super.onResume();
	}
	@Override
	public void afterViewCreated() {
		
	}
	/**
	 * 返回
	 * @param v
	 */
	public void back(View v){
		finish();
	}
	
	/**
	 * 保存改变的属性
	 * @param v
	 */
	public void saveInfo(View v){
		//头像转换成base64数据流
		Bitmap bitmap=((BitmapDrawable)imageView.getDrawable()).getBitmap();
		String bitmapBase64Str = Tools.Bitmap2StrByBase64(bitmap);
		
		String nikeName = editTextName.getText().toString().trim();
		String birthday = textViewBirthday.getText().toString().trim();
		String address = editTextAddress.getText().toString().trim();
		// Read again from the same preference key as the userid field set in onCreateThisActivity.
		String userId = PreferenceHelper.readString(this, "userinfo", "userid");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token",  AESUtils.encode(userId).replaceAll("\n", ""));//String	Token安全校验
		map.put("UserId", userId);//String	用户Id
		map.put("Nickname", nikeName);//String	昵称
		map.put("Gender",sex);//用户性别：0表示男，1表示女
		map.put("Birthday",birthday);//String	生日
		map.put("Address", address);//String	地址信息
		map.put("strbase64", bitmapBase64Str);//String	用户头像Base64字符流
		JustDoSth justDoSth = new JustDoSth(this, "http://service.streetshop.example/WebService_UCenter.asmx/GetUpdataUser", map);
		justDoSth.setOnSuccessListener(new SuccessListener() {
			@Override
			public void onSuccess(String tag) {
				// This flag makes finish return result code 1, telling the caller that the profile
				// changed.
				FixInfoActivity.this.fixok=true;
				Tools.showToast(FixInfoActivity.this, "修改资料成功！");
				FixInfoActivity.this.refreshuser();
			}
		});
	}
	
	/**
	 * 填写生日
	 * @param v
	 */
	public void birthday(View v){
		DatePickerFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "datePicker");
		newFragment.getPickDate(new DatePickerFragment.Date() {
			@Override
			public void getDate(int year, int month, int day) {
				Calendar c = Calendar.getInstance();  
				// The picker month is zero-based. After this shift it matches Calendar.MONTH + 1
				// below, so both sides of the comparison are 1-based.
				month+=1;
				int y = c.get(Calendar.YEAR); //获取年  
				// Rejects dates after today by comparing the year, then the month within the same
				// year, then the day within the same month. If today is day 10 of month 3, picking
				// day 12 of month 3 of this year is refused, while day 12 of month 2 is accepted.
				if(y<year){
					Tools.showToast(FixInfoActivity.this, "选择日期不能超过当前日期");
					return;
				}
				int m = c.get(Calendar.MONTH) + 1; //获取月份   
				if(y==year && m<month){
					Tools.showToast(FixInfoActivity.this, "选择日期不能超过当前日期");
					return;
				}
				int d = c.get(Calendar.DAY_OF_MONTH); //获取日   
				if(y==year && m==month && d<day){
					Tools.showToast(FixInfoActivity.this, "选择日期不能超过当前日期");
					return;
				}
				// Shown in 年月日 form, for example y年5月3日, with no zero padding.
				textViewBirthday.setText(year+"年"+month+"月"+day+"日");
			}
		});
	}
	
	/**
	 * 修改手机号码
	 * @param v
	 */
	public void changeTelNumber(View v){
		Tools.startActivity(this, BandTelNumberActivity.class);
	}
	
	/**
	 * 绑定邮箱
	 * @param v
	 */
	public void changeEmail(View v){
		Tools.startActivity(this, BandEmailActivity.class);
	}
	
	/**
	 * 地址管理
	 * @param v
	 */
	public void address(View v){
		Tools.startActivity(this, AddressActivity.class);
	}
	@Override
	protected ImageView initImageView() {
		return (CircularImage)findViewById(R.id.imageViewUser);
	}
	@Override
	public void finish() {
		// Result 1 is set only after a successful save; otherwise the caller receives the default
		// result.
		if(fixok)
			setResult(1);
		super.finish();
	}
	
	public void refreshuser(){
		// The request is skipped when no user id is stored, and the success listener below ignores
		// the returned data.
		String userId = PreferenceHelper.readString(this, "userinfo", "userid", "");
		if(userId!=null&&!userId.equals("")){
			Map<String, String> map = new HashMap<String, String>();
			map.put("token",  AESUtils.encode(userId).replaceAll("\n", ""));//String	Token安全校验
			map.put("UserId", userId);//String	用户Id
			GetUserInfo getUserInfo = new GetUserInfo(this, "http://service.streetshop.example/WebService_UCenter.asmx/GetUserInfo", map);
			getUserInfo.setOnGetDataSuccessListener(new GetDataSuccessListener() {
				@Override
				public void onGetDataSuccess(String tag, Object obj) {
				}
			});
		}
	}
}
