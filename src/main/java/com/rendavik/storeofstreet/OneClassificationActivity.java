/*
 * Shows stores or products for one category, with two tabs whose fragments share one container and
 * popups that filter by category and by street or distance. Intent extras seed the filter fields,
 * using "-1" or "" when missing, before initViews picks the starting tab and starts two network
 * loads that build the popups. Each popup reports a pick through click, which rewrites the public
 * filter fields and title, then re-runs inittitle and initData on the visible fragment. The popup
 * fields stay null until their loads answer.
 */
package com.rendavik.storeofstreet;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.fragment.second.FragmentOneClassificationProducts;
import com.rendavik.storeofstreet.fragment.second.FragmentOneClassificationStores;
import com.rendavik.storeofstreet.interf.ItemClick;
import com.rendavik.storeofstreet.internet.GetAreaList;
import com.rendavik.storeofstreet.internet.GetStreetInfo;
import com.rendavik.storeofstreet.second.SearchActivity;
import com.rendavik.storeofstreet.utils.MyPopuwindow;
import com.rendavik.storeofstreet.utils.MypopuwindowArea;
import com.rendavik.storeofstreet.utils.MypopuwindowTwo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneClassificationActivity extends BaseActivity implements ItemClick
{
	private TextView textViewProduct, textViewStore;
	private FragmentManager fm;
	private String productOrStore;
	private FragmentOneClassificationStores fragmentStore;
	private FragmentOneClassificationProducts fragmentProduct;
	/**
	 * Public and filled in asynchronously by the network callbacks, so each stays null until its
	 * request succeeds.
	 */
	public MyPopuwindow myPopuwindowSelect, myPopuwindowSort;
	public MypopuwindowArea myPopuwindowArea;
	public MypopuwindowTwo mypopuwindowTwo;
	/**
	 * Always two entries: index 0 holds the street or distance label and index 1 the category
	 * label, both rewritten in click.
	 */
	public String[] title;
	/**
	 * "-1" marks a filter with no value, and the intent defaults and click both fall back to it.
	 */
	public String classifyId, keywords, areaId = "-1", distance = "-1";
	private String leftCateId;
	/**
	 * Starts at -1 so the first setTabSelection call always runs; 0 is the store tab and 1 the
	 * product tab.
	 */
	int currentindex = -1;

	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.activity_oneclassification);
		// A missing or empty extra becomes "-1", so later code can compare classifyId without a
		// null check.
		classifyId = getIntent().getStringExtra("classifiId");
		if (TextUtils.isEmpty(classifyId))
		{
			classifyId = "-1";
		}
		keywords = getIntent().getStringExtra("keywords");
		if (TextUtils.isEmpty(keywords))
		{
			keywords = "";
		}
		productOrStore = getIntent().getStringExtra("productOrStore");
		fm = getSupportFragmentManager();
		String classifyname = getIntent().getStringExtra("classifyname");
		// With no category name the second title slot shows the generic "分类" label instead.
		if (classifyname == null || classifyname.equals(""))
		{
			title = new String[] { "道路", "分类" };
		} else
		{
			title = new String[] { "道路", classifyname };
		}
		// leftCateId decides in initClassifiData whether a top-level category is preselected; "-1"
		// means none.
		leftCateId = getIntent().getStringExtra("leftCateId");
		if (TextUtils.isEmpty(leftCateId))
		{
			leftCateId = "-1";
		}
	}

	@Override
	public void initViews()
	{
		textViewProduct = (TextView) findViewById(R.id.textViewProduct);
		textViewStore = (TextView) findViewById(R.id.textViewStore);
		// The literal is compared first, so a null productOrStore falls through to the store tab.
		if ("product".equals(productOrStore))
		{
			textViewProduct
					.setBackgroundResource(R.drawable.bg_round_corner_right_selected);
			textViewStore
					.setBackgroundResource(R.drawable.bg_round_corner_left_selected_not);
			setTabSelection(1);
		} else
		{
			textViewProduct
					.setBackgroundResource(R.drawable.bg_round_corner_right_selected_not);
			textViewStore
					.setBackgroundResource(R.drawable.bg_round_corner_left_selected);
			setTabSelection(0);
		}
		// Both loads are asynchronous, so the popups may not exist yet when this returns.
		initClassifiData();
		initAreaData();
	}

	@Override
	public void initData()
	{

	}

	@Override
	public void afterViewCreated()
	{

	}

	public void back(View v)
	{
		this.finish();
	}

	/**
	 * setBackground is an API 16 call, so the NewApi lint check is suppressed here and in
	 * lookStore.
	 */
	@SuppressLint("NewApi")
	public void lookProduct(View v)
	{
		textViewProduct.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_right_selected));
		textViewStore.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_left_selected_not));
		setTabSelection(1);
	}

	@SuppressLint("NewApi")
	public void lookStore(View v)
	{
		textViewProduct.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_right_selected_not));
		textViewStore.setBackground(getResources().getDrawable(
				R.drawable.bg_round_corner_left_selected));
		setTabSelection(0);
	}

	private void setTabSelection(int position)
	{
		// Picking the tab already shown does nothing, so a repeated tap neither rebuilds nor
		// reloads the fragment.
		if (currentindex != position)
		{
			FragmentTransaction transition = fm.beginTransaction();
			// 隐藏所有Fragment
			hideFragments(transition);
			switch (position)
			{
				case 0:
					// A new fragment is only added, while an existing one is shown and
					// re-initialised, because click refreshes only the visible fragment and this
					// one may be stale.
					if (fragmentStore == null)
					{
						fragmentStore = new FragmentOneClassificationStores();
						transition.add(R.id.llContent, fragmentStore);
					} else
					{
						transition.show(fragmentStore);
						fragmentStore.inittitle();
						fragmentStore.initData();
					}
					break;
				case 1:
					if (fragmentProduct == null)
					{
						fragmentProduct = new FragmentOneClassificationProducts();
						transition.add(R.id.llContent, fragmentProduct);
					} else
					{
						transition.show(fragmentProduct);
						fragmentProduct.inittitle();
						fragmentProduct.initData();
					}
					break;
				default:
					break;
			}
			// Recorded before commit so that click refreshes the right fragment once this tab is
			// visible.
			currentindex = position;
			transition.commit();
		}
	}

	private void hideFragments(FragmentTransaction transition)
	{
		if (fragmentProduct != null)
		{
			transition.hide(fragmentProduct);
		}
		if (fragmentStore != null)
		{
			transition.hide(fragmentStore);
		}
	}

	public void search(View view)
	{
		Tools.startActivity(this, SearchActivity.class);
	}

	/**
	 * Requests the top-level categories (pid "0") for the first list of the category popup.
	 */
	private void initClassifiData()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", "0");
		params.put("MetaType", "3");
		final GetAreaList getAllClassifi = new GetAreaList(this,
				"http://service.shop-app.example/WebService_Shopping.asmx/Shopping3GetMoreCategory", params);
		getAllClassifi.setOnGetDataSuccessListener(new GetDataSuccessListener()
		{
			@Override
			public void onGetDataSuccess(String TypeFlag, Object datas)
			{
				if (datas != null)
				{
					List<Map<String, String>> mapsClassify = (List<Map<String, String>>) datas;
					// With no preselected top-level category, the popup gets only the first list,
					// and its second list fills in on a later left click.
					if (leftCateId.equals("-1"))
					{
						mypopuwindowTwo = new MypopuwindowTwo(
								OneClassificationActivity.this, mapsClassify);
						mypopuwindowTwo
								.setOnPopItemClickListener(OneClassificationActivity.this);
					} else
					{
						// Marks the first row whose id equals leftCateId as checked, builds the
						// popup from that list, then asks for its children. If no row matches, no
						// popup is created.
						for (int i = 0; i < mapsClassify.size(); i++)
						{
							if (mapsClassify.get(i).get("id") != null
									&& mapsClassify.get(i).get("id")
											.equals(leftCateId))
							{
								mapsClassify.get(i).put("checked", "1");
								Map<String, String> params = new HashMap<String, String>();
								params.put("pid", leftCateId);
								params.put("MetaType", "3");
								mypopuwindowTwo = new MypopuwindowTwo(
										OneClassificationActivity.this,
										mapsClassify);
								mypopuwindowTwo
										.setOnPopItemClickListener(OneClassificationActivity.this);
								// The child request uses pid leftCateId. Its reply marks the row
								// matching classifyId and fills the popup's second list.
								final GetAreaList getAllClassifi2 = new GetAreaList(
										OneClassificationActivity.this,
										"http://service.shop-app.example/WebService_Shopping.asmx/Shopping3GetMoreCategory",
										params);
								getAllClassifi2
										.setOnGetDataSuccessListener(new GetDataSuccessListener()
										{
											@Override
											public void onGetDataSuccess(
													String TypeFlag,
													Object datas)
											{
												if (datas != null)
												{
													List<Map<String, String>> mapsClassify = (List<Map<String, String>>) datas;
													for (int j = 0; j < mapsClassify
															.size(); j++)
													{
														if (mapsClassify.get(j)
																.get("id") != null
																&& mapsClassify
																		.get(j)
																		.get("id")
																		.equals(classifyId))
														{
															mapsClassify
																	.get(j)
																	.put("checked",
																			"1");
															// Only the first child with a matching id gets
															// "checked".
															break;
														}
													}
													mypopuwindowTwo
															.setSecondListViewData(
																	OneClassificationActivity.this,
																	mapsClassify);
												}
											}
										});
								// Stops the scan after the first match so only one child request
								// is sent.
								return;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Builds the area popup from the street list plus four fixed distance rows (1km, 3km, 5km,
	 * 10km), each with an empty id.
	 */
	private void initAreaData()
	{
		Map<String, String> param1 = new HashMap<String, String>();
		param1.put("id", "");
		param1.put("name", "1km");
		Map<String, String> param2 = new HashMap<String, String>();
		param2.put("id", "");
		param2.put("name", "3km");
		Map<String, String> param3 = new HashMap<String, String>();
		param3.put("id", "");
		param3.put("name", "5km");
		Map<String, String> param4 = new HashMap<String, String>();
		param4.put("id", "");
		param4.put("name", "10km");
		final List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
		maps.add(param1);
		maps.add(param2);
		maps.add(param3);
		maps.add(param4);
		GetStreetInfo getStreetInfo = new GetStreetInfo(this,
				"http://service.shop-app.example/WebService_StreetImage.asmx/GetStreetInfo", null);
		getStreetInfo.setOnGetDataSuccessListener(new GetDataSuccessListener()
		{
			@Override
			public void onGetDataSuccess(String TypeFlag, Object datas)
			{
				// The reply goes into the popup as is, with a "附近" row inserted at index 0 ahead
				// of the streets.
				List<Map<String, String>> listStreetInfo = (List<Map<String, String>>) datas;
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", "");
				params.put("name", "附近");
				listStreetInfo.add(0, params);
				myPopuwindowArea = new MypopuwindowArea(
						OneClassificationActivity.this, listStreetInfo, "area",
						maps);
				myPopuwindowArea
						.setOnPopItemClickListener(OneClassificationActivity.this);
			}
		});
	}

	/**
	 * whitch names the popup ("classify" or "area") and leftOrRight names the list or row kind.
	 * For example, a right-list pick with id "12" and label "X" sets classifyId to "12" and
	 * title[1] to "X", then refreshes the visible fragment.
	 */
	@Override
	public void click(int current, String select, String id, String whitch,
			String leftOrRight)
	{
		if ("classify".equals(whitch))
		{
			// A left-list pick only loads that category's children into the second list and
			// returns. The filters, title and fragments stay as they are until a right-list pick.
			if ("left".equals(leftOrRight))
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("pid", id);
				params.put("MetaType", "3");
				final GetAreaList getAllClassifi2 = new GetAreaList(
						OneClassificationActivity.this,
						"http://service.shop-app.example/WebService_Shopping.asmx/Shopping3GetMoreCategory", params);
				getAllClassifi2
						.setOnGetDataSuccessListener(new GetDataSuccessListener()
						{
							@Override
							public void onGetDataSuccess(String TypeFlag,
									Object datas)
							{
								if (datas != null)
								{
									List<Map<String, String>> mapsClassify = (List<Map<String, String>>) datas;
									mypopuwindowTwo.setSecondListViewData(
											OneClassificationActivity.this,
											mapsClassify);
								}
							}
						});
				return;
			} else if ("right".equals(leftOrRight))
			{
				classifyId = id;
			}
			// Runs for every classify pick that is not a left click, so any other leftOrRight
			// value changes only the label.
			title[1] = select;
		}
		if ("area".equals(whitch))
		{
			// Every area pick clears distance first, so a street pick never keeps an earlier
			// distance.
			distance = "-1";
			// An empty leftOrRight marks a street row, which sets areaId. Any other value means a
			// distance row, whose label becomes the distance, e.g. "附近" + "3km" gives the title
			// "附近3km". areaId is cleared in that case.
			if ("".equals(leftOrRight))
			{
				areaId = id;
				title[0] = select;
			} else
			{
				areaId = "-1";
				distance = select;
				title[0] = "附近" + select;
			}
		}
		// Only the fragment currently shown is refreshed. At -1, before any tab is chosen, nothing
		// happens.
		switch (currentindex)
		{
			case 0:
				fragmentStore.inittitle();
				fragmentStore.initData();
				break;
			case 1:
				fragmentProduct.inittitle();
				fragmentProduct.initData();
				break;
			default:
				break;
		}
	}

}
