package com.rendavik.app.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.rendavik.app.interf.IsNetConnectedListener;

/**
 * Activity base: myApp is set before the hooks, which run as onCreateThisActivity (content view),
 * initViews, initData, afterViewCreated.
 */
public abstract class BaseActivity extends FragmentActivity {
	protected MyApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layouts carry their own title bars
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myApp = (MyApplication) getApplication();
		// myApp is already set, so every hook below can use it.
		onCreateThisActivity();
		initViews();
		initData();
		afterViewCreated();
	}

	/**
	 * Tells the listener "yes" when a network is connected, "no" otherwise.
	 */
	public void isNetUseful(IsNetConnectedListener listener) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network. The answer is given at once, as the
		// strings "yes" or "no".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			listener.isConnected("yes");
		} else {
			listener.isConnected("no");
		}
	}

	public abstract void onCreateThisActivity();

	public abstract void initViews();

	public abstract void initData();

	public abstract void afterViewCreated();
}
