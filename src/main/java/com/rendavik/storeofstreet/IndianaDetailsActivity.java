/*
 * Shows one draw entry (image, period, progress, winner contact details) and offers the next
 * action for its owner. The entry is first parsed from the "data" intent extra. Each onResume
 * reposts its Id to the detail service, replaces the entry with the first row returned and redraws
 * the screen. The action button's text decides what a tap does: confirm receipt, open the share
 * screen or open the address screen. finish always hands result code 1 back to the caller.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_indiana;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.second.YiyuanBuyProductDetails;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndianaDetailsActivity extends LZL_BaseActivity implements
		View.OnClickListener {

	ImageView img;
	TextView period;
	TextView title1;
	ProgressBar progressBar;
	TextView left;
	TextView currentnum;
	TextView btn2;
	Bean_indiana indiana;
	TextView name;;
	TextView phone;
	TextView address;
	TextView total;
	TextView paynum;
	TextView mark;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_indianadetails);
		((TextView) findViewById(R.id.title)).setText("订单详情");
	}

	@Override
	public void initViews() {
		img = (ImageView) findViewById(R.id.img);
		period = (TextView) findViewById(R.id.period);
		title1 = (TextView) findViewById(R.id.title1);
		currentnum = (TextView) findViewById(R.id.current_num);
		btn2 = (TextView) findViewById(R.id.btn2);
		name = (TextView) findViewById(R.id.name);
		total = (TextView) findViewById(R.id.total);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		paynum = (TextView) findViewById(R.id.paynum);
		mark = (TextView) findViewById(R.id.mark);
		left = (TextView) findViewById(R.id.left);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	}

	@Override
	public void initData() {
		String datastr = getIntent().getStringExtra("data");
		indiana = JSON.parseObject(datastr, Bean_indiana.class);
		// count is read only here, so the displayed count stays the one from the extra and is not
		// updated by later refreshes.
		count = indiana.getCountTimes();
	}

	@Override
	public void afterViewCreated() {
	}

	@Override
	protected void onResume() {
		// Reloading on every resume also redraws the screen after returning from the share,
		// address or detail screens.
		refreshdata();
		super.onResume();
	}

	boolean edited = false;

	private void refreshView() {
		ImageLoader.getInstance().displayImage(
				"http://img.streetshop.example/" + indiana.getImageUrl(), img);
		title1.setText(indiana.getTitle());
		period.setText("第" + indiana.getPeriod() + "期");
		total.setText("本次总需" + indiana.getPersonaltimes() + "人次");
		// An opened entry hides the progress bar and the remaining count; otherwise progress is
		// the share already taken.
		if (indiana.getIsOpen().equals("1")) {
			progressBar.setVisibility(View.INVISIBLE);
			findViewById(R.id.left).setVisibility(View.GONE);
		} else {
			// Example: 100 total and 25 remaining give (100 - 25) / 100 * 100 = 75.
			float a = Float.parseFloat(indiana.getPersonaltimes());
			float b = Float.parseFloat(indiana.getRemainTimes());
			progressBar.setProgress((int) ((a - b) / a * 100));
			left.setText("剩余" + indiana.getRemainTimes() + "人次");
		}
		name.setText(indiana.getUsername());
		phone.setText(indiana.getUserphone());
		address.setText(indiana.getUseraddress());
		currentnum.setText(count);
		// The remark is shown only to the entry's owner and only when it is non-empty; otherwise
		// its container is hidden.
		if (userId.equals(indiana.getUserId())
				&& indiana.getRemark() != null
				&& !indiana.getRemark().equals("")) {
			mark.setText(indiana.getRemark());
		} else {
			findViewById(R.id.markcontainer).setVisibility(View.GONE);
		}
		// For the owner of an opened entry, the state picks the button. State 3 offers confirming
		// receipt. State 4 offers sharing, or hides the button once shared. State 2 asks for an
		// address when it is empty, and otherwise shows the address rows. Any other state leaves
		// the button as it was.
		if (userId.equals(indiana.getUserId()) && indiana.getIsOpen().equals("1")) {
			if (indiana.getState().equals("3")) {// 去确认收货
				btn2.setVisibility(View.VISIBLE);
				btn2.setText("确认收货");
				btn2.setBackgroundResource(R.drawable.bg_button);
				btn2.setEnabled(true);
			} else if (indiana.getState().equals("4")) {
				if (indiana.getHasShared().equals("1")) {
					btn2.setVisibility(View.GONE);
					btn2.setText("   已晒单    ");
					btn2.setBackgroundResource(R.drawable.bg_button_grey);
				} else {
					btn2.setVisibility(View.VISIBLE);
					btn2.setText("    晒单    ");
					btn2.setEnabled(true);
					btn2.setBackgroundResource(R.drawable.bg_button);
				}
			} else if (indiana.getState().equals("2")){
				if(indiana.getUseraddress().equals("")){
					btn2.setVisibility(View.VISIBLE);
					btn2.setText("填写地址");
					btn2.setEnabled(true);
					btn2.setBackgroundResource(R.drawable.bg_button);
					findViewById(R.id.layout4).setVisibility(View.GONE);
					findViewById(R.id.layout5).setVisibility(View.GONE);
					findViewById(R.id.layout6).setVisibility(View.GONE);
				}else{
					btn2.setVisibility(View.GONE);
					btn2.setText("待发货");
					findViewById(R.id.layout4).setVisibility(View.VISIBLE);
					findViewById(R.id.layout5).setVisibility(View.VISIBLE);
					findViewById(R.id.layout6).setVisibility(View.VISIBLE);
				}
			}
		} else {
			findViewById(R.id.layout4).setVisibility(View.GONE);
			findViewById(R.id.layout5).setVisibility(View.GONE);
			findViewById(R.id.layout6).setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
		}
		btn2.setOnClickListener(this);
	}

	public void prodcutdetails(View view) {
		Intent intent = new Intent(this, YiyuanBuyProductDetails.class);
		intent.putExtra("duobaoid", indiana.getID());
		intent.putExtra("productId", indiana.getProductId());
		startActivityForResult(intent, 1);
	}

	public void checkbuynum(View view) {
		Intent intent = new Intent(this, UserIndianaCheckBuyNumActivity.class);
		intent.putExtra("oneProductId", indiana.getID());
		startActivityForResult(intent, 1);
	}

	/**
	 * The action is chosen by matching the button's current label, which refreshView sets.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn2:
			String a = btn2.getText().toString();
			if (a.contains("确认收货")) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
				params.put("UserId", userId + "");
				params.put("RecordId",indiana.getRecordID());
				// Posts the user id and record id. The filter parses the reply itself and returns
				// null.
				MyRequestManager.getTranction("http://service.streetshop.example/WebService_UCenter.asmx/UserConfirmOrder",params,Bean_Type.class,new MyRequestManager.ResultFilter() {
					
					@Override
					public String handle(String json) {
						try {
							JSONArray array = new JSONArray(json);
							JSONObject jobj = array.getJSONObject(0);
							if(jobj.getString("BoolSuccess").equals("yes")){
								// A confirmed receipt triggers a reload, so the button moves on to
								// the state-4 choices.
								refreshdata();
								edited=true;
							}
							// The reply's Exception text is shown whether or not the confirmation
							// succeeded.
							Tools.showToast(IndianaDetailsActivity.this, jobj.getString("Exception"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return null;
					}
				}).execute(null, this);
			} else if (a.contains("晒单")) {
				Intent intent = new Intent(this, IndianaJudgeActivity.class);
				intent.putExtra("data", JSON.toJSONString(indiana));
				startActivityForResult(intent, 1);
			}else if(a.contains("填写地址")){
				Intent intent = new Intent(this, UserIndianaSetAddressActivity.class);
				intent.putExtra("indianid", indiana.getID());
				// Request codes 1 and 2 are not examined; onActivityResult only calls super, and
				// new data comes from the reload in onResume.
				startActivityForResult(intent, 2);
			}
			break;
		default:
			break;
		}
	}
	String count;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void refreshdata() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Id", indiana.getID());
		// Paired with onRequestEnd, which the callback calls first, before it checks the result.
		onRequest(null);
		new VolleyPost(this, "http://service.streetshop.example/WebService_Shopping.asmx/Shopping15OneProductDetail", map) {

			@Override
			protected void pullJson(String result) {
				IndianaDetailsActivity.this.onRequestEnd();
				if (result == null || result.equals("")) {
					Tools.showToast(IndianaDetailsActivity.this, "网络连接可能有问题！");
				} else {
					try {
						// The reply is an array: element 0 carries BoolSuccess, and element 1
						// holds the rows under "T1".
						JSONArray jsonarray = new JSONArray(result);
						JSONObject object = jsonarray.getJSONObject(0);
						if (object.getString("BoolSuccess").equals("yes")) {
							edited = true;
						}
						List<Bean_indiana> lists = null;
						JSONArray array = jsonarray.getJSONObject(1)
								.getJSONArray("T1");
						lists = JSON.parseArray(array.toString(),
								Bean_indiana.class);
						indiana = lists.get(0);
						refreshView();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			protected String getPageIndex() {
				return null;
			}
		};

	}
	@Override
	public void finish() {
		edited=true;
		// Every exit, including the back action, reports result code 1 to the caller.
		setResult(1);
		super.finish();
	}
}
