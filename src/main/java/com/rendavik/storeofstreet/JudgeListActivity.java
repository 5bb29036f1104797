/*
 * Shows a product's comments. The list starts from the "judgeList" extra, and the product id comes
 * from the "data" extra. initData does nothing, so no request runs until the user pulls. Pull-down
 * reloads page 1, and pull-up fetches the next page and appends it. afterViewCreated binds the
 * adapter to judgeList, and the "nocontent" view is shown whenever that list is empty.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.storeofstreet.adapter.JudgeAdapter;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.internet.GetStoreComments;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JudgeListActivity extends BaseActivity {

	private PullToRefreshListView myListViewJudge;
	private ArrayList<Judge> judgeList = new ArrayList<Judge>();
	JudgeAdapter adapter;
	int pageindex = 1, pagesize = 20;
	String productid;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_judgelist);
		// The extra may be absent, leaving judgeList null; afterViewCreated replaces a null with
		// an empty list before the adapter is built.
		judgeList = (ArrayList<Judge>) getIntent().getExtras().get("judgeList");
		productid = getIntent().getStringExtra("data");
	}

	@Override
	public void initViews() {
		myListViewJudge = (PullToRefreshListView) findViewById(R.id.myListViewJudge);
		myListViewJudge.setMode(PullToRefreshBase.Mode.BOTH);
		myListViewJudge
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshdata();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadmore();
					}
				});
		myListViewJudge.getRefreshableView().setVerticalScrollBarEnabled(false);
	}

	/**
	 * 刷新数据函数
	 */
	private void refreshdata() {
		pageindex = 1;
		getdata();
	}

	/**
	 * 加载更多数据函数
	 */
	private void loadmore() {
		pageindex++;
		getdata();
	}

	/**
	 * 取数据函数
	 */
	private void getdata() {
		// Without a product id no request is made and the pull spinner is not completed here.
		if (productid == null || productid.equals(""))
			return;
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", productid);
		map.put("pageIndex", String.valueOf(pageindex));
		map.put("pageSize", String.valueOf(pagesize));
		// The token is derived from the product id on this screen, not from a user id.
		map.put("token",
				AESUtils.encode(productid)
						.replaceAll("\n", ""));
		// GetStoreComments hands back an ArrayList of Judge, or null, through the listener.
		GetStoreComments getProductComments = new GetStoreComments(this,
				"http://api.streetshop.example/WebService_Product.asmx/Product06GetProductComment",
				map);

		getProductComments
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						myListViewJudge.onRefreshComplete();
						// Page 1 clears the list even when obj is null, so an empty refresh leaves
						// the list empty and shows "nocontent".
						if (pageindex == 1) {
							judgeList.clear();
						}
						if (obj != null) {
							ArrayList<Judge> temp = (ArrayList<Judge>) obj;
							judgeList.addAll(temp);
						}
						adapter.notifyDataSetChanged();
						findViewById(R.id.nocontent).setVisibility(judgeList.size() > 0 ? View.GONE : View.VISIBLE);
					}
				});

	}

	@Override
	public void initData() {

	}

	@Override
	public void afterViewCreated() {
		if (judgeList == null)// 还没有评论：刷新时仍有列表可填
			judgeList = new ArrayList<Judge>();
		// Both branches build the same adapter over judgeList and differ only in the "nocontent"
		// visibility. The adapter keeps this list instance, so getdata must keep mutating it in
		// place rather than reassigning it.
		if (judgeList != null && judgeList.size() > 0) {
			findViewById(R.id.nocontent).setVisibility(View.GONE);
			adapter = new JudgeAdapter(this, judgeList, false);
			myListViewJudge.setAdapter(adapter);
		} else {
			findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
			myListViewJudge.setAdapter(adapter = new JudgeAdapter(this, judgeList, false));
		}
	}

	public void back(View v) {
		finish();
	}

}
