package com.rendavik.app.base;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rendavik.app.interf.GetDataSuccessListener;

/**
 * Pull-to-refresh scroll view screen, the activity twin of BaseListViewFragment: header pull
 * reloads page 1, footer pull loads the next page, and onGetDataSuccess replaces or appends.
 */
public abstract class BaseScrollViewActivity extends BaseActivity implements
		GetDataSuccessListener {
	protected PullToRefreshScrollView mPullRefreshScrollView;
	protected int pageIndex = 1;
	/** True from a footer pull until its answer: only that answer is appended (other answers of the screen replace). */
	private boolean loadingMore;

	@Override
	public void initViews() {
		mPullRefreshScrollView = initScrollView();
		// BOTH enables the header pull (reload) and the footer pull (next page).
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Back to page 1, and append mode is cancelled, so an answer still due from a
				// footer pull replaces the content.
				pageIndex = 1;
				loadingMore = false;
				refresh(BaseScrollViewActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page is raised before its request goes out.
				pageIndex++;
				loadingMore = true;
				loadMoreData(pageIndex, BaseScrollViewActivity.this);
			}
		});
	}

	@Override
	public void initData() {
		// The first load runs with pageIndex 1, so its answer replaces the content.
		refresh(this);
	}

	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		// Ends the pull animation for every answer, whichever pull started it.
		mPullRefreshScrollView.onRefreshComplete();
		// A footer pull from page 1 asks for page 2 and appends. After a header pull, loadingMore
		// is false, so the answer replaces.
		boolean more = loadingMore && pageIndex > 1;
		// Reset so any later answer replaces unless another footer pull starts.
		loadingMore = false;
		if (more) {
			addItems(obj);
		} else {
			setDataToView(tag, obj);
		}
	}

	public abstract PullToRefreshScrollView initScrollView();

	public abstract void refresh(GetDataSuccessListener listener);

	public abstract void loadMoreData(int pageIndex, GetDataSuccessListener listener);

	public abstract void setDataToView(String tag, Object obj);

	public abstract void addItems(Object obj);
}
