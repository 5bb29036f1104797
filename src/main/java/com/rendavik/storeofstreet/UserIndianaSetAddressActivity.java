/*
 * Lets the user confirm a shipping address for the item named by the "indianid" intent extra, then
 * send that address to the server. Each time the screen resumes, it loads the user's default
 * address into three text views and remembers its id. The address button opens AddressActivity,
 * and on return onResume reloads, so the chosen default shows. submit posts the displayed text; on
 * a "yes" reply it closes the screen with result code 1 through the finish override.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.TextView;

import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Address;
import com.rendavik.storeofstreet.internet.GetAddressList;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 填写收货地址
 */
public class UserIndianaSetAddressActivity extends LZL_BaseActivity {

	private TextView textViewTrueName,textViewTrueTelNumber,textViewTrueAddress;
	/**
	 * indianaid holds the "indianid" extra and is sent as oneProductId; addressid keeps the id of
	 * the address last loaded.
	 */
	String addressid,indianaid;
	/**
	 * True only after the server answered "yes" to the latest submit; finish reads it to pick the
	 * result.
	 */
	boolean editok;
	@Override
	public void onCreateThisActivity() {
		this.setContentView(R.layout.act_userindianasetaddress);
		((TextView)this.findViewById(R.id.title)).setText("填写收货地址");
	}

	@Override
	public void initViews() {
		textViewTrueName = (TextView) findViewById(R.id.textViewTrueName);
		textViewTrueTelNumber = (TextView) findViewById(R.id.textViewTrueTelNumber);
		textViewTrueAddress = (TextView) findViewById(R.id.textViewTrueAddress);
	}
	@Override
	public void initData() {
		indianaid=this.getIntent().getStringExtra("indianid");
	}
	/**
	 * 收货地址
	 * @param view
	 */
	public void address(View view){
		Tools.startActivity(this, AddressActivity.class);
	}
	@Override
	protected void onResume() {
		// Runs on every resume, not only the first, so the fields refresh after returning from
		// AddressActivity. The token is the AES-encoded userId with newlines stripped.
		Map<String, String> param=new HashMap<String, String>();
		param.put("userId", userId);
		param.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		GetAddressList getAddress=new GetAddressList(this, "http://service.streetshop.example/WebService_UCenter.asmx/User02GetUserDefaultAddress", param);
		getAddress.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				// A null result leaves the fields as they were; otherwise only the first address
				// in the list is shown, with city, area and detail joined without separators.
				if(obj!=null){
					List<Address> addressList=(List<Address>)obj;
					addressid=addressList.get(0).getId();
					textViewTrueName.setText(addressList.get(0).getName());
					textViewTrueTelNumber.setText(addressList.get(0).getTelNumber());
					textViewTrueAddress.setText(new StringBuilder().append(addressList.get(0).getAddressCity()).append(addressList.get(0).getAddressArea()).append(addressList.get(0).getAddressDetail()));
				}
			}
		});
		super.onResume();
	}
	@Override
	public void afterViewCreated() {
		
	}
	public void submit(View view){
		// Only the name field is checked; a null, empty or blank name gets a toast asking the user
		// to choose an address.
		if(textViewTrueName.getText()!=null&&!textViewTrueName.getText().toString().trim().equals("")){
			Map<String, String> param=new HashMap<String, String>();
			param.put("userId", userId);
			param.put("oneProductId", indianaid);
			param.put("name", textViewTrueName.getText().toString().trim());
			param.put("phone", textViewTrueTelNumber.getText().toString().trim());
			param.put("address", textViewTrueAddress.getText().toString().trim());
			// This token covers userId followed by indianaid, e.g. user 12 and item 7 encode the
			// text "127".
			param.put("token", AESUtils.encode(new StringBuilder().append(userId).append(indianaid).toString()).replaceAll("\n", ""));
			// Cleared before posting so that only a "yes" reply to this request can lead to result
			// 1.
			editok=false;
			new VolleyPost(this,"http://service.streetshop.example/WebService_UCenter.asmx/One06UpdateAddress",param ) {
				
				@Override
				protected void pullJson(String json) {
					JSONArray jarray;
					// A null reply or a JSON error leaves the screen open with editok still false.
					if (json == null) {
						return;
					}
					try {
						jarray = new JSONArray(json);
						String result=jarray.getJSONObject(0).getString("BoolSuccess");
						if("yes".equals(result)){
							editok=true;
							UserIndianaSetAddressActivity.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				protected String getPageIndex() {
					return null;
				}
			};
		}else{
			Tools.showToast(this, "请选择收货地址！");
		}
	}

	@Override
	public void finish() {
		// Result 1 is set only after a successful submit; otherwise the caller gets the default
		// result.
		if(editok)
			setResult(1);
		super.finish();
	}

}
