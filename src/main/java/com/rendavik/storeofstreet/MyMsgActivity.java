/*
 * Switches one container between two message lists: port1 shows the push-message fragment and
 * port2 the other fragment, each by replacing whatever the container holds. Both fragments are
 * created once with the activity and reused on every switch.
 */
package com.rendavik.storeofstreet;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.rendavik.storeofstreet.fragment.Fragment_PushMsg;
import com.rendavik.storeofstreet.fragment.Fragment_SEOMsg;

public class MyMsgActivity extends LZL_BaseActivity {
	FragmentManager fragmentManager;
	Fragment_PushMsg pushMsgFragment=new Fragment_PushMsg();
	Fragment_SEOMsg seoMsgFragment=new Fragment_SEOMsg();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_mymsg);
		((TextView)findViewById(R.id.title)).setText("我的消息");
		fragmentManager=getSupportFragmentManager();
	}

	@Override
	public void initViews() {
		// Push messages are shown first; the view argument is unused, so null is passed.
		port1(null);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void afterViewCreated() {
		
	}
	
	public void port1(View view){
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment, pushMsgFragment);
		fragmentTransaction.commit();
	}
	
	public void port2(View view){
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment, seoMsgFragment);
		fragmentTransaction.commit();
	}
}
