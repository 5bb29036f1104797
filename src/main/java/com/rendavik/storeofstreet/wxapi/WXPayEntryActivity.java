/*
 * Receives the WeChat SDK's payment result and shows it. The SDK parses the launching intent and
 * calls onResp, which records success in ok and updates the views once they exist. onResume then
 * shows a toast, stores the outcome under the "tempinfo" preference key "wxpay", redraws the views
 * and closes the activity. A new intent sent to the running activity goes through the same
 * handling.
 */
package com.rendavik.storeofstreet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    ImageView img;
    TextView msg;
    /**
     * Set only by onResp and read by onResume; stays false unless a pay response with errCode 0
     * arrives.
     */
    boolean ok=false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.pay_result);
        ((TextView) findViewById(R.id.title)).setText("支付结果");
    	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The views are looked up after this call, so an onResp fired during it sees msg as null
        // and skips the view updates; onResume, which follows onCreate, then draws the result from
        // ok.
        api.handleIntent(getIntent(), this);
        
        msg=(TextView) findViewById(R.id.msg);
        img=(ImageView) findViewById(R.id.img);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if (resp.getType()==5) {
			if (resp.errCode==0) {
				// 成功
				ok=true;
				if (msg!=null) {
					msg.setText("微信支付成功！");
					msg.setTextColor(getResources().getColor(R.color.wxpayok));
					img.setImageResource(R.drawable.wxpayok);
				}
			} else {
				// 失败
				ok=false;
				if (msg!=null) {
					msg.setText("微信支付失败！");
					msg.setTextColor(getResources().getColor(R.color.wxpayfail));
					img.setImageResource(R.drawable.wxpayfail);
				}
			}
		} else {
			// 失败
			ok=false;
			if (msg!=null) {
				msg.setText("微信支付失败！");
				msg.setTextColor(getResources().getColor(R.color.wxpayfail));
				img.setImageResource(R.drawable.wxpayfail);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back closes the screen and returning true marks the key as consumed, so the default
		// handling is skipped.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
			flag=true;
		} else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	public void back(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so when no pay response has arrived ok is still false and failure
		// is stored and shown.
		if (ok==true) {
			// 成功
			Tools.showToast(this, "微信支付成功！");
			PreferenceHelper.write(WXPayEntryActivity.this, "tempinfo", "wxpay", true);
			msg.setText("微信支付成功！");
			msg.setTextColor(getResources().getColor(R.color.wxpayok));
			img.setImageResource(R.drawable.wxpayok);
		} else {
			// 失败
			PreferenceHelper.write(WXPayEntryActivity.this, "tempinfo", "wxpay", false);
			Tools.showToast(this, "微信支付失败！");
			msg.setText("微信支付失败！");
			msg.setTextColor(getResources().getColor(R.color.wxpayfail));
			img.setImageResource(R.drawable.wxpayfail);
		}
		super.onResume();
		// Closes right after drawing the result, so only the toast stays visible.
		finish();
	}
}
