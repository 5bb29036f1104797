/*
 * Shows the signed-in user's product visit history in a grid and lets them delete entries from it.
 * init_Data requests the list with the stored user id and a token, then either builds a
 * MyHistoryAdapter or shows the empty view. delete, dismiss and selectAll switch a selection mode
 * that is held in deleteState and selectAll and mirrored into the adapter. toDelete sends the
 * adapter's listIds as one comma-joined string and, on a "yes" result, reloads the grid and leaves
 * selection mode.
 */
package com.rendavik.storeofstreet;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.adapter.MyHistoryAdapter;
import com.rendavik.storeofstreet.domain.MyHistory;
import com.rendavik.storeofstreet.internet.User13GetProductVisited;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHistoryActivity extends BaseActivity {
	private TextView imageViewDelete;
	private GridView gridView;
	private Context mContext;
	private RelativeLayout rlDelete;
	/**
	 * True while the delete bar (rlDelete) replaces the delete button; set by delete and cleared
	 * by dismiss or a successful delete.
	 */
	private boolean deleteState = false;
	/**
	 * Lets the one select button alternate between checking and clearing every item.
	 */
	private boolean selectAll = false;
	private MyHistoryAdapter historyAdapter;
	private ImageView imageViewSelect;
	/**
	 * Read once from the "userinfo" preferences and sent, with a token derived from it, on every
	 * request.
	 */
	private String userId = "";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_myhistory);
		mContext = this;
		userId = PreferenceHelper.readString(mContext, "userinfo", "userid");
	}

	@Override
	public void initViews() {
		imageViewDelete = (TextView) findViewById(R.id.imageViewDelete);
		gridView = (GridView) findViewById(R.id.gridView);
		rlDelete = (RelativeLayout) findViewById(R.id.rlDelete);
		imageViewSelect = (ImageView) findViewById(R.id.imageViewSelect);
	}

	@Override
	public void initData() {
		init_Data();
	}

	@Override
	public void afterViewCreated() {
	}

	public void back(View view) {
		finish();
	}

	/**
	 * A second tap while deleteState is already true changes nothing; only dismiss or a successful
	 * delete leaves the mode.
	 */
	public void delete(View view) {
		if (!deleteState) {
			imageViewDelete.setVisibility(View.INVISIBLE);
			rlDelete.setVisibility(View.VISIBLE);
			deleteState = true;
			if (historyAdapter != null) {
				historyAdapter.setState(true);
			}
		}

	}

	/**
	 * Resets both flags and the select icon, then clears every check in the adapter before taking
	 * it out of selection mode.
	 */
	public void dismiss(View view) {
		imageViewDelete.setVisibility(View.VISIBLE);
		rlDelete.setVisibility(View.GONE);
		imageViewSelect.setImageResource(R.drawable.icon_select_not);
		deleteState = false;
		selectAll = false;
		if (historyAdapter != null) {
			historyAdapter.dismissAll(true);
			historyAdapter.setState(false);
		}
	}

	public void selectAll(View view) {

		if (!selectAll) {
			imageViewSelect.setImageResource(R.drawable.icon_select);
			selectAll = true;
			if (historyAdapter != null) {
				historyAdapter.selectAll(true);
			}
		} else {
			imageViewSelect.setImageResource(R.drawable.icon_select_not);
			selectAll = false;
			if (historyAdapter != null) {
				historyAdapter.dismissAll(true);
			}
		}

	}

	/**
	 * With no adapter yet, or with no ids picked, no request is made.
	 */
	public void toDelete(View view) {
		if (historyAdapter == null) {
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		String ids = "";
		// 获取删除的id
		List<String> listIds = historyAdapter.listIds;
		if (listIds.size() > 0) {

			for (int i = 0; i < listIds.size(); i++) {
				stringBuilder.append(listIds.get(i) + ",");
			}
			ids = stringBuilder.toString();
			// Drops the trailing comma, e.g. ids "3" and "7" build "3,7," and end as "3,7".
			ids = ids.substring(0, ids.length() - 1);
			// 筛选完成 调用删除借口
			Map<String, String> map = new HashMap<String, String>();
			map.put("userID", userId);
			map.put("ids",ids);
			// The token is the AES encoding of the user id with line breaks removed, so it is sent
			// as a single line.
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			User17MyFavouriteProductDelete myFavouriteProductDelete = new User17MyFavouriteProductDelete(
					mContext,
					"http://service.shopapp.example/WebService_UCenter.asmx/User14DeleteProductVisited",
					map);
			myFavouriteProductDelete
					.setOnGetDataSuccessListener(new GetDataSuccessListener() {
						
						@Override
						public void onGetDataSuccess(String tag, Object obj) {
							List<Map<String, String>> list_ = (List<Map<String, String>>) obj;
							// The first map of the reply carries "result" and a message under
							// "result_", and that message is shown on success and on failure.
							if (list_.get(0).get("result").equals("yes")) {
								Tools.showToast(mContext, list_.get(0)
										.get("result_"));
								init_Data();
								imageViewDelete.setVisibility(View.VISIBLE);
								rlDelete.setVisibility(View.GONE);
								imageViewSelect
										.setImageResource(R.drawable.icon_select_not);
								deleteState = false;
								selectAll = false;
								historyAdapter.dismissAll(true);
								historyAdapter.setState(false);
							} else {
								Tools.showToast(mContext, list_.get(0)
										.get("result_"));
							}
						}
					});
		}
	}

	public void init_Data() {
		// 调用接口
		Map<String, String> map = new HashMap<String, String>();
		map.put("userID", userId);
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		User13GetProductVisited user13GetProductVisited = new User13GetProductVisited(
				mContext,
				"http://service.shopapp.example/WebService_UCenter.asmx/User13GetProductVisited",
				map, "getProductVisited");
		user13GetProductVisited.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				List<MyHistory> histories = (List<MyHistory>) obj;

				// A null or empty reply shows the nocontent view and detaches the grid's adapter;
				// otherwise a new adapter replaces the old one.
				if (histories != null && histories.size() != 0) {
					findViewById(R.id.nocontent).setVisibility(View.GONE);
					historyAdapter = new MyHistoryAdapter(mContext,
							histories, userId);
					gridView.setAdapter(historyAdapter);
				} else {
					findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
					gridView.setAdapter(null);
				}

			}
		});

	}
}
