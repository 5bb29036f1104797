/*
 * Pages through comments for the store whose id is held in MyStore1Activity.storeID, 16 per page,
 * into a pull-to-refresh list. Pulling down resets to page 1 and replaces the rows, while pulling
 * up asks for the next page and appends its rows. The list field is shared with JudgeAdapter1 and
 * changed in place, then the adapter is notified. initData starts with the same page-1 load as a
 * pull down.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.JudgeAdapter1;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.internet.Product06GetProductComment;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentConsumerComment extends BaseFragment implements
		View.OnClickListener {

	PullToRefreshListView listView;
	JudgeAdapter1 judgeAdapter;
	/**
	 * This same object is handed to JudgeAdapter1 at 688, so it is only cleared and appended to,
	 * never reassigned; a new list would leave the adapter showing the old one.
	 */
	List<Judge> list = new ArrayList<Judge>();

	/**
	 * Page numbers start at 1. refreshdata resets pageindex to 1, and loadmore raises it before
	 * fetching.
	 */
	int pageindex = 1;
	int pagesize = 16;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.f_userorder, null);
	}

	@Override
	public void initViews(View view) {
		listView = (PullToRefreshListView) viewFragment.findViewById(R.id.listview);
		// BOTH enables pulling down to refresh and pulling up to load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadmore();
			}
		});
		listView.getRefreshableView().setVerticalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		judgeAdapter = new JudgeAdapter1(getActivity(), list, 1);
		listView.setAdapter(judgeAdapter);
	}

	private void refreshdata() {
		pageindex = 1;
		getdata();
	}

	private void loadmore() {
		// After the first load of page 1, the first pull-up asks for pageIndex 2 with pageSize 16.
		pageindex++;
		getdata();

	}

	private void getdata() {
		// With no store id nothing is requested, and the list, adapter and nocontent view stay as
		// they were.
		if (MyStore1Activity.storeID == null || MyStore1Activity.storeID.equals("")) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("storeId", MyStore1Activity.storeID);
		// Page index and size are sent as decimal strings, such as "1" and "16".
		map.put("pageIndex", new StringBuilder().append(pageindex).toString());
		map.put("pageSize", new StringBuilder().append(pagesize).toString());
		// The token here is derived from the store id, not a user id, with newlines stripped.
		map.put("token",
				AESUtils.encode(MyStore1Activity.storeID).replaceAll("\n", ""));

		Product06GetProductComment getStoreComment = new Product06GetProductComment(
				getActivity(),
				"http://service.linjiedp.com/WebService_Store.asmx/Store06GetStoreComment",
				map, "");
		getStoreComment.setOnGetDataSuccessListener(new GetDataSuccessListener() {

			@Override
			public void onGetDataSuccess(String tag, Object object) {
				// The pull indicator is stopped first, so it ends even when the response is null.
				listView.onRefreshComplete();
				// pageindex is read when the response arrives; on page 1 the old rows are dropped
				// before the new ones are added.
				if (pageindex == 1) {
					list.clear();
				}
				// A null response on page 1 leaves the list empty and shows nocontent. On later
				// pages the rows already shown are kept.
				if (object != null) {
					@SuppressWarnings("unchecked")
					ArrayList<Judge> temp = (ArrayList<Judge>) object;
					list.addAll(temp);
				}
				judgeAdapter.notifyDataSetChanged();
				// Visibility follows the total row count across all loaded pages, not the size of
				// the last page.
				if (list.size() > 0) {
					viewFragment.findViewById(R.id.nocontent).setVisibility(View.GONE);
				} else {
					viewFragment.findViewById(R.id.nocontent).setVisibility(
							View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void initData() {
		refreshdata();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private CustomProgressDialog progressDialog = null;

	private void startProgressDialog() {
		// The dialog is created lazily and reused until stopProgressDialog dismisses it and clears
		// the field, so the next start builds a fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
