/*
 * Static VIP privileges page that only sets its layout and title; its other lifecycle hooks are
 * left empty.
 */
package com.rendavik.storeofstreet;

import android.widget.TextView;

/**
 * VIP特权说明
 * 
 */
public class VipPrivilegeActivity extends LZL_BaseActivity {

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_vipprivilege);
		((TextView) findViewById(R.id.title)).setText("VIP特权");
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void afterViewCreated() {

	}
}
