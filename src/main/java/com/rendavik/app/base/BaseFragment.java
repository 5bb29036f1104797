/*
 * Fixes the setup order of a fragment: onCreateView inflates through onCreateThisFragment, stores
 * the root in viewFragment, then runs initViews with that root and initData, and hands the root
 * back.
 */
package com.rendavik.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: viewFragment holds the inflated root before initViews and initData run.
 */
public abstract class BaseFragment extends Fragment {
	protected View viewFragment;

	public BaseFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// viewFragment is set first so initData can reach the root through the field as well.
		viewFragment = onCreateThisFragment(inflater, container);
		initViews(viewFragment);
		initData();
		return viewFragment;
	}

	public abstract View onCreateThisFragment(LayoutInflater inflater, ViewGroup container);

	public abstract void initViews(View view);

	public abstract void initData();
}
