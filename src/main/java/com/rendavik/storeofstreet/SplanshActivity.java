/*
 * Full-screen launch screen that waits three seconds, then opens MainActivity if the userinfo
 * preference isinto equals yes, otherwise LinkPageActivity, and closes itself. It also reports
 * resume and pause to JPush.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.tools.PreferenceHelper;

public class SplanshActivity extends BaseActivity {

	@Override
	public void onCreateThisActivity() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splansh);
		
	}
	

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
	
	}

	@Override
	public void afterViewCreated() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The default no means a first run with nothing saved goes to LinkPageActivity.
				String isintoapp = PreferenceHelper.readString(
						SplanshActivity.this, "userinfo", "isinto", "no");
				if (isintoapp.equals("yes") ) {
					// 直接进入主界面

					startActivity(new Intent(SplanshActivity.this,
							MainActivity.class));
				} else  {
					startActivity(new Intent(SplanshActivity.this,
							LinkPageActivity.class));

				}
				
				// Finishing takes the splash off the back stack, so Back from the next screen does
				// not return here.
				finish();
			}
		}, 3000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are forwarded to JPush in matching pairs.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
