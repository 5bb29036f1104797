package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.EditText;

import com.rendavik.app.base.BaseActivity;

/**
 * 绑定邮箱
 *
 */
public class BandEmailActivity extends BaseActivity {

	private EditText editTextEmail;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_band_email);
	}

	@Override
	public void initViews() {
		editTextEmail=(EditText) findViewById(R.id.editTextEmail);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void afterViewCreated() {
		
	}
	
	public void back(View v){
		finish();
	}
	
	public void sureCommit(View v){
		String email=editTextEmail.getText().toString().trim();
		
	}
}
