/*
 * Collects a shipping address and posts it either as a new address or as an edit of an existing
 * one, chosen by whether the whereFrom intent extra equals "fix". The city and district spinners
 * fill in two steps: initData requests the top-level list tagged "city", choosing a city requests
 * its districts tagged "area", and both replies arrive in onGetDataSuccess. The names of the
 * selected city and district are kept in fields that saveInfo sends along with the checked form
 * fields. On success it shows a toast and closes.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.domain.Address;
import com.rendavik.storeofstreet.internet.GetAreaList;
import com.rendavik.storeofstreet.internet.JustDoSth;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity implements
		GetDataSuccessListener {

	private EditText editTextName, editTextTelNumber, editTextDetailAddress,
			editTextPostCode;
	/**
	 * Read in onCreateThisActivity, before initViews uses it to decide whether to prefill the
	 * form.
	 */
	private String whereFrom;// 用户从哪里进入
	private Spinner spCity, spArea;
	private Address address;
	/**
	 * Set only by the spinner selection listeners, so both stay null until a list has loaded and
	 * an item is selected; saveInfo puts them into the request as they are.
	 */
	private String cityName,areaName;

	@Override
	public void onCreateThisActivity() {
		whereFrom = getIntent().getStringExtra("whereFrom");
		setContentView(R.layout.activity_add_address);
	}

	@Override
	public void initViews() {
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextTelNumber = (EditText) findViewById(R.id.editTextTelNumber);
		editTextDetailAddress = (EditText) findViewById(R.id.editTextDetailAddress);
		editTextPostCode = (EditText) findViewById(R.id.editTextPostCode);
		spCity = (Spinner) findViewById(R.id.spCity);
		spArea = (Spinner) findViewById(R.id.spArea);
		// In edit mode the intent must carry an Address under "address"; it prefills the text
		// fields, but city and district are not restored from it.
		if ("fix".equals(whereFrom)) {
			address = (Address) getIntent().getExtras().get("address");
			editTextName.setText(address.getName());
			editTextTelNumber.setText(address.getTelNumber());
			editTextDetailAddress.setText(address.getAddressDetail());
			editTextPostCode.setText(address.getPostCode());
		}
	}

	@Override
	public void initData() {
		String pid = "0";
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", pid);
		// The root query uses pid "0"; each area request signs its own pid the same way,
		// AESUtils.encode with newlines removed.
		map.put("token", AESUtils.encode(pid).replaceAll("\n", ""));
		GetAreaList getAreaList = new GetAreaList(this, "http://service.shop-api.example/WebService_UCenter.asmx/User5GetTownList",
				map,"city");
		getAreaList.setOnGetDataSuccessListener(this);
	}

	@Override
	public void afterViewCreated() {
	}

	public void back(View v) {
		finish();
	}

	public void saveInfo(View v) {
		String name = editTextName.getText().toString().trim();
		String telNumber = editTextTelNumber.getText().toString().trim();
		String detailAddress = editTextDetailAddress.getText().toString()
				.trim();
		String postCode = editTextPostCode.getText().toString().trim();
		String userid = PreferenceHelper.readString(this, "userinfo", "userid",
				"");
		// Checks run in order: name, detail address, then phone, and the first failure shows a
		// toast and stops; the postal code is not checked.
		if ("".equals(name)) {
			Tools.showToast(AddAddressActivity.this, "请输入收货人！");
			return;
		}
		if ("".equals(detailAddress)) {
			Tools.showToast(AddAddressActivity.this, "请输入详细地址！");
			return;
		}

		if ("".equals(telNumber)) {
			Tools.showToast(AddAddressActivity.this, "手机号码不能为空！");
			return;
		}
		// Only the length is checked, so any 11 characters such as "12345678901" pass, while 10 or
		// 12 fail.
		if (telNumber.length() != 11) {
			Tools.showToast(AddAddressActivity.this, "手机号格式不正确！");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// Edit mode sends "userId" and signs addressId followed by userid, so address "7" and user
		// "42" encode "742"; add mode sends "UserId" and signs userid alone.
		if ("fix".equals(whereFrom)) {
			String addressId = address.getId();
			// token参数：地址id+用户id
			map.put("token", AESUtils.encode(addressId + userid).replaceAll(
					"\n", ""));
			map.put("addressId", addressId);
			map.put("userId", userid);
			map.put("Name", name);
			map.put("Address", detailAddress);
			map.put("Zipcode", postCode);
			map.put("Phone", telNumber);
			map.put("Default", "0");// 修改暂时默认为0
			map.put("City", cityName);
			map.put("Town", areaName);
		} else {
			// token参数：用户id
			map.put("token", AESUtils.encode(userid).replaceAll("\n", ""));
			map.put("UserId", userid);
			map.put("Name", name);
			map.put("Address", detailAddress);
			map.put("Zipcode", postCode);
			map.put("Phone", telNumber);
			map.put("Default", "0");// 添加暂时默认为0
			map.put("City", cityName);
			map.put("Town", areaName);
		}

		// The same whereFrom test picks the edit or add endpoint, matching the parameter set built
		// above.
		JustDoSth justDoSth = new JustDoSth(AddAddressActivity.this,
				"fix".equals(whereFrom) ? "http://service.shop-api.example/WebService_UCenter.asmx/User01UserAddressEdit"
						: "http://service.shop-api.example/WebService_UCenter.asmx/GerAddToAddress", map);
		justDoSth.setOnSuccessListener(new SuccessListener() {

			@Override
			public void onSuccess(String tag) {
				Tools.showToast(AddAddressActivity.this,
						"fix".equals(whereFrom) ? "修改成功！" : "添加成功！");
				finish();
			}
		});
	}

	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		if (obj!=null) {
		    // The cast expects GetAreaList to deliver, for both tags, a list of maps that each
		    // hold "id" and "name".
		    final List<Map<String, String>> list = (List<Map<String, String>>) obj;
			//市级列表
		    if ("city".equals(tag)) {
				SimpleAdapter areaAdapter = new SimpleAdapter(this, list,
						R.layout.item_spinner_area, new String[] { "name" },
						new int[] { R.id.tv_name });
				areaAdapter.setDropDownViewResource(R.layout.item_spinner_area);
				spCity.setAdapter(areaAdapter);
				// Each city selection, including the one the spinner makes by itself once the
				// adapter is set, starts a new district request tagged "area" for that city's id.
				spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
					    String cityId=list.get(pos).get("id");
					    cityName=list.get(pos).get("name");
						Map<String, String> map=new HashMap<String, String>();
						map.put("pid", cityId);
						map.put("token", AESUtils.encode(cityId).replaceAll("\n", ""));
						GetAreaList getAreaList = new GetAreaList(AddAddressActivity.this, "http://service.shop-api.example/WebService_UCenter.asmx/User5GetTownList",
								map,"area");
						getAreaList.setOnGetDataSuccessListener(AddAddressActivity.this);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
			}
			//区县列表
		    if ("area".equals(tag)) {
				SimpleAdapter areaAdapter = new SimpleAdapter(this, list,
						R.layout.item_spinner_area, new String[] { "name" },
						new int[] { R.id.tv_name });
				areaAdapter.setDropDownViewResource(R.layout.item_spinner_area);
				spArea.setAdapter(areaAdapter);
				spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						 // The list captured here belongs to this reply, so positions match the
						 // district adapter currently shown.
						 areaName=list.get(pos).get("name");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
			}
		}
	}
}
