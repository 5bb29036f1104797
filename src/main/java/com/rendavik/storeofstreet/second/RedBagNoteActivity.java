/*
 * Lists red-packet claim records in a pull-to-refresh scroll view, fetched from the shop service
 * 30 records per page. refresh resets the inherited pageIndex to 1 and fetches, and setDataToView
 * then replaces the list and builds a new adapter. loadMoreData fetches with the current
 * pageIndex, and addItems appends the result to the same list.
 */
package com.rendavik.storeofstreet.second;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rendavik.app.base.BaseScrollViewActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyListView;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.RedBagNoteAdapter;
import com.rendavik.storeofstreet.domain.RedBagNote;
import com.rendavik.storeofstreet.internet.GetRedBagNote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedBagNoteActivity extends BaseScrollViewActivity{
	private MyListView myListViewRedBagNote;
	/**
	 * The list backing the adapter; setDataToView clears it and addItems extends it.
	 */
	List<RedBagNote> redBagNotes=new ArrayList<RedBagNote>();
	RedBagNoteAdapter redBagNoteAdapter;
	
	public void back(View view){
		finish();
	}

	@Override
	public PullToRefreshScrollView initScrollView() {
		return (PullToRefreshScrollView) findViewById(R.id.scrollViewRedBag);
	}

	@Override
	public void refresh(GetDataSuccessListener getDataSuccessListener) {
		// pageIndex is inherited; resetting it makes a refresh reload the first page.
		pageIndex=1;
		getdata();
	}

	private void getdata() {
		String url="http://service.shop.example/WebService_Shopping.asmx/Shopping5GetRedPackageRecords1";
		Map<String, String> map=new HashMap<String, String>();
		map.put("pageindex", pageIndex+"");
		map.put("pagesize", "30");
		
		GetRedBagNote getRedBagNote=new GetRedBagNote(this, url, map);
		// The activity itself is registered to receive the result.
		getRedBagNote.setOnGetDataSuccessListener(this);
	}

	@Override
	public void loadMoreData(int pageindex, GetDataSuccessListener getDataSuccessListener) {
		getdata();
	}

	@Override
	public void setDataToView(String tag, Object obj) {
		redBagNotes.clear();
		
		List<RedBagNote> temp=(List<RedBagNote>) obj;
		// An empty page still replaces the list with nothing, after a toast.
		if(temp.size()==0){
			Tools.showToast(this, "暂时没有红包领取记录了！");
		}
		redBagNotes.addAll(temp);
		
		redBagNoteAdapter=new RedBagNoteAdapter(this, redBagNotes);
		myListViewRedBagNote.setAdapter(redBagNoteAdapter);
	}

	@Override
	public void addItems(Object obj) {
		List<RedBagNote> temp=(List<RedBagNote>) obj;
		if(temp.size()==0){
			Tools.showToast(this, "没有更多的红包领取记录了！");
		}
		redBagNotes.addAll(temp);
		// The adapter is null until the first setDataToView, but appended items are still kept in
		// the list.
		if(redBagNoteAdapter!=null){
			redBagNoteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_redbag_note);
		myListViewRedBagNote=(MyListView) findViewById(R.id.myListViewRedBagNote);

	}

	@Override
	public void afterViewCreated() {
		
	}

}
