/*
 * Shows the signed-in user's own comments on two swipeable pages: store comments at position 0 and
 * product comments at position 1. Each page's list comes from the same comment service, with a
 * different Discriminator value. initViews builds both pages, sets up a fetch for each, sizes the
 * underline and marks the first tab. After that, the page-change listener moves the underline and
 * recolours the tab texts, and tapping a tab header switches the pager. A long press on a comment
 * asks for confirmation and calls the delete service; on a "yes" result the row is removed locally
 * without reloading.
 */
package com.rendavik.storeofstreet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.viewpager.MyPageChangeListener;
import com.rendavik.app.viewpager.ViewPagerAdapter;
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
public class MyCommentActivity extends BaseActivity implements MyPageChangeListener.PageScrolledListener, MyPageChangeListener.PageSelectedListener, View.OnClickListener{
	/**
	 * Set to this activity in onCreateThisActivity; the anonymous callbacks use it for adapters,
	 * dialogs and toasts.
	 */
	public Context mContext;
	private ViewPager viewpager;							// viewPager
	private List<View> list_Views;							// pager view
	private ImageView imageViewButtomLine;					// 底部线
	/**
	 * Index of the page last reported by selected; scrolled reads it to tell which page a swipe
	 * started from.
	 */
	private int currentIndex = 0;							// 当前pager
	/**
	 * Half the screen width in pixels, set by initImageLine; the underline's left margin runs from
	 * 0 to offset as the pager moves from page 0 to page 1.
	 */
	private int offset;										// ImageViewLine的偏移量
	/**
	 * These tags match the pager positions of the two pages built in initViewPager, store first
	 * and product second.
	 */
	private int STORE_COMMENT = 0;							// 店铺评论
	private int PRODUCT_COMMENT = 1;						// 产品评论
	private RelativeLayout rlStoreComment;					// 店铺评论按钮
	private RelativeLayout rlProductComment;				// 产品评论按钮
	private TextView textViewStoreComment;					// 店铺评论文本 
	private TextView textViewProductComment;				// 产品评论文本
	/**
	 * Read from preferences and copied into every list and delete request, together with a token
	 * derived from it.
	 */
	private String userId = "";
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_my_comment);
		mContext=this;
		// Every request map built later copies this value, so it has to be read before
		// initViewPager sets up the fetches.
		userId = PreferenceHelper.readString(mContext, "userinfo", "userid");
	}

	@Override
	public void initViews() {
		rlStoreComment = (RelativeLayout) findViewById(R.id.rlStoreComment);
		rlProductComment = (RelativeLayout) findViewById(R.id.rlProductComment);
		
		textViewStoreComment = (TextView) findViewById(R.id.textViewStoreComment);
		textViewProductComment = (TextView) findViewById(R.id.textViewProductComment);
		
		imageViewButtomLine = (ImageView)findViewById(R.id.imageViewButtomLine);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		
		rlStoreComment.setOnClickListener(this);
		rlProductComment.setOnClickListener(this);
		
		// initViewPager relies on viewpager being found above, and initImageLine sets the offset
		// that scrolled uses for every underline move.
		initViewPager();
		initImageLine();
		// The tab colours are set directly here instead of waiting for a selection event from the
		// pager.
		viewpager.setCurrentItem(0);
		setTextColor(textViewStoreComment, textViewProductComment);
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void afterViewCreated() {
		
	}
	
	
	/**
	 * 初始化ViewPager
	 * */
	private void initViewPager(){
		// Both pages inflate the same list layout, so each list is later looked up inside its own
		// page view, not through the activity.
		View viewStoreComment = LayoutInflater.from(this).inflate(R.layout.view_list, null);
		View viewProductComment = LayoutInflater.from(this).inflate(R.layout.view_list, null);
		list_Views = new ArrayList<View>();
		list_Views.add(viewStoreComment);
		list_Views.add(viewProductComment);
		
		// The order of list_Views fixes the page positions that selected and onClick rely on: 0
		// for store comments, 1 for product comments.
		PagerAdapter adapter = new ViewPagerAdapter(list_Views);
		viewpager.setAdapter(adapter);
		// One listener object forwards scroll and selection events back to this activity's
		// scrolled and selected methods.
		MyPageChangeListener listener = new MyPageChangeListener();
		viewpager.setOnPageChangeListener(listener);
		listener.setOnPageScrolledListener(this);
		listener.setOnPageSelectedListener(this);
		
		initPagerViewsAndDatas(viewStoreComment, STORE_COMMENT);
		initPagerViewsAndDatas(viewProductComment, PRODUCT_COMMENT);
	}
	
	
	
	/**
	 * 网络获取数据
	 * @param view : 每一个pager块
	 * */
	private void initPagerViewsAndDatas(final View view, int tag){
		// 网络取数据
		if (tag == STORE_COMMENT) {
			// Request body for the comment list: the user id, a Discriminator that picks store
			// comments, and a token made by AES-encoding the user id with newline characters
			// removed.
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			map.put("Discriminator", "StoreComment");
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			Store4GetStoreComment getStoreComment = new Store4GetStoreComment(mContext, "http://service.street-shop.example/WebService_UCenter.asmx/User15MyComment", map, "StoreComment");
			getStoreComment.setOnGetDataSuccessListener(new GetDataSuccessListener() {
				
				@Override
				public void onGetDataSuccess(String tag, Object obj) {
					// Uses the captured page view, because both pages share the same list id.
					ListView listView = (ListView)view.findViewById(R.id.listView);
					// The adapter and the delete handler share this one list instance, so removing
					// an item and notifying the adapter updates the visible rows.
					final ArrayList<Judge> list = 	(ArrayList<Judge>) obj;
					final JudgeAdapter judgeAdapter=new JudgeAdapter(mContext, list, true);
					listView.setAdapter(judgeAdapter);
					listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							// Deletion needs confirmation; the cancel button has no listener, so
							// it only closes the dialog.
							new AlertDialog.Builder(mContext).setTitle("确认").setMessage("确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("userId", userId);
									// position is captured at the long press; the id sent is the
									// judge at that index of the shared list.
									map.put("ids", list.get(position).getJudgeId());
									map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
									User17MyFavouriteProductDelete deleteVipImage = new User17MyFavouriteProductDelete(mContext, "http://service.street-shop.example/WebService_UCenter.asmx/User16MyCommentDelete", map, "deleteVipImage");
									deleteVipImage.setOnGetDataSuccessListener(new GetDataSuccessListener() {
										
										@Override
										public void onGetDataSuccess(String tag, Object obj) {
											// The delete reply is read as a list of maps whose
											// first entry holds "result" and a message under
											// "result_"; both branches toast that message.
											List<Map<String, String>> list_ = (List<Map<String, String>>) obj;
											
											// 删除成功
											if (list_.get(0).get("result").equals("yes")) {
												Tools.showToast(mContext, list_.get(0).get("result_"));
												// On success the row is removed only from the local
												// list; nothing is fetched again.
												list.remove(position);
												judgeAdapter.notifyDataSetChanged();
											}else{
												Tools.showToast(mContext, list_.get(0).get("result_"));
											}
										}
									});
								}
							}).setNegativeButton("取消", null).show();
							// Returning true marks the long press as handled.
							return true;
						}
					});
				}
			});
		}else{
			// Same flow as the store branch, but with the Discriminator and tag "ProductComment";
			// any change to list or delete handling has to be made in both branches.
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			map.put("Discriminator", "ProductComment");
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			Store4GetStoreComment getStoreComment = new Store4GetStoreComment(mContext, "http://service.street-shop.example/WebService_UCenter.asmx/User15MyComment", map, "ProductComment");
			getStoreComment.setOnGetDataSuccessListener(new GetDataSuccessListener() {
				
				@Override
				public void onGetDataSuccess(String tag, Object obj) {
					ListView listView = (ListView)view.findViewById(R.id.listView);
					final ArrayList<Judge> list = 	(ArrayList<Judge>) obj;
					final JudgeAdapter judgeAdapter=new JudgeAdapter(mContext, list, true);
					listView.setAdapter(judgeAdapter);
					listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							new AlertDialog.Builder(mContext).setTitle("确认").setMessage("确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("userId", userId);
									map.put("ids", list.get(position).getJudgeId());
									map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
									User17MyFavouriteProductDelete deleteVipImage = new User17MyFavouriteProductDelete(mContext, "http://service.street-shop.example/WebService_UCenter.asmx/User16MyCommentDelete", map, "deleteVipImage");
									deleteVipImage.setOnGetDataSuccessListener(new GetDataSuccessListener() {
										
										@Override
										public void onGetDataSuccess(String tag, Object obj) {
											List<Map<String, String>> list_ = (List<Map<String, String>>) obj;
											
											// 删除成功
											if (list_.get(0).get("result").equals("yes")) {
												Tools.showToast(mContext, list_.get(0).get("result_"));
												list.remove(position);
												judgeAdapter.notifyDataSetChanged();
											}else{
												Tools.showToast(mContext, list_.get(0).get("result_"));
											}
										}
									});
								}
							}).setNegativeButton("取消", null).show();
							return true;
						}
					});
				}
			});
		}
	}

	
	/**
	 * 返回
	 * @param v : Button
	 * */
	public void back(View v) {
		finish();
	}

	
	
	/**
	 * viewpager选择页触发监听
	 * */
	@Override
	public void selected(int index) {
		// Index 0 highlights the store tab and 1 the product tab; any other index only updates
		// currentIndex.
		switch (index) {
		case 0:
			setTextColor(textViewStoreComment, textViewProductComment);
			break;
		case 1:
			setTextColor(textViewProductComment, textViewStoreComment);
			break;

		default:
			break;
		}
		// Stored after recolouring, so the next scrolled call measures from the newly selected
		// page.
		currentIndex = index;
	}

	
	/**
	 * 滚动pager页触发监听
	 * */
	@Override
	public void scrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The cast requires the underline's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) imageViewButtomLine.getLayoutParams();
		
		// positionOffset grows from 0 to 1 as the pager moves toward position+1. Example: on a
		// 1080 px screen offset is 540, so halfway from page 0 gives leftMargin 540*0.5 + 0 = 270.
		if (currentIndex == 0 && position == 0) // 0 -> 1
		{
			lp.leftMargin = (int) (offset * positionOffset+ currentIndex * offset);
			
		} else if (currentIndex == 1 && position == 0) // 1 -> 0
		{
			// Moving from page 1 back toward page 0, the pager reports position 0 with
			// positionOffset falling from 1 to 0. With offset 540 and positionOffset 0.25,
			// leftMargin = 540 + (0.25-1)*540 = 135.
			lp.leftMargin = (int) (currentIndex * offset + (positionOffset - 1) * offset);
		}

		else if (currentIndex == 1 && position == 1) // 1 -> 2
		{
			// With offset 540 and positionOffset 0, this gives 540, which keeps the line under the
			// second tab.
			lp.leftMargin = (int) (currentIndex * offset + offset * (positionOffset));
		}

		
		// The params are reapplied so the new margin takes effect; in any other index combination
		// the margin stays as it was.
		imageViewButtomLine.setLayoutParams(lp);
	}
	
	
	/**
	 * 设置textView颜色
	 * @param tv1 : 选中的文本
	 * @param tv2 : 未选中的文本
	 * */
	private void setTextColor(TextView tv1, TextView tv2){
		// Callers pass the tab to highlight first; it gets the selected colour and the other tab
		// gets black.
		tv1.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
		tv2.setTextColor(getResources().getColor(R.color.black));
	}

	
	
	/**
	 * 初始化ImageViewLine
	 * */
	private void initImageLine() {
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		// The display width in pixels is split in half, one half per tab.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Setting both the maximum and minimum width pins the underline to exactly one tab's
		// width, which matches offset.
		imageViewButtomLine.setMaxWidth(width / 2);
		imageViewButtomLine.setMinimumWidth(width / 2);
		offset = width / 2;
	}

	
	/**
	 * OnClick接口
	 * @param v : View
	 * */
	@Override
	public void onClick(View v) {
		// A tap only changes the pager page; the colours and underline then follow through
		// selected and scrolled.
		switch (v.getId()) {
		case R.id.rlStoreComment:
			viewpager.setCurrentItem(0);
			break;
		case R.id.rlProductComment:
			viewpager.setCurrentItem(1);
			break;
		}

	}
	
}
