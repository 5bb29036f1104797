package com.rendavik.storeofstreet;

import android.os.Bundle;
import android.view.View;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.storeofstreet.fragment.second.FragmentCommonProductDown;

/**
 * 商品图文详情的单独页面：标题栏下放 FragmentCommonProductDown
 */
public class ProductDetailsHtml extends BaseActivity
{
	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.activity_product_html);
	}

	@Override
	public void initViews()
	{
		findViewById(R.id.webView).setVisibility(View.GONE);
	}

	@Override
	public void initData()
	{
		FragmentCommonProductDown fragment = new FragmentCommonProductDown();
		Bundle bundle = new Bundle();
		bundle.putString("productId", getIntent().getStringExtra("productId"));
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.rlContent, fragment).commit();
	}
	
	@Override
	public void afterViewCreated()
	{
		
	}
	
	public void back(View view)
	{
		finish();
	}
}
