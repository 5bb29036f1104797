/*
 * Shows a pull-to-refresh list of stores for one first-level category inside
 * OneClassificationActivity, with a banner carousel and a list-empty view in the list header, and
 * area, classify, sort and select bars above it. initOtherViews builds the views, requests the
 * banners and creates the sort and select popups and the adapter. refresh and loadMoreData go
 * through initListViewData, which reads the keywords, area, distance and category from the host
 * activity and the location from MyApplication. Results are appended to the single shared list
 * through setDataToView or addItems. A popup choice updates sortId or the filter flags and the
 * titles, then calls initData to reload, while a progress dialog covers each request.
 */
package com.rendavik.storeofstreet.fragment.second;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.BaseListViewFragment;
import com.rendavik.app.base.MyApplication;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.ViewClickListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.OneClassificationActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.VipStoreActivity;
import com.rendavik.storeofstreet.adapter.StoreAdapter;
import com.rendavik.storeofstreet.domain.Banner;
import com.rendavik.storeofstreet.domain.StoreInfo;
import com.rendavik.storeofstreet.interf.BannerEvent;
import com.rendavik.storeofstreet.interf.ItemClick;
import com.rendavik.storeofstreet.internet.GetOneClassifiStores;
import com.rendavik.storeofstreet.internet.GetShopBanner;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;
import com.rendavik.storeofstreet.utils.BannerUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.MyPopuwindow;
import com.rendavik.storeofstreet.views.WRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一级分类下点“商户”
 */
public class FragmentOneClassificationStores extends BaseListViewFragment
		implements View.OnClickListener, ItemClick {

	/**
	 * Wraps the same list instance the fragment fills, so every append must be followed by
	 * notifyDataSetChanged.
	 */
	private StoreAdapter adapter;
	private List<StoreInfo> list = new ArrayList<StoreInfo>();// 商户列表
	private ViewPager viewpager;// 轮播banner控件
	private LinearLayout indicator;// viewpager下的小点
	private RelativeLayout rlViewPager;// viewpager父布局
	/**
	 * Lives in the list header; its context is also used for the toast and the progress dialog.
	 */
	View nocontent;

	private TextView textViewArea;
	private TextView textViewClassify;
	private TextView textViewSort;
	private TextView textViewSelect;

	private MyApplication app;

	private MyPopuwindow myPopuwindowSort;// 排序的popupWindon
	/**
	 * Sent as orderBy and replaced by the id of the chosen sort popup item ("1" to "3").
	 */
	private String sortId = "1";// 排序的id

	private MyPopuwindow myPopuwindowSelect;// 筛选的popupWindon
	String sorttitle = "智能排序";// 排序的title
	String selecttitle = "筛选";// 筛选的title

	/**
	 * The three filter flags are "0" or "1"; a select choice of id 1, 2 or 3 leaves exactly one of
	 * them at "1".
	 */
	private String onlyActivity = "0";// 筛选的只看活动
	private String onlyNewStore = "0";// 筛选的只看新开张的店铺
	private String onlyCoupon = "0";// 筛选的 只看有优惠券

	/**
	 * Created lazily and set back to null on stop, so each start after a stop builds a new dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	public WRefreshListView initScrollView(View v) {
		// The cast relies on iv_content in this fragment's layout being a WRefreshListView.
		return (WRefreshListView) v.findViewById(R.id.iv_content);
	}

	@Override
	public void initOtherViews(View rootView) {
		// Inflated apart from rootView, so the banner and nocontent scroll with the list, while
		// the four bar text views come from rootView and stay fixed.
		View headerView = View
				.inflate(getActivity(),
						R.layout.fragment_one_classification_stores, null);
		viewpager = (ViewPager) headerView.findViewById(R.id.viewpager);
		indicator = (LinearLayout) headerView.findViewById(R.id.indicator);
		rlViewPager = (RelativeLayout) headerView.findViewById(R.id.rlViewPager);
		textViewArea = (TextView) rootView.findViewById(R.id.textViewArea);
		textViewClassify = (TextView) rootView
				.findViewById(R.id.textViewClassify);
		textViewSort = (TextView) rootView.findViewById(R.id.textViewSort);
		textViewSelect = (TextView) rootView.findViewById(R.id.textViewSelect);
		nocontent = (View) headerView.findViewById(R.id.nocontent);

		// 设置下拉刷新模式
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// List height is the screen height minus 105dp; for example a 1920px screen where 105dp is
		// 315px gives 1605px.
		int contentHeight = DensityUtils.getScreenH(getActivity())
				- DensityUtils.dip2px(getActivity(), 105);
		LinearLayout.LayoutParams listlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, contentHeight);
		mPullRefreshScrollView.setLayoutParams(listlp);
		ViewGroup.LayoutParams lp = rlViewPager.getLayoutParams();
		// Banner height is a third of the screen width, e.g. 1080px wide gives 360px; the params
		// object is changed in place.
		lp.height = DensityUtils.getScreenW(getActivity()) / 3;
        initBannerData(new GetDataSuccessListener() {
            @Override
            public void onGetDataSuccess(String methodName, Object object) {
                // Only the "banner" result is handled; an empty list hides the banner area but
                // BannerUtils is still built with it.
                if ("banner".equals(methodName)) {
                    List<Banner> listBanner = (List<Banner>) object;
                    if (listBanner.size() > 0) {
                        rlViewPager.setVisibility(View.VISIBLE);
                    } else {
                        rlViewPager.setVisibility(View.GONE);
                    }
            // bannerEvent supplies image loading and click handling for each banner page.
            new BannerUtils<Banner>(getActivity(), bannerEvent,
                    listBanner, viewpager,
                    indicator, true);
        }
            }
        });
		textViewArea.setOnClickListener(this);
		textViewClassify.setOnClickListener(this);
		textViewSort.setOnClickListener(this);
		textViewSelect.setOnClickListener(this);

		initSortData();
		initSelectData();
		inittitle();

		// The callback's methodName carries the store id, which is forwarded as "storeId".
		adapter = new StoreAdapter(getActivity(), list, new ViewClickListener(){
			@Override
			public void onViewClick(String methodName, View view) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), VipStoreActivity.class);
				intent.putExtra("storeId", methodName);
				startActivity(intent);
			}
		});
		// The header is added before the adapter is set, which older ListView versions require.
		mPullRefreshScrollView.getRefreshableView().addHeaderView(headerView);
		mPullRefreshScrollView.setAdapter(adapter);// 设置适配器
	}

	@Override
	public void refresh(GetDataSuccessListener getDataSuccessListener) {
		// Restarts at page 1 and empties the list, notifying at once so stale rows disappear
		// before the new request answers.
		pageIndex = 1;
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		initListViewData(getDataSuccessListener);
	}

	@Override
	public void loadMoreData(int pageindex,
			GetDataSuccessListener getDataSuccessListener) {
		// The request reads the pageIndex field kept by the base class, not the pageindex
		// argument.
		initListViewData(getDataSuccessListener);

	}


	/**
	 * Area and classify labels come from the host's title array, with defaults for null entries;
	 * if the array itself is null those two keep their current text, while sort and select always
	 * show the stored titles.
	 */
	public void inittitle() {
		// Assumes the host is OneClassificationActivity and that title has at least two entries.
		OneClassificationActivity oneClassificationActivity = (OneClassificationActivity) getActivity();
		if (oneClassificationActivity.title != null) {
			textViewArea
					.setText(oneClassificationActivity.title[0] == null ? "道路"
							: oneClassificationActivity.title[0]);
			textViewClassify
					.setText(oneClassificationActivity.title[1] == null ? "分类"
							: oneClassificationActivity.title[1]);
		}
		textViewSort.setText(sorttitle);
		textViewSelect.setText(selecttitle);

	}

	@Override
	public void setDataToView(String methodName, Object object) {
		if (object != null) {
			// Only the store-list response is appended; any other methodName or a null object
			// leaves the list as is, but the dialog is still closed and the empty state updated.
			if ("http://service.shop.example/WebService_Shopping.asmx/Shopping10GetStoreList"
					.equals(methodName)) {
				list.addAll((List<StoreInfo>) object);
			}
		}
		stopProgressDialog();

		// After a refresh cleared the list, an empty result shows a toast and the nocontent view.
		if (list.size() == 0) {
			Tools.showToast(nocontent.getContext(), "没有找到相关的店铺");
			nocontent.setVisibility(View.VISIBLE);
		} else {
			nocontent.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addItems(Object obj) {
		// The dialog is closed before the null check, so it closes even when no data arrives.
		stopProgressDialog();
		if (obj != null) {
			List<StoreInfo> listStoreInfo = (List<StoreInfo>) obj;
			list.addAll(listStoreInfo);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		// Inflated without a parent; the caller decides where the view is attached.
		View view = inflater.inflate(
				R.layout.fragment_one_classification_stores2, null);
		return view;
	}

	/**
	 * AdType and ZoneId are fixed; the response reaches the listener, which checks for the
	 * "banner" method name.
	 */
	private void initBannerData(
			GetDataSuccessListener getDataSuccessListener) {

		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("AdType", "14");
		valuePairs.put("ZoneId", "0");
		String url = "http://service.shop.example/WebService_Shopping.asmx/Shopping1GetAdvert";
		GetShopBanner getClassifiBanner = new GetShopBanner(getActivity(), url,
				valuePairs);
		getClassifiBanner
				.setOnGetDataSuccessListener(getDataSuccessListener);
	}

	private void initListViewData(GetDataSuccessListener getDataSuccessListener) {
		// Re-read on every request so the current location is used.
		app = (MyApplication) getActivity().getApplication();

		OneClassificationActivity oneClassificationActivity = (OneClassificationActivity) getActivity();
		// Without a latitude no request is made and no dialog shown, so the cleared list stays
		// empty.
		if (app.lat != null) {
			startProgressDialog();
			Map<String, String> valuePairs = new HashMap<String, String>();// post动态获取要传递过来的数据
			String url = "http://service.shop.example/WebService_Shopping.asmx/Shopping10GetStoreList";
			valuePairs.put("keyWords", oneClassificationActivity.keywords);
			valuePairs.put("streetId", oneClassificationActivity.areaId);
			String dis = oneClassificationActivity.distance;
			// A "km" distance becomes meters by swapping the suffix for "000", e.g. "3km" becomes
			// "3000"; other values such as "500" pass unchanged.
			if (dis.endsWith("km")) {
				dis = dis.substring(0, dis.length() - 2) + "000";
			}
			valuePairs.put("meter", dis);
			valuePairs.put("category",
					oneClassificationActivity.classifyId);
			valuePairs.put("orderBy", sortId);
			valuePairs.put("longitude", app.lon);
			valuePairs.put("latitude", app.lat);
			valuePairs.put("filterActive", onlyActivity);
			valuePairs.put("filterNewStore", onlyNewStore);
			valuePairs.put("filterCoupons", onlyCoupon);
			// Pages hold 20 stores.
			valuePairs.put("pageIndex", String.valueOf(pageIndex));
			valuePairs.put("pageSize", "20");
			GetOneClassifiStores getOneClassifiStores = new GetOneClassifiStores(
					getActivity(), url, valuePairs);
			getOneClassifiStores
					.setOnGetDataSuccessListener(getDataSuccessListener);
		}
	}

	/**
	 * The three option ids map in click to the three filter flags; the "select" tag tells click
	 * which popup fired.
	 */
	private void initSelectData() {
		Map<String, String> valuePairs1 = new HashMap<String, String>();
		valuePairs1.put("id", "1");
		valuePairs1.put("name", "只看活动");
		Map<String, String> valuePairs2 = new HashMap<String, String>();
		valuePairs2.put("id", "2");
		valuePairs2.put("name", "新店开张");
		Map<String, String> valuePairs3 = new HashMap<String, String>();
		valuePairs3.put("id", "3");
		valuePairs3.put("name", "看优惠券");
		List<Map<String, String>> listDatas = new ArrayList<Map<String, String>>();
		listDatas.add(valuePairs1);
		listDatas.add(valuePairs2);
		listDatas.add(valuePairs3);
		myPopuwindowSelect = new MyPopuwindow(getActivity(), listDatas,
				"select");
		myPopuwindowSelect.setOnPopItemClickListener(this);

	}

	/**
	 * The chosen option's id becomes sortId; the "sort" tag marks the popup's clicks.
	 */
	private void initSortData() {
		Map<String, String> valuePairs1 = new HashMap<String, String>();
		valuePairs1.put("id", "1");
		valuePairs1.put("name", "智能排序");
		Map<String, String> valuePairs2 = new HashMap<String, String>();
		valuePairs2.put("id", "2");
		valuePairs2.put("name", "离我最近");
		Map<String, String> valuePairs3 = new HashMap<String, String>();
		valuePairs3.put("id", "3");
		valuePairs3.put("name", "评价最高");
		List<Map<String, String>> listDatas = new ArrayList<Map<String, String>>();
		listDatas.add(valuePairs1);
		listDatas.add(valuePairs2);
		listDatas.add(valuePairs3);
		myPopuwindowSort = new MyPopuwindow(getActivity(), listDatas, "sort");
		myPopuwindowSort.setOnPopItemClickListener(this);

	}

    @Override
    public void onClick(View v) {
        // Each bar toggles its popup: shown as a dropdown under that bar if hidden, dismissed if
        // showing. The area and classify popups belong to the host activity and are skipped while
        // null.
        OneClassificationActivity oneClassificationActivity = (OneClassificationActivity) getActivity();
        switch (v.getId()) {
            case R.id.textViewArea:
                if (oneClassificationActivity.myPopuwindowArea != null) {
                    if (!oneClassificationActivity.myPopuwindowArea.isShowing()) {

                        oneClassificationActivity.myPopuwindowArea.showAsDropDown(textViewArea, 0, 0);
                    } else {
                        oneClassificationActivity.myPopuwindowArea.dismiss();
                    }
                }
                break;
            case R.id.textViewClassify:
                if (oneClassificationActivity.mypopuwindowTwo != null) {
                    if (!oneClassificationActivity.mypopuwindowTwo.isShowing()) {

                        oneClassificationActivity.mypopuwindowTwo
                                .showAsDropDown(textViewClassify, 0, 0);
                    } else {
                        oneClassificationActivity.mypopuwindowTwo.dismiss();
                    }
                }
                break;
            case R.id.textViewSort:
                if (myPopuwindowSort != null) {
                    if (!myPopuwindowSort.isShowing()) {

                        myPopuwindowSort.showAsDropDown(textViewSort, 0, 0);
                    } else {
                        myPopuwindowSort.dismiss();
                    }
                }
                break;
            case R.id.textViewSelect:
                if (myPopuwindowSelect != null) {
                    if (!myPopuwindowSelect.isShowing()) {

                        myPopuwindowSelect.showAsDropDown(textViewSelect, 0, 0);
                    } else {
                        myPopuwindowSelect.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }
		

	@Override
	public void click(int position, String name, String id, String whitch, String leftOrRight) {
		// For sort, both the order id and the bar text follow the chosen item.
		if("sort".equals(whitch)){
			sortId = id;
			sorttitle = name;
		}
		// For select, id "2" for example sets the flags to "0", "1", "0"; an id outside 1 to 3
		// changes only the title.
		if("select".equals(whitch)){
			selecttitle = name;
			if("1".equals(id)){
				onlyActivity = "1";
				onlyNewStore = "0";
				onlyCoupon= "0";
			}
			if("2".equals(id)){
				onlyActivity = "0";
				onlyNewStore = "1";
				onlyCoupon= "0";
			}
			if("3".equals(id)){
				onlyActivity = "0";
				onlyNewStore = "0";
				onlyCoupon= "1";
			}
		}
		// Any popup click, whatever its source, refreshes the titles and reloads the list from the
		// first page.
		inittitle();
		initData();// 重新加载数据

	}
	/**
	 * Reuses the current dialog and only shows it if hidden, so back-to-back requests do not stack
	 * dialogs; outside touches do not cancel it.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(nocontent.getContext());
			progressDialog.setMessage("数据加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	/**
	 * Dropping the reference makes the next start create a fresh dialog.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * Both callbacks assume the banner list holds Banner objects.
	 */
	BannerEvent bannerEvent = new BannerEvent() {
		@Override
		public <T> void disPlayBannerImages(List<T> obj, int position, ImageView iv) {
			String image = ((Banner) obj.get(position)).getBannerImageUrl();
			// An empty image path is skipped, so that page's ImageView keeps what it had;
			// otherwise the path is appended to the image host.
			if (!"".equals(image)) {
				ImageLoader.getInstance().displayImage(
						"http://img.shop.example/" + image, iv);
			}
		}

		@Override
		public <T> void clickPic(List<T> listBanner, int position, ImageView iv) {
			String bannerType = ((Banner) listBanner.get(position)).getBannerId();// 获取id
			String id = ((Banner) listBanner.get(position))
					.getStoreOrProductId();// 商户id或者商品id
			Intent intent = new Intent();
			// A bannerId of "0" opens the store page with the id as "storeId"; any other value
			// opens product details with the same id as "productId".
			if ("0".equals(bannerType)) {
				// 商户id
				intent.setClass(getActivity(), VipStoreActivity.class);
				intent.putExtra("storeId", id);
				startActivity(intent);
			} else {
				// 商品id
				intent.setClass(getActivity(),
						CommonProductDetailsActivity.class);
				intent.putExtra("productId", id);
				startActivity(intent);
			}

		}
	};

}
