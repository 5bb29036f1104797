/*
 * Offers two routes to the payment password. setpaypwd opens SetPayPwdActivity directly, while
 * forgetpaypwd starts ForgetPayPwdActivity for a result; when that returns result code 1 on
 * request code 1, SetPayPwdActivity opens with the "fromforget" flag set.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendavik.app.tools.Tools;

public class PayPwdManagerActivity extends LZL_BaseActivity
{

	@Override
	public void afterViewCreated()
	{

	}

	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.act_paypwdmanager);
		TextView title = (TextView)super.findViewById(R.id.title);
		title.setText("设置支付密码");
	}

	@Override
	public void initData()
	{

	}

	@Override
	public void initViews()
	{

	}

	public void setpaypwd(View v)
	{
		Tools.startActivity(this, SetPayPwdActivity.class);
	}

	public void forgetpaypwd(View v)
	{
		Intent intent = new Intent(this, ForgetPayPwdActivity.class);
		// Request code 1 is what onActivityResult matches to recognise this flow.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode==1 && resultCode==1)//忘记支付密码之后修改支付密码
		{
			Intent intent = new Intent(this, SetPayPwdActivity.class);
			// If a SetPayPwdActivity is already in the task, the activities above it are closed
			// rather than piling this launch on top of them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("fromforget", true);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
