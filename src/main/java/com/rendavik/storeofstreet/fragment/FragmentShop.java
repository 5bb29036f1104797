/*
 * Builds the shop home screen: a pull-to-refresh product list whose header view holds a banner
 * pager, a recommended-category grid, a zone grid and a red-packet badge. refresh() starts five
 * loads. Banner and category results go to the listener handed in by the base class and are drawn
 * in setDataToView by tag. Zone, red-packet and product results are applied by their own
 * callbacks. initOtherViews must run before any result arrives, since every callback writes into
 * views it looks up, and the product callback appends pages into newsProduct, which the list
 * adapter shares.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.BaseListViewFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyGridView;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.VipStoreActivity;
import com.rendavik.storeofstreet.adapter.ClassificationAdapter;
import com.rendavik.storeofstreet.adapter.FirstPageSalesAdapter;
import com.rendavik.storeofstreet.adapter.ProductAdapter2;
import com.rendavik.storeofstreet.domain.Banner;
import com.rendavik.storeofstreet.domain.Classification;
import com.rendavik.storeofstreet.domain.FirstPageSales;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.interf.BannerEvent;
import com.rendavik.storeofstreet.internet.GetRecommendClassifi;
import com.rendavik.storeofstreet.internet.GetShopBanner;
import com.rendavik.storeofstreet.internet.GetShopBottomData;
import com.rendavik.storeofstreet.internet.GetZoneList;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;
import com.rendavik.storeofstreet.second.RedBagNoteActivity;
import com.rendavik.storeofstreet.second.SearchActivity;
import com.rendavik.storeofstreet.utils.BannerUtils;
import com.rendavik.storeofstreet.views.WRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShop<T> extends BaseListViewFragment implements
		View.OnClickListener {

	private static final String RECOMMEND_TO_YOU = "RECOMMEND_TO_YOU";
	private static final String NEWEAST_PRODUCT = "NEWEAST_PRODUCT";

	private EditText editTextSearch;
	private ImageView imageViewSearch;
	private MyGridView myGridView;
	private MyGridView myGridView2;
	private ViewPager viewpager;
	private LinearLayout indicator;
	private Spinner spinnerSearchType;
	private String searchType;
	private BannerUtils bannerUtils;
	View rlViewPager;
	
	
	private RelativeLayout rlRedBag;
	private ImageView imageViewRedBag;
	private TextView textViewRedBagNumber;

	List<Product> newsProduct = new ArrayList<Product>();
	ProductAdapter2 newsproductAdapter;

	/**
	 * Gives the base class the refreshable list, which initOtherViews later fills with the header
	 * and product adapter.
	 */
	@Override
	public WRefreshListView initScrollView(View v) {
		return (WRefreshListView) v.findViewById(R.id.iv_content);
	}

	@Override
	public void refresh(final GetDataSuccessListener getDataSuccessListener) {
		// Banner and category results go to the base listener; product, red-packet and zone loads
		// use their own callbacks.
		initBannerData(getDataSuccessListener);
		initClassificationData(getDataSuccessListener);
		initButtomData();
		initRedBagNumber();
		initZoneData();
	}

	@Override
	public void loadMoreData(int pageIndex,
			final GetDataSuccessListener getDataSuccessListener) {

		// The pageIndex argument is not passed on; initButtomData reads the inherited pageIndex
		// field instead.
		initButtomData();

	}

	@Override
	public void setDataToView(String tag, Object data) {
		// A null result is ignored. Results are told apart only by tag: "banner", or the category
		// request URL itself.
		if (data != null) {
			if ("banner".equals(tag)) {
				List<Banner> listBanner = (List<Banner>) data;
				// An empty banner list returns early, so the pager area keeps its layout
				// visibility and bannerUtils stays null.
				if (listBanner.size() <= 0) {
					return;
				}
				rlViewPager.setVisibility(View.VISIBLE);
				// Replacing bannerUtils is what lets onStart/onStop start and stop the auto-scroll
				// for the current banner set.
				bannerUtils=new BannerUtils<Banner>(getActivity(), bannerEvent, listBanner, viewpager, indicator, true);
			}

			if ("http://service.shop.example/WebService_Shopping.asmx/Shopping2GetRecommendCategory".equals(tag)) {
				List<Classification> classifications = (List<Classification>) data;
				// One blank category is appended after the server list, so the grid always shows
				// one more cell than the server returned.
				Classification classification = new Classification("", "", "");
				classifications.add(classification);
				ClassificationAdapter adapter = new ClassificationAdapter<Classification>(
						getActivity(), classifications);
				myGridView.setAdapter(adapter);
			}

		}
	}

	@Override
	public void addItems(Object items) {
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup mContainer) {
		return inflater.inflate(R.layout.fragment_shop2, null);
	}

	@Override
	public void initOtherViews(View mView) {
		//1.这一步是将布局加入到Header中去
		View headerView = View.inflate(getActivity(), R.layout.fragment_shop,
				null);
		// The search spinner and box come from the fragment body (mView); the other widgets come
		// from the list header.
		spinnerSearchType = (Spinner) mView
				.findViewById(R.id.spinnerSearchType);
		editTextSearch = (EditText) mView.findViewById(R.id.editTextSearch);
		imageViewSearch = (ImageView) headerView
				.findViewById(R.id.imageViewSearch);
		
		
		rlViewPager=headerView.findViewById(R.id.rlViewPager);
		viewpager = (ViewPager) headerView.findViewById(R.id.viewpager);
		indicator = (LinearLayout) headerView.findViewById(R.id.indicator);
		myGridView = (MyGridView) headerView.findViewById(R.id.myGridView);
		// Both grids sit inside the list header and are made non-focusable.
		myGridView.setFocusable(false);
		
		rlRedBag = (RelativeLayout) headerView.findViewById(R.id.rlRedBag);
		editTextSearch.setOnClickListener(this);

		//重置高度，保证数据在header下方
		int height = DensityUtils.getScreenH(getActivity())
				- DensityUtils.dip2px(getActivity(), 115);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		mPullRefreshScrollView.setLayoutParams(lp);

		/**
		 * 搜索类型选择
		 */
		spinnerSearchType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Holds the selected position as a string, e.g. "2" for the third entry.
						searchType = position + "";
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		


		//2.将下面的商品数据加入到绑定了Header的AbsListView中去
		// 新品
		newsproductAdapter = new ProductAdapter2(
				getActivity(), newsProduct);
		// The header is attached before the adapter is set, so product rows render below the
		// banner and grids.
		mPullRefreshScrollView.getRefreshableView().addHeaderView(headerView);
		mPullRefreshScrollView.setAdapter(newsproductAdapter);

		
		
		
		imageViewRedBag = (ImageView) headerView
				.findViewById(R.id.imageViewRedBag);
		textViewRedBagNumber = (TextView) headerView
				.findViewById(R.id.textViewRedBagNumber);
		
		
		myGridView2 = (MyGridView) headerView.findViewById(R.id.myGridView2);
		myGridView2.setFocusable(false);
		imageViewRedBag.setOnClickListener(this);
		
		

	}

	@Override
	public void onClick(View v) {
		// Tapping the search box opens the search screen rather than editing in place. Tapping the
		// red-packet icon opens its notes.
		switch (v.getId()) {
		case R.id.editTextSearch:
			Tools.startActivity(getActivity(), SearchActivity.class);
			break;
		case R.id.imageViewRedBag:
			Tools.startActivity(getActivity(), RedBagNoteActivity.class);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取顶区域广告数据
	 * */
	private void initBannerData(final GetDataSuccessListener getDataSuccessListener) {

		// Requests banner ads with fixed AdType and ZoneId values. The result reaches the base
		// listener.
		Map<String, String> params = new HashMap<String, String>();
		params.put("AdType", "11");
		params.put("ZoneId", "0");
		GetShopBanner banner = new GetShopBanner(getActivity(),"http://service.shop.example/WebService_Shopping.asmx/Shopping1GetAdvert", params);
		banner.setOnGetDataSuccessListener(getDataSuccessListener);
	}

	/**
	 * 获取推荐分类数据
	 * */
	private void initClassificationData(final GetDataSuccessListener getDataSuccessListener) {
		GetRecommendClassifi classifi = new GetRecommendClassifi(getActivity(),
				"http://service.shop.example/WebService_Shopping.asmx/Shopping2GetRecommendCategory", null);
		classifi.setOnGetDataSuccessListener(getDataSuccessListener);
	}

	/***
	 * 获取底区域数据
	 * */
	private void initButtomData() {

		// Page 1 asks for "Recommend" products and later pages ask for "New" ones. From page 2 on,
		// the server page number is one less: page 1 sends 1, page 2 sends 1, page 3 sends 2.
		String proType ;
		if (pageIndex == 1) {
			proType = "Recommend";
		} else {
			proType = "New";
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("ProType", proType);
		int selectIndex=pageIndex;
		if(pageIndex>1){
			selectIndex--;
		}
		params.put("pageindex", selectIndex+"");
		params.put("pagesize", "20");
		GetShopBottomData buttomData = new GetShopBottomData(getActivity(),"http://service.shop.example/WebService_Shopping.asmx/Shopping6GetIndexProductList", params);
		buttomData.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			
			@Override
			public void onGetDataSuccess(String tag, Object data) {
				// The pull-to-refresh spinner is stopped even when data is null.
				mPullRefreshScrollView.onRefreshComplete();
				if (data != null) {
					ArrayList<Product> products = (ArrayList<Product>) data;
					// pageIndex is read when the reply arrives. On page 1 the old rows are
					// cleared; on any other page the new rows are appended.
					if(pageIndex==1)
					{
						newsProduct.clear();						
					}
					newsProduct.addAll(products);					
					newsproductAdapter.notifyDataSetChanged();
				}
				
			}
		});
	}

	/**
	 * Draws and handles taps for banner pages. Each callback casts list items to Banner.
	 */
	BannerEvent bannerEvent = new BannerEvent() {
		
		@Override
		public <T> void disPlayBannerImages(List<T> listBanner, int position, ImageView imageView) {
			
			String imageUrl = ((Banner) listBanner.get(position)).getBannerImageUrl();
			// An empty image path is skipped. Any other path is appended to the image host.
			if(!"".equals(imageUrl)){
				ImageLoader.getInstance().displayImage("http://img.shop.example/"+imageUrl, imageView);
			}
			
		}
		
		@Override
		public <T> void clickPic(List<T> listBanner, int position, ImageView imageView) {
			String bannerType = ((Banner) listBanner.get(position)).getBannerId();
			String id = ((Banner) listBanner.get(position)).getStoreOrProductId();
			Intent intent = new Intent();
			// A banner id of "0" opens the store screen with the id as storeId. Every other value
			// opens product details with it as productId.
			if ("0".equals(bannerType)) {
				intent.setClass(getActivity(), VipStoreActivity.class);
				intent.putExtra("storeId", id);				
				startActivity(intent);			

			} else {
				Intent mIntent2 = new Intent(getActivity(), CommonProductDetailsActivity.class);
				mIntent2.putExtra("productId", id);
				startActivity(mIntent2);

				
			}

		}
	};
	
	
	@Override
	public void onStop() {
		super.onStop();
		// bannerUtils is null until a non-empty banner list has arrived, so the timer is only
		// touched once banners exist.
		if (bannerUtils != null) {
			bannerUtils.stopTimerShow();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (bannerUtils != null) {
			bannerUtils.startTimerShow();
		}
	}
	
	
	private void initZoneData() {
		String url = "http://service.shop.example/WebService_Shopping.asmx/Shopping6GetZoneList";
		Map<String, String> params = new HashMap<String, String>();
		params.put("ParentID", "0");
		GetZoneList list = new GetZoneList(getActivity(), url, params);
		list.setOnGetDataSuccessListener(new GetDataSuccessListener() {

			@Override
			public void onGetDataSuccess(String tag, Object data) {
				// Each zone cell is half the screen width minus the padding1_5 gap, at a 320:191
				// aspect. For example, 1080px wide with a 30px gap gives 525px width and 313px
				// height after the int cast.
				List<FirstPageSales> inf=(List<FirstPageSales>) data;
				float distance = getResources().getDimension(
						R.dimen.padding1_5);
				float pictureWidth = (DensityUtils.getScreenW(getActivity()) - distance)/2;
				float pictureHeight = 191*pictureWidth/320;
				FirstPageSalesAdapter firstPageSalesAdapter = new FirstPageSalesAdapter(getActivity(),inf,(int)pictureWidth,(int)pictureHeight);
				myGridView2.setAdapter(firstPageSalesAdapter);
			}
		});
	}
	
	
	
	/**
	 * 获取红包信息
	 */
	private void initRedBagNumber() {
		String url = "http://service.shop.example/WebService_Shopping.asmx/Shopping5GetRedPackageNum";
		Map<String, String> params = new HashMap<String, String>();
		// No parameters are sent. The reply is handled in pullJson.
		VolleyPost thread = new VolleyPost(getActivity(), url, params) {

			@Override
			protected void pullJson(String json) {
				if (json != null) {
					try {
						JSONArray array = new JSONArray(json);
						// Reads "Num" from the first object of the returned array. A malformed
						// reply is only printed.
						JSONObject o = array.getJSONObject(0);
						String number=o.getString("Num");
						// The badge container is shown only when the count is not "0", but the
						// text is set in every case.
						if (!"0".equals(number)) {
							rlRedBag.setVisibility(View.VISIBLE);
						}
						textViewRedBagNumber.setText(number);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}}	
			@Override
			protected String getPageIndex() {
				return null;
			}
		};
		

	}
	
}
