/*
 * Lets a user apply to open a store. They check a store street number against the server, fill in
 * owner and licence details, attach a photo of a business licence or ID card, and submit. When
 * STATUS is "99", an intro panel is shown first and btn_builde swaps it for the form. Any other
 * status shows the form at once, with the REMARK extra as the failure reason. The street-number
 * check and the submission both report through onGetDataSuccess and are told apart by their tags.
 * The check fills the store name and str_StoreNo. The submission closes the screen.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.internet.ApplyStore;
import com.rendavik.storeofstreet.internet.VerifyStoreNo;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.BaseWholePhotoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请开店
 * 
 */
public class BuildStoreActivity extends BaseWholePhotoActivity implements GetDataSuccessListener{
	private String str_StoreNo = "";														// 记录返回值
	private String str_ApprovalType = "2";													// 审批类别--1为身份证 2为营业执照
	private EditText editTextStoreStreetNumber;												// 店铺街门牌号
	private TextView editTextStoreName;														// 店铺名称
	private EditText editTextStoreOwnerName;												// 店铺负责人
	private EditText editTextTelNumber;														// 店铺联系方式
	private EditText editTextLicenceNumber;													// 执照或者身份证编号
	private EditText editTextStoreAddress;													// 店铺地址
	private TextView textViewWhatNumber;													// 注册号或者身份证号
	private TextView textViewWhatLicence;													// 营业执照或者身份证照片
	private RadioGroup radioGroupSelectLicencePic;											// 选择证件类型
	private RelativeLayout rlContainer;														// 父布局
	
	private String streetNumber = "";														// 店铺街门牌号
	private String storeName = "";															// 店铺名称
	private String ownerName = "";															// 店铺负责人
	private String telNumber = "";															// 店铺联系方式
	private String licenceNumber = "";														// 执照或者身份证编号
	private String storeAddress = "";														// 店铺地址
	private String bitmapStr = "";															// 证件照片
	private String userId = "";																// 用户id
	/**
	 * Both come from the intent in onCreateThisActivity and decide, in initViews, which panel
	 * appears first.
	 */
	public String str_Status;																// 传入审核状态
	public String str_Remark;		
	public LinearLayout line1,line2;
	public TextView btn_builde, btn_buildeStore,txt_REMARK,btn_yan;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_buildstore);
		userId = PreferenceHelper.readString(this, "userinfo", "userid");
		str_Status	= getIntent().getStringExtra("STATUS");
		str_Remark	= getIntent().getStringExtra("REMARK");
	}

	@Override
	public void initViews() {
		super.initViews();
		editTextStoreStreetNumber = (EditText)findViewById(R.id.editTextStoreStreetNumber);
		// The store name is not typed in; it is filled from the street-number check's "result_"
		// value.
		editTextStoreName = (TextView)findViewById(R.id.editTextStoreName);
		editTextStoreOwnerName = (EditText)findViewById(R.id.editTextStoreOwnerName);
		editTextTelNumber = (EditText)findViewById(R.id.editTextTelNumber);
		editTextLicenceNumber = (EditText)findViewById(R.id.editTextLicenceNumber);
		editTextStoreAddress = (EditText)findViewById(R.id.editTextStoreAddress);
		textViewWhatNumber = (TextView)findViewById(R.id.textViewWhatNumber);
		textViewWhatLicence = (TextView)findViewById(R.id.textViewWhatLicence);
		btn_buildeStore = (TextView) this.findViewById(R.id.btn_buildeStore);
		btn_builde= (TextView) this.findViewById(R.id.btn_builde);
		txt_REMARK= (TextView) this.findViewById(R.id.txt_REMARK);
		btn_yan	= (TextView) this.findViewById(R.id.btn_yan);
		line1	= (LinearLayout) this.findViewById(R.id.line1);
		line2	= (LinearLayout) this.findViewById(R.id.line2);
		radioGroupSelectLicencePic = (RadioGroup)findViewById(R.id.radioGroupSelectLicencePic);
		rlContainer = (RelativeLayout)findViewById(R.id.rlContainer);
		
		radioGroupSelectLicencePic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching the document type relabels the number and photo fields and changes
				// str_ApprovalType. That value decides which request key carries licenceNumber.
				switch (checkedId) {
				case R.id.radioButtonStoreLicence:
					textViewWhatNumber.setText("营业执照注册号");
					textViewWhatLicence.setText("店铺营业执照");
					str_ApprovalType = "2";
					break;
				case R.id.radioButtonMyLicence:
					textViewWhatNumber.setText("身份证号码");
					textViewWhatLicence.setText("身份证照片");
					str_ApprovalType = "1";
					break;
				}
			}
		});
		// Checking the licence button here fires the listener, so the labels start out matching
		// the default type "2".
		radioGroupSelectLicencePic.check(R.id.radioButtonStoreLicence);
		
		if (str_Status.equals("99")) {
			btn_buildeStore.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			txt_REMARK.setVisibility(View.GONE);}
		else {
			btn_buildeStore.setVisibility(View.VISIBLE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			txt_REMARK.setText("失败原因："+str_Remark);}
		
		// Reveals the form and the submit button, hiding the intro panel shown for status "99".
		btn_builde.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.VISIBLE);
				btn_buildeStore.setVisibility(View.VISIBLE);
			}
		});
		
		btn_yan.setOnClickListener(new android.view.View.OnClickListener() {// 检测店铺门牌号
					@Override
					public void onClick(View v) {
						// The token is derived from the same trimmed street number that is sent as
						// storeNo.
						if (editTextStoreStreetNumber.getText().toString()
								.trim().length() > 0) {
							streetNumber = editTextStoreStreetNumber.getText()
									.toString().trim();
							Map<String, String> map = new HashMap<String, String>();
							map.put("storeNo", streetNumber);// 门牌编号
							map.put("token", AESUtils.encode(streetNumber)
									.replaceAll("\n", ""));
							// The tag "StoreNo" lets onGetDataSuccess route this response to the
							// name and id fields.
							VerifyStoreNo storeNo = new VerifyStoreNo(
									BuildStoreActivity.this,
									"http://service.shopstreet.example/WebService_Store.asmx/Store7VerifyStoreNo", map,
									"StoreNo");
							storeNo.setOnGetDataSuccessListener(BuildStoreActivity.this);
						} else {
							Tools.showToast(myApp, "请先输入店铺门面号");
						}
					}
				});
	}
	@Override
	public void initData() {}
	@Override
	public void afterViewCreated() {}
	@Override
	protected ImageView initImageView() {
		return (ImageView)findViewById(R.id.imageViewUpLoadPic);
	}
	/**
	 * 返回
	 * @param v
	 */
	public void back(View v){
		finish();
	}
	/**
	 * 确认开店
	 * @param v
	 */
	public void buildeStore(View v){
		CheckBox checkBox = (CheckBox)findViewById(R.id.checkBox);
		// Nothing is read or sent until the agreement box is ticked.
		if(!checkBox.isChecked()){
			Tools.showToast(this, "入驻店铺，需要同意本平台入驻协议");
		}else{
			storeName = editTextStoreName.getText().toString().trim();
			ownerName = editTextStoreOwnerName.getText().toString().trim();
			telNumber = editTextTelNumber.getText().toString().trim();
			licenceNumber = editTextLicenceNumber.getText().toString().trim();
			storeAddress = editTextStoreAddress.getText().toString().trim();
			// If no photo has been picked, bitmapStr stays at its last value, which starts empty,
			// so the completeness check below fails.
			if(bitmap != null){
				bitmapStr = Tools.Bitmap2StrByBase64(bitmap);
			}
			// All five text fields and the photo must be non-empty. The street-number id is not
			// among them, so str_StoreNo may still be empty when the request is sent.
			if("".equals(storeName)|| "".equals(ownerName)|| "".equals(telNumber)|| "".equals(licenceNumber)|| "".equals(storeAddress)||"".equals(bitmapStr)){
				Tools.showToast(this, "请完善资料！");
			}else{
				Map<String, String> map = new HashMap<String, String>();
				map.put("Store_Id",str_StoreNo);
				map.put("User_Id",userId);
				map.put("ApprovalType", str_ApprovalType);//-1-身份证号 2-营业执照
				map.put("Realname",ownerName);
				// The radio listener only ever sets "1" or "2". The number goes under Identity for
				// an ID card and under RegisterNum for a licence, and the other key is sent empty.
				if(str_ApprovalType.equals("1")){
					map.put("Identity", licenceNumber);
					map.put("RegisterNum","");
				}else if(str_ApprovalType.equals("2")){
					map.put("Identity", "");
					map.put("RegisterNum",licenceNumber);
				}
				map.put("Phone",telNumber);
				map.put("CompanyName",storeName);
				map.put("Address",storeAddress);
				map.put("strbase64",bitmapStr);
				// The token covers the store id and user id joined together, e.g. "A12" + "u7" is
				// encoded as "A12u7".
				map.put("token", AESUtils.encode(str_StoreNo+userId).replaceAll("\n", ""));
				ApplyStore store = new ApplyStore(this,"http://service.shopstreet.example/WebService_Store.asmx/Store8ApplyStore",map,"ApplyStore");
				store.setOnGetDataSuccessListener(this);
			}
		}
	}
	@Override
	public void onGetDataSuccess(String tag, Object result) {
		if (result != null) {
			if (tag.equals("StoreNo")) {
				List<Map<String, String>> list = (List<Map<String, String>>) result;
				// An empty list leaves the name and the stored id as they were.
				if (list.size() != 0) {
					editTextStoreName.setText(list.get(0).get("result_"));
					str_StoreNo = list.get(0).get("result");
				}

			}else if(tag.equals("ApplyStore")){
				// Any non-null result for the application closes the screen; its content is not
				// inspected.
				finish();
			}
		}
	}
	/**
	 * 开店协议
	 * @param v
	 */
	public void toxieyi(View v){
		Intent in = new Intent();
		in.setClass(BuildStoreActivity.this, Registration_protocol.class);
		// The "buildstore" flag tells the agreement screen it was opened from this form.
		in.putExtra("buildstore", true);
		startActivity(in);
	}

}
