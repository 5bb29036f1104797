/*
 * Base for screens that need the saved user id and a shared progress dialog. Each instance adds
 * itself to myApp.list_activities on create and removes itself on destroy.
 */
package com.rendavik.storeofstreet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

public abstract class LZL_BaseActivity extends BaseActivity {
	public String userId;
	Dialog dialog;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myApp.list_activities.remove(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so userId is set before anything super.onCreate runs. It
		// defaults to "" when nothing is stored.
		userId = PreferenceHelper.readString(this, "userinfo", "userid","");
		super.onCreate(savedInstanceState);
		myApp.list_activities.add(this);
	}

	public void back(View v) {
		finish();
	}
	public void title_right_textopt(View v){
		
	}
	public void title_right_imgopt(View v) {
		
	}
	/**
	 * The dialog is created once, on first use, and reused for every later request.
	 */
	public void onRequest(String str) {
		 if (dialog == null) {
		 dialog = CustomProgressDialog
		 .createDialog(this);
		 }
		 dialog.show();
	}
	
	public void onRequestEnd() {
		 // Dismisses only a showing dialog, so calling this without a matching onRequest does
		 // nothing.
		 if (dialog != null && dialog.isShowing()) {
		 dialog.dismiss();
		 }
	}
}
