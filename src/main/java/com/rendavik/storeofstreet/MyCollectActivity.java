/*
 * Switches between two collection fragments, products and stores, hosted in llContent, and swaps
 * the tab backgrounds to mark the chosen one. Each fragment is created only the first time its tab
 * is picked; after that it is just shown or hidden, so its state survives switching. Both tab
 * handlers set the backgrounds and then call setTabSelection. setTabSelection hides every existing
 * fragment and adds or shows the requested one, all in one transaction.
 */
package com.rendavik.storeofstreet;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.storeofstreet.fragment.FragmentCollectedProduct;
import com.rendavik.storeofstreet.fragment.FragmentCollectedStore;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity
{
	private TextView textViewProduct, textViewStore;
	private FragmentManager fm;
	private FragmentCollectedProduct fragmentProduct;
	private FragmentCollectedStore fragmentStore;

	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.activity_my_collect);
		// Kept for the transactions that setTabSelection opens on every tab change.
		fm = getSupportFragmentManager();
	}

	@SuppressLint("NewApi")
	@Override
	public void initViews()
	{
		textViewProduct = (TextView) findViewById(R.id.textViewProduct);
		textViewStore = (TextView) findViewById(R.id.textViewStore);

		// 商品收藏默认被选中
		textViewProduct.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_left_selected));
		textViewStore.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_right_selected_not));
		// The product tab starts selected, so fragmentProduct is created and added here.
		setTabSelection(0);
	}

	@Override
	public void initData()
	{

	}

	@Override
	public void afterViewCreated()
	{
		
	}

	public void back(View v)
	{
		finish();
	}

	/** 商品收藏 */
	@SuppressLint("NewApi")
	public void lookCollectedProduct(View v)
	{
		textViewProduct.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_left_selected));
		textViewStore.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_right_selected_not));
		setTabSelection(0);
	}

	/** 商铺收藏 */
	@SuppressLint("NewApi")
	public void lookCollectedStore(View v)
	{
		textViewProduct.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_left_selected_not));
		textViewStore.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_right_selected));
		setTabSelection(1);
	}

	/**
	 * 切换显示的收藏页
	 * 
	 * @param index
	 *            每个tab标签所对应的下标。0表示商品收藏，1表示商铺收藏。
	 */
	private void setTabSelection(int index)
	{
		// Hiding and adding or showing share this one transaction, so they take effect together at
		// commit.
		FragmentTransaction transaction = fm.beginTransaction();
		// 先隐藏掉所有的Fragment,以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index)
		{
		case 0:
			if (fragmentProduct == null)
			{
				// 如果FragmentProduct为空,则创建一个并添加到界面上
				fragmentProduct = new FragmentCollectedProduct();
				// Added rather than replaced, so the store fragment, if it exists, stays attached
				// in its hidden state.
				transaction.add(R.id.llContent, fragmentProduct);
			} else
			{
				// 如果fragmentProduct不为空,则直接将它显示出来
				transaction.show(fragmentProduct);
			}
			break;
		case 1:
			if (fragmentStore == null)
			{
				// 如果FragmentStore为空,则创建一个并添加到界面上
				fragmentStore = new FragmentCollectedStore();
				transaction.add(R.id.llContent, fragmentStore);
			} else
			{
				// 如果fragmentStore不为空,则直接将它显示出来
				transaction.show(fragmentStore);
			}
			break;
		// Any other index commits only the hides, which leaves the content area empty.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		// Both null checks are needed because a fragment stays null until its tab is first
		// selected.
		if (fragmentProduct != null)
		{
			transaction.hide(fragmentProduct);
		}
		if (fragmentStore != null)
		{
			transaction.hide(fragmentStore);
		}
	}

}
