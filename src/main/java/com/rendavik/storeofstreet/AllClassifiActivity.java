/*
 * Shows a two-level category browser: the left list holds the top-level categories for pid "0",
 * and the right list holds the children of the chosen one, both fetched from the same endpoint.
 * The first top-level category's children load on their own. Tapping a left row marks it checked
 * and reloads the right list. Clicks inside the right adapter come back to onViewClick as tag
 * strings, which either reload children or open OneClassificationActivity.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.ViewClickListener;
import com.rendavik.storeofstreet.adapter.ClassificationAdapter2;
import com.rendavik.storeofstreet.domain.Classification;
import com.rendavik.storeofstreet.internet.GetAllClassifi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllClassifiActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ViewClickListener {

	private ListView listViewClassifi, listViewClassifiDetail;
	private List<Classification> list;
	private ClassificationAdapter2 classifiAdapter;
	/**
	 * leftCateId is set only in onItemClick, so it is null when a child is opened from the first
	 * category that was shown by default.
	 */
	private String leftCateId,rightCateId;

	public void back(View v) {
		finish();
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_allclassification);
	}

	@Override
	public void initViews() {
		listViewClassifi = (ListView) findViewById(R.id.listViewClassifi);
		listViewClassifiDetail = (ListView) findViewById(R.id.listViewClassifiDetail);
	}

	@Override
	public void initData() {
		initClassifiData();
	}

	@Override
	public void afterViewCreated() {
	}

	private void initClassifiData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", "0");
		map.put("MetaType", "4");
		GetAllClassifi getAllClassifi = new GetAllClassifi(AllClassifiActivity.this, "http://service.shop-api.example/WebService_Shopping.asmx/Shopping3GetMoreCategory",
				map);
		getAllClassifi
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						if (obj != null) {
							// The field keeps this list so onItemClick can index rows by position
							// and reset their checked flags.
							list = (List<Classification>) obj;
							classifiAdapter = new ClassificationAdapter2(
									AllClassifiActivity.this, list,0);
							listViewClassifi.setAdapter(classifiAdapter);
							listViewClassifi
									.setOnItemClickListener(AllClassifiActivity.this);
							// 默认展示第一个
							initClassificationDetailsData(list.get(0)
									.getClassifiId());
						}
					}
				});
	}

	@Override
	public void onViewClick(String tag, View view) {
		// The tag is read as flag_id: "classifi_12" reloads the children of 12, while "Shoes_12"
		// opens the product listing for 12 with "Shoes" passed as classifyname.
		String[] params = tag.split("_");
		String flag = params[0];// 判断是大类还是小类
		String classifiId = params[1];
		if ("classifi".equals(flag)) {
			initClassificationDetailsData(classifiId);
		} else {
			Intent intent = new Intent(AllClassifiActivity.this,
					OneClassificationActivity.class);
			intent.putExtra("productOrStore", "product");
			intent.putExtra("classifiId", classifiId);
			intent.putExtra("leftCateId", leftCateId);
			intent.putExtra("classifyname", flag);
			startActivity(intent);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing every flag first leaves exactly one row checked; the adapter gets the same list
		// and redraws before the right side reloads.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isChecked = false;
		}
		list.get(position).isChecked = true;
		leftCateId=list.get(position).getClassifiId();
		classifiAdapter.setData(list);
		classifiAdapter.notifyDataSetChanged();
		initClassificationDetailsData(list.get(position).getClassifiId());
	}

	private void initClassificationDetailsData(String classifi_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", classifi_id);
		map.put("MetaType", "4");
		GetAllClassifi getAllClassifi = new GetAllClassifi(AllClassifiActivity.this, "http://service.shop-api.example/WebService_Shopping.asmx/Shopping3GetMoreCategory",
				map);
		getAllClassifi
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						if (obj != null) {
							// Each reply builds a new right-hand adapter with 1 as the third
							// argument where the left list uses 0; this local list and adapter
							// shadow the fields, so the left-side state is left alone.
							List<Classification> list = (List<Classification>) obj;
							ClassificationAdapter2 classifiAdapter = new ClassificationAdapter2(
									AllClassifiActivity.this, list,1);
							listViewClassifiDetail.setAdapter(classifiAdapter);
							classifiAdapter
									.setOnItemClickListener(AllClassifiActivity.this);
						}
					}
				});
	}
}
