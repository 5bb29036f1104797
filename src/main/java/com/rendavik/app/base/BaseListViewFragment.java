/*
 * Abstract fragment base that runs a paged pull-to-refresh list: pulling down reloads page 1 and
 * pulling up requests the next page. Subclasses supply the list view and the loading methods, and
 * results come back through onGetDataSuccess. It replaces the list when pageIndex is 1 and appends
 * otherwise, so pageIndex links each request to its response.
 */
package com.rendavik.app.base;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.storeofstreet.views.WRefreshListView;

public abstract class BaseListViewFragment extends BaseFragment implements
		GetDataSuccessListener {
	protected WRefreshListView mPullRefreshScrollView;
	protected int pageIndex=1;

	@Override
	public void initViews(View rootView) {
		mPullRefreshScrollView=initScrollView(rootView);
		// BOTH turns on the pull-down header and the pull-up footer, so onRefresh must work out
		// which one fired.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(mPullRefreshScrollView.isHeaderShown()){
					pageIndex=1;
					refresh(BaseListViewFragment.this);
				}else{
					// The page is advanced before the request, for example from 1 to 2, so the
					// response is appended.
					pageIndex++;
					loadMoreData(pageIndex,BaseListViewFragment.this);
				}
			}
		});
		initOtherViews(rootView);
	}

	@Override
	public void initData() {
		// pageIndex starts at 1, so the first result replaces the list.
		refresh(this);

	}

	public abstract void loadMoreData(int currentPage,GetDataSuccessListener listener);

	public abstract void refresh(GetDataSuccessListener listener);

	public abstract WRefreshListView initScrollView(View rootView);

	public abstract void initOtherViews(View rootView);

	@Override
	public void onGetDataSuccess(String action, Object object) {
		// The refresh indicator is ended before the data is handled.
		mPullRefreshScrollView.onRefreshComplete();
		if (pageIndex == 1) {
			setDataToView(action, object);
		} else {
			addItems(object);
		}
	}

	public abstract void addItems(Object object);

	public abstract void setDataToView(String action, Object object);

}
