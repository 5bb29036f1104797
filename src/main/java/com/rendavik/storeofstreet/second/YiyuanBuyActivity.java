/*
 * Builds the one-yuan purchase home screen from three requests: a banner advert list, the three
 * newest published items, and a paged list of hot items. refresh sends all three with one shared
 * listener, and setDataToView tells the replies apart by tag: "banner" for adverts and the request
 * URL for each item list. Pull-up loading fetches further hot pages, and addItems appends them to
 * winProducts, so a first hot page must have arrived before any append. A progress dialog is shown
 * before each batch and closed by the first reply.
 */
package com.rendavik.storeofstreet.second;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.BaseScrollViewActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyGridView;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.DuoBaoAdapter;
import com.rendavik.storeofstreet.adapter.ZhongjiangAdapter1;
import com.rendavik.storeofstreet.domain.Banner;
import com.rendavik.storeofstreet.domain.WinProduct;
import com.rendavik.storeofstreet.interf.BannerEvent;
import com.rendavik.storeofstreet.internet.GetDuobaoList;
import com.rendavik.storeofstreet.internet.GetShopBanner;
import com.rendavik.storeofstreet.utils.BannerUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功效描述：ScrollView 下拉刷新 刷新所有控件，上拉加载更多 加载热门一元购数据。
 * 
 * 在 initData() 加载所有控件的数据 在 refresh() 刷新所有控件的数据
 * 
 */
public class YiyuanBuyActivity extends BaseScrollViewActivity {
	private RelativeLayout rlViewPagerYiyuan;
	private ViewPager viewpagerYiyuan;
	private LinearLayout indicatorYiyuan;
	private MyGridView myGridViewYiyuan;
	private MyGridView myGridViewDuobao;
	/**
	 * Page size for the hot list, sent as a string in both the refresh and the load-more requests.
	 */
	private String pageSize = "20";
	private DuoBaoAdapter duoBaoAdapter;
	/**
	 * Backing list of the hot-item adapter. It stays null until the first hot page arrives, and
	 * loadMoreData uses that to restart paging at page 1.
	 */
	private List<WinProduct> winProducts;
	private CustomProgressDialog progressDialog = null;
	private String name;
	private String id;
	private String type;
	BannerEvent bannerEvent = new BannerEvent() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> void disPlayBannerImages(List<T> beans, int position,
				ImageView image) {
			String url = ((Banner) beans.get(position)).getBannerImageUrl();
			// Banners with an empty image path get no image; any other path is joined to the image
			// host.
			if (!"".equals(url))
				ImageLoader.getInstance().displayImage("http://img.shopapi.example/" + url,
						image);
		}

		@Override
		public <T> void clickPic(List<T> beans, int position, ImageView image) {
			// Tapping a banner opens the product details, passing the banner's store-or-product id
			// as "duobaoid".
			String duobaoid = ((Banner) beans.get(position)).getStoreOrProductId();
			Intent intent = new Intent();
			intent.setClass(YiyuanBuyActivity.this, YiyuanBuyProductDetails.class);
			intent.putExtra("duobaoid", duobaoid);
			startActivity(intent);
		}
	};

	public void back(View view) {
		finish();
	}

	public void search(View view) {
		Tools.startActivity(this, SearchYiyuanProductActivty.class);
	}
	public void showAll(View view) {
		Tools.startActivity(this, AllWinProductActivity.class);
	}

	@Override
	public PullToRefreshScrollView initScrollView() {
		return (PullToRefreshScrollView) findViewById(R.id.scrollViewYiyuan);
	}
	@Override
	public void refresh(GetDataSuccessListener listener) {
		// All three requests below report to the same listener, and setDataToView sorts their
		// replies out by tag.
		startProgressDialog();
		Map<String, String> otherParams = new HashMap<String, String>();
		otherParams.put("AdType", "15");
		otherParams.put("ZoneId", "0");
		GetShopBanner getBanner = new GetShopBanner(this,
				"http://service.shopapi.example/WebService_Shopping.asmx/Shopping1GetAdvert",
				otherParams);
		getBanner.setOnGetDataSuccessListener(listener);

		String url_new = "http://service.shopapi.example/WebService_Shopping.asmx/Shopping12NewPublish";
		Map<String, String> map_new = new HashMap<String, String>();
		// The newest list is always the first page of three items, with product id "0".
		map_new.put("productId", "0");
		map_new.put("pageIndex", "1");
		map_new.put("pageSize", "3");

		GetDuobaoList getDuobaoList1 = new GetDuobaoList(this, url_new, map_new);
		getDuobaoList1.setOnGetDataSuccessListener(listener);

		String url_duobao = "http://service.shopapi.example/WebService_Shopping.asmx/Shopping13HotOneProduct";
		Map<String, String> map_duobao = new HashMap<String, String>();
		// The hot list uses the inherited pageIndex, which initData sets to 1 before the first
		// refresh.
		map_duobao.put("pageIndex", pageIndex + "");
		map_duobao.put("pageSize", pageSize);

		GetDuobaoList getDuobaoList2 = new GetDuobaoList(this, url_duobao,
				map_duobao);
		getDuobaoList2.setOnGetDataSuccessListener(listener);
	}

	@Override
	public void loadMoreData(int pageindex, GetDataSuccessListener listener) {
		startProgressDialog();
		// Paging follows the inherited pageIndex rather than the argument, and is reset to 1 while
		// no hot page has been received.
		if (winProducts == null) {
			pageIndex = 1;
		}
		String url_duobao = "http://service.shopapi.example/WebService_Shopping.asmx/Shopping13HotOneProduct";
		Map<String, String> map_duobao = new HashMap<String, String>();
		map_duobao.put("pageIndex", pageIndex + "");
		map_duobao.put("pageSize", pageSize);

		GetDuobaoList getDuobaoList2 = new GetDuobaoList(this, url_duobao,
				map_duobao);
		getDuobaoList2.setOnGetDataSuccessListener(listener);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initData() {
		pageIndex = 1;
		refresh(this);
	}

	@Override
	public void setDataToView(String tag, Object obj) {
		stopProgressDialog();
		if ("banner".equals(tag)) {// 设置广告栏
			// An empty list hides the banner strip, but BannerUtils is still built with it.
			List<Banner> listBanner = (List<Banner>) obj;
			if (listBanner.size() > 0) {
				rlViewPagerYiyuan.setVisibility(View.VISIBLE);
			} else {
				rlViewPagerYiyuan.setVisibility(View.GONE);
			}
			new BannerUtils<>(YiyuanBuyActivity.this, bannerEvent,
					listBanner, viewpagerYiyuan, indicatorYiyuan, true);
		}
		if ("http://service.shopapi.example/WebService_Shopping.asmx/Shopping12NewPublish".equals(tag)) {// 新品开抢
			List<WinProduct> winProducts_new = (List<WinProduct>) obj;
			ZhongjiangAdapter1 zhongjiangAdapter1 = new ZhongjiangAdapter1(
					YiyuanBuyActivity.this, winProducts_new);
			myGridViewYiyuan.setAdapter(zhongjiangAdapter1);
		}
		if ("http://service.shopapi.example/WebService_Shopping.asmx/Shopping13HotOneProduct".equals(tag)) {// 商品夺宝
			// Each hot reply through this path replaces both the list and the adapter, so a
			// refresh starts the grid over from its first page.
			winProducts = (List<WinProduct>) obj;
			duoBaoAdapter = new DuoBaoAdapter(this, winProducts);
			myGridViewDuobao.setAdapter(duoBaoAdapter);
		}

	}

	@Override
	public void addItems(Object obj) {
		stopProgressDialog();
		// Appends one more hot page to the list the adapter already shows. It relies on
		// setDataToView having stored winProducts and duoBaoAdapter first.
		List<WinProduct> items = (List<WinProduct>)obj;
		winProducts.addAll(items);
		duoBaoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_yiyuan);
		rlViewPagerYiyuan = (RelativeLayout) findViewById(R.id.rlViewPagerYiyuan);
		viewpagerYiyuan = (ViewPager) findViewById(R.id.viewpagerYiyuan);
		indicatorYiyuan = (LinearLayout) findViewById(R.id.indicatorYiyuan);
		myGridViewYiyuan = (MyGridView) findViewById(R.id.myGridViewYiyuan);
		myGridViewYiyuan.setFocusable(false);
		myGridViewDuobao = (MyGridView) findViewById(R.id.myGridViewDuobao);
		myGridViewDuobao.setFocusable(false);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		name = intent.getStringExtra("name");

	}

	@Override
	public void afterViewCreated() {

	}

	private void startProgressDialog() {
		// A dialog is created only when none is held, so repeated calls before any reply reuse the
		// same one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("数据加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
		}

		progressDialog.show();

	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			// Clearing the field turns later calls into no-ops, so only the first reply of a batch
			// closes the dialog, and the next batch creates a new one.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
