/*
 * Lets the user rate and comment on one product of an order, passed as JSON in the "data" extra.
 * Ten star images form two rows of five. Taps on the first row set the store score, taps on the
 * second set the product score, and each tap redraws both rows. submit requires non-empty text,
 * turns each 0–5 star count into a 0–100 score and posts it with the order and product ids. It
 * closes the screen when the server answers "yes".
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_UserOrderProduct;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderJudgeActivity extends LZL_BaseActivity implements View.OnClickListener {
	
	/**
	 * Tapping score0–score4 sets the store count to 1–5; tapping score5–score9 sets the product
	 * count to 1–5.
	 */
	ImageView score0,score1,score2,score3,score4,score5,score6,score7,score8,score9;
	TextView value;
	Bean_UserOrderProduct product;
	

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_userorderjudge);
		((TextView)findViewById(R.id.title)).setText("订单评论");
	}

	@Override
	public void initViews() {
		value=(TextView)findViewById(R.id.value);
		score0=(ImageView)findViewById(R.id.score0);
		score0.setOnClickListener(this);
		score1=(ImageView)findViewById(R.id.score1);
		score1.setOnClickListener(this);
		score2=(ImageView)findViewById(R.id.score2);
		score2.setOnClickListener(this);
		score3=(ImageView)findViewById(R.id.score3);
		score3.setOnClickListener(this);
		score4=(ImageView)findViewById(R.id.score4);
		score4.setOnClickListener(this);
		score5=(ImageView)findViewById(R.id.score5);
		score5.setOnClickListener(this);
		score6=(ImageView)findViewById(R.id.score6);
		score6.setOnClickListener(this);
		score7=(ImageView)findViewById(R.id.score7);
		score7.setOnClickListener(this);
		score8=(ImageView)findViewById(R.id.score8);
		score8.setOnClickListener(this);
		score9=(ImageView)findViewById(R.id.score9);
		score9.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		String datastr=getIntent().getStringExtra("data");
		product=JSON.parseObject(datastr, Bean_UserOrderProduct.class);

	}
	@Override
	public void afterViewCreated() {}
	/**
	 * Star counts from 0 to 5; 0 means no star in that row was tapped, and it is sent as score 0.
	 */
	int scorevalue0,scorevalue1;
	public void submit(View v) {
		// Only the comment text is checked; a row with no star tapped is still submitted.
		if(StringUtils.isEmpty(value.getText()))
			Tools.showToast(this, "请输入评论内容！");
		else{
			// The user id is read from preferences here, empty if missing, and used both as a
			// parameter and inside the token.
			String userId=PreferenceHelper.readString(this, "userinfo", "userid", "");
			HashMap<String, String> param=new HashMap<String,String>();
			// The token is the AES-encoded userId followed by the sub-order id, with newlines
			// stripped.
			param.put("token", AESUtils.encode(new StringBuilder().append(userId).append(product.getOrdersSubId()).toString()).replaceAll("\n", ""));
			param.put("userId", userId);
			param.put("ordersSubId", product.getOrdersSubId());
			param.put("productId", product.getProductId());
			param.put("formatName", product.getFormatName());
			// Each star is worth 20: 4 product stars give 4*20 = 80, 5 give 100 and none give 0.
			param.put("productScore", new StringBuilder().append(scorevalue1*20).toString());
			param.put("storeScore", new StringBuilder().append(scorevalue0*20).toString());
			param.put("content", value.getText().toString().trim());
			param.put("source", "Android");
			// Paired with onRequestEnd, which the handler calls first, so it runs even when the
			// reply cannot be parsed.
			onRequest("");
			MyRequestManager.getTranction("http://service.streetshop.example/WebService_UCenter.asmx/User23AddComment", param, Bean_Type.class,new MyRequestManager.ResultFilter() {
				
				@Override
				public String handle(String json) {
					UserOrderJudgeActivity.this.onRequestEnd();
					try {
						JSONObject jobj=new JSONArray(json).getJSONObject(0);
						// On "yes" the screen finishes; the server's Exception text is toasted
						// afterwards either way.
						if(jobj.getString("BoolSuccess").equals("yes")){
							UserOrderJudgeActivity.this.finish();
						}
						Tools.showToast(UserOrderJudgeActivity.this, jobj.getString("Exception"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}
			}).execute(null,this);
		}
	}

	@Override
	public void onClick(View v) {
		// A star sets only its own row's count; the other row keeps its value.
		switch (v.getId()) {
		case R.id.score0:
			scorevalue0=1;
			break;
		case R.id.score1:
			scorevalue0=2;
			break;
		case R.id.score2:
			scorevalue0=3;
			break;
		case R.id.score3:
			scorevalue0=4;
			break;
		case R.id.score4:
			scorevalue0=5;
			break;
		case R.id.score5:
			scorevalue1=1;
			break;
		case R.id.score6:
			scorevalue1=2;
			break;
		case R.id.score7:
			scorevalue1=3;
			break;
		case R.id.score8:
			scorevalue1=4;
			break;
		case R.id.score9:
			scorevalue1=5;
			break;

		default:
			break;
		}
		// All ten stars are switched off before both rows are redrawn from the counts.
		score0.setImageResource(R.drawable.rating_off);
		score2.setImageResource(R.drawable.rating_off);
		score3.setImageResource(R.drawable.rating_off);
		score4.setImageResource(R.drawable.rating_off);
		score5.setImageResource(R.drawable.rating_off);
		score6.setImageResource(R.drawable.rating_off);
		score7.setImageResource(R.drawable.rating_off);
		score8.setImageResource(R.drawable.rating_off);
		score9.setImageResource(R.drawable.rating_off);
		score1.setImageResource(R.drawable.rating_off);
		// The nested checks light the first n stars of the store row, e.g. a count of 3 lights
		// score0, score1 and score2 and leaves score3 and score4 off.
		if(scorevalue0>0){
			score0.setImageResource(R.drawable.rating_on);
			if(scorevalue0>1){
				score1.setImageResource(R.drawable.rating_on);
				if(scorevalue0>2){
					score2.setImageResource(R.drawable.rating_on);
					if(scorevalue0>3){
						score3.setImageResource(R.drawable.rating_on);
						if(scorevalue0>4){
							score4.setImageResource(R.drawable.rating_on);
						}else{
							score4.setImageResource(R.drawable.rating_off);
						}
					}else{
						score3.setImageResource(R.drawable.rating_off);
					}
				}else{
					score2.setImageResource(R.drawable.rating_off);
				}
			}else{
				score1.setImageResource(R.drawable.rating_off);
			}
		}else{
			score0.setImageResource(R.drawable.rating_off);
		}
		// The product row follows the same scheme starting at score5: a count of 2 lights score5
		// and score6 only.
		if(scorevalue1>0){
			score5.setImageResource(R.drawable.rating_on);
			if(scorevalue1>1){
				score6.setImageResource(R.drawable.rating_on);
				if(scorevalue1>2){
					score7.setImageResource(R.drawable.rating_on);
					if(scorevalue1>3){
						score8.setImageResource(R.drawable.rating_on);
						if(scorevalue1>4){
							score9.setImageResource(R.drawable.rating_on);
						}else{
							score9.setImageResource(R.drawable.rating_off);
						}
					}else{
						score8.setImageResource(R.drawable.rating_off);
					}
				}else{
					score7.setImageResource(R.drawable.rating_off);
				}
			}else{
				score6.setImageResource(R.drawable.rating_off);
			}
		}else{
			score5.setImageResource(R.drawable.rating_off);
		}
	}

}
