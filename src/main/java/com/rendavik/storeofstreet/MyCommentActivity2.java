/*
 * Shows the user's comments in one swipe-to-delete list inside a pull-to-refresh scroll view,
 * fetched 20 per page. initData loads page 1, pulling down reloads from page 1, and pulling up
 * asks for the next page. Each reply is added to the shared list (cleared first when pageindex is
 * 1), and then a new JudgeAdapter is set. Swiping a row shows a delete item that calls the delete
 * service and, on success, reloads from page 1. pageindex is shared by the refresh, load-more and
 * reply code.
 */
package com.rendavik.storeofstreet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.adapter.JudgeAdapter;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.internet.Store4GetStoreComment;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论
 * */
public class MyCommentActivity2 extends BaseActivity{
	public Context mContext;
	SwipeMenuListView listView;
	PullToRefreshScrollView scrollView;
	JudgeAdapter adapter;
	/**
	 * Page number sent as pageIndex, starting at 1. Example: after the first load it is 1, so the
	 * first pull-up raises it to 2 and appends those rows.
	 */
	int pageindex=1;
	int pagesize=20;

	private String userId = "";

	/**
	 * Holds every loaded comment across pages; the swipe menu indexes into it by position, so it
	 * must match the order the adapter shows.
	 */
	List<Judge>list=new ArrayList<Judge>();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_mycomment);
		((TextView)findViewById(R.id.title)).setText("我的评论");
		listView = (SwipeMenuListView) findViewById(R.id.listview);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// BOTH turns on pull-down, handled as refresh, and pull-up, handled as load more.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mContext=this;
		userId = PreferenceHelper.readString(mContext, "userinfo", "userid");

	}

	@Override
	public void initViews() {
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				loadmore();
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						MyCommentActivity2.this);
				openItem.setBackground(R.color.red);
				// set item width
				openItem.setWidth((int) getResources().getDimension(R.dimen.dp90));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

			}
		};

		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The position from the menu indexes the shared list to pick the comment to
				// delete.
				delectjudge(list.get(position));
				return false;
			}
		});

	}
	private void refreshdata(){
		pageindex=1;
		initPagerViewsAndDatas();
	}
	private void loadmore(){
		// The page number is raised before the request, so the reply handler sees the new value.
		pageindex++;
		initPagerViewsAndDatas();
	}


	private void initPagerViewsAndDatas(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("pageIndex",pageindex+"");
		map.put("pageSize",pagesize+"");
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		Store4GetStoreComment getStoreComment = new Store4GetStoreComment(mContext, "http://service.street-shop.example/WebService_UCenter.asmx/User15MyComment", map, "ProductComment");
		getStoreComment.setOnGetDataSuccessListener(new GetDataSuccessListener() {

			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				// Ends the pull animation for both refresh and load-more replies.
				scrollView.onRefreshComplete();
				// Only a page-1 reply clears the list, so refresh replaces the rows and load-more
				// appends them.
				if (pageindex==1) {
					list.clear();
				}
				List<Judge>temp=(ArrayList<Judge>) obj;
				list.addAll(temp);
				// The nocontent placeholder is shown only when no comments have been loaded at
				// all.
				if (list.size()>0) {
					findViewById(R.id.nocontent).setVisibility(View.GONE);
				} else {
					findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
				}
				// A new adapter over the same list is set on every reply, refresh or load-more.
				adapter=new JudgeAdapter(mContext, list, true);
				listView.setAdapter(adapter);
			}
		});
	}

	/**
	 * 返回
	 * @param v : Button
	 * */
	public void back(View v) {
		finish();
	}

	@Override
	public void initData() {
		// The first load goes through refreshdata, so pageindex starts at 1.
		refreshdata();

	}

	@Override
	public void afterViewCreated() {

	}
	private void delectjudge(Judge judge){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("ids", judge.getJudgeId());
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		User17MyFavouriteProductDelete deleteVipImage = new User17MyFavouriteProductDelete(mContext, "http://service.street-shop.example/WebService_UCenter.asmx/User16MyCommentDelete", map, "deleteVipImage");
		deleteVipImage.setOnGetDataSuccessListener(new GetDataSuccessListener() {

			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				List<Map<String, String>> list_ = (List<Map<String, String>>) obj;
				// 删除成功
				if (list_.get(0).get("result").equals("yes")) {
					// On success the list reloads from page 1, which also drops rows from later
					// pages until they are loaded again.
					refreshdata();
				}else{
					// Only a failed delete shows the server's "result_" message.
					Tools.showToast(mContext, list_.get(0).get("result_"));
				}
			}
		});
	}
}
