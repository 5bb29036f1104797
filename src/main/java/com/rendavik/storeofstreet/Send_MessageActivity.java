/*
 * Shows two tabs that switch between a FragmentMessage and a FragmentNotice inside R.id.llContent.
 * Both fragments are created once in onCreateThisActivity and reused on every switch. initViews
 * depends on fm and these instances, adds the message fragment and highlights the left tab.
 * lookCollectedProduct and lookCollectedStore swap the two tab backgrounds and replace the visible
 * fragment.
 */
package com.rendavik.storeofstreet;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.storeofstreet.fragment.FragmentMessage;
import com.rendavik.storeofstreet.fragment.FragmentNotice;

public class Send_MessageActivity extends BaseActivity {

	private TextView textViewProduct, textViewStore;
	private FragmentManager fm;
	private FragmentMessage fragmentMessage;
	private FragmentNotice fragmentNotice;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_send_message);
		fm = getSupportFragmentManager();
		fragmentMessage = new FragmentMessage();
		fragmentNotice = new FragmentNotice();
	}

	/**
	 * setBackground needs API 16, which is why the NewApi lint check is suppressed in this class.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initViews() {
		textViewProduct = (TextView) findViewById(R.id.textViewProduct);
		textViewStore = (TextView) findViewById(R.id.textViewStore);
		// The first fragment is added rather than replaced because llContent starts empty.
		fm.beginTransaction().add(R.id.llContent, fragmentMessage).commit();
		textViewProduct.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_left_selected));
		textViewStore.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_right_selected_not));
	}

	@Override
	public void initData() {
	}

	@Override
	public void afterViewCreated() {
	}

	public void back(View view) {
		finish();
	}

	@SuppressLint("NewApi")
	public void lookCollectedProduct(View v) {
		textViewProduct.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_left_selected));
		textViewStore.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_right_selected_not));
		// replace removes whichever fragment is showing. Switching back reuses the same
		// FragmentMessage instance created in onCreateThisActivity.
		fm.beginTransaction().replace(R.id.llContent, fragmentMessage).commit();
	}

	@SuppressLint("NewApi")
	public void lookCollectedStore(View v) {
		textViewProduct.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_left_selected_not));
		textViewStore.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_right_selected));
		fm.beginTransaction().replace(R.id.llContent, fragmentNotice).commit();
	}
}
