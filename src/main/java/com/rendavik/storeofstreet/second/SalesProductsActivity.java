/*
 * Shows one product zone as a banner carousel above a grid of products, for the zone id passed in
 * the Intent. onCreateThisActivity binds the views and reads the extras. refresh requests both the
 * banners and the first product page, and loadMoreData requests only a product page. Results come
 * back through setDataToView, which tells them apart by tag and replaces what is shown, or through
 * addItems, which appends to the grid. Every request opens a shared progress dialog and each
 * handled result closes it. Tapping a banner opens either a store page or a product detail page.
 */
package com.rendavik.storeofstreet.second;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.BaseScrollViewActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyGridView;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.VipStoreActivity;
import com.rendavik.storeofstreet.adapter.ProductAdapter;
import com.rendavik.storeofstreet.domain.Banner;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.interf.BannerEvent;
import com.rendavik.storeofstreet.internet.GetProductZoneData;
import com.rendavik.storeofstreet.internet.GetShopBanner;
import com.rendavik.storeofstreet.utils.BannerUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 不同的活动的产品页面
 */
public class SalesProductsActivity extends BaseScrollViewActivity {

	private TextView textViewTitle;
	private RelativeLayout rlViewPager;
	private ViewPager viewpager;
	private LinearLayout indicator;
	private MyGridView myGridViewProducts;
	private ProductAdapter productAdapter;
	/**
	 * Zone id from the "id" extra; it is sent as ZoneId for banners and as ZoneID for products.
	 */
	private String id;
	private String type;
	private String name;
	/**
	 * Backing list of the grid adapter; setDataToView replaces it and addItems appends to it, so a
	 * first page must arrive before any later page does.
	 */
	private List<Product> products;
	/**
	 * Sent as a string in every product request, so each page asks for 20 items.
	 */
	private String pageSize = "20";
	/**
	 * Null whenever no dialog is showing; stopProgressDialog resets it, so the next
	 * startProgressDialog builds a new one.
	 */
	private CustomProgressDialog progressDialog = null;

	public void back(View v) {
		finish();
	}

	public void search(View v) {
		Tools.startActivity(this, SearchActivity.class);
	}

	@Override
	public PullToRefreshScrollView initScrollView() {
		return (PullToRefreshScrollView) findViewById(R.id.scrollViewProducts);
	}

	@Override
	public void refresh(GetDataSuccessListener getDataSuccessListener) {

		// Both requests share this one dialog, so whichever result setDataToView handles first
		// dismisses it.
		startProgressDialog();

		// banner
		Map<String, String> map = new HashMap<String, String>();
		map.put("AdType", "12");
		map.put("ZoneId", id);
		String bannerUrl = "http://service.shop.example/WebService_Shopping.asmx/Shopping1GetAdvert";
		GetShopBanner getShopBanner = new GetShopBanner(this, bannerUrl, map);
		getShopBanner.setOnGetDataSuccessListener(getDataSuccessListener);

		// products
		String url_product = "http://service.shop.example/WebService_Shopping.asmx/Shopping7GetZoneProductList";
		Map<String, String> map_product = new HashMap<String, String>();
		map_product.put("ZoneID", id);
		// The page number is taken from the inherited pageIndex field and sent as a decimal
		// string.
		map_product.put("PageIndex", pageIndex + "");
		map_product.put("PageSize", pageSize);
		GetProductZoneData getProductZoneData = new GetProductZoneData(this,
				url_product, map_product);
		getProductZoneData.setOnGetDataSuccessListener(getDataSuccessListener);

	}

	@Override
	public void loadMoreData(int pageindex,
			GetDataSuccessListener getDataSuccessListener) {

		startProgressDialog();
		
		// products
		String url_product = "http://service.shop.example/WebService_Shopping.asmx/Shopping7GetZoneProductList";
		Map<String, String> map_product = new HashMap<String, String>();
		map_product.put("ZoneID", id);
		map_product.put("PageIndex", pageIndex + "");
		map_product.put("PageSize", pageSize);
		GetProductZoneData getProductZoneData = new GetProductZoneData(this,
				url_product, map_product);
		getProductZoneData.setOnGetDataSuccessListener(getDataSuccessListener);
	}

	@Override
	public void setDataToView(String tag, Object obj) {

		stopProgressDialog();
		
		// Product results are tagged with their request URL, so this string must match the one
		// used in refresh and loadMoreData exactly.
		if ("http://service.shop.example/WebService_Shopping.asmx/Shopping7GetZoneProductList"
				.equals(tag)) {
			// A new adapter is built over the new list, so a refresh drops any pages appended
			// earlier.
			products = (List<Product>) obj;
			productAdapter = new ProductAdapter(this, products);
			myGridViewProducts.setAdapter(productAdapter);
		}

		if ("banner".equals(tag)) {
			List<Banner> banners = (List<Banner>) obj;
			// The pager is only made visible when there is at least one banner; an empty or null
			// result leaves it as the layout set it.
			if (obj != null && banners.size() > 0) {
				rlViewPager.setVisibility(View.VISIBLE);
			}
			new BannerUtils<Banner>(this, bannerEvent, banners, viewpager,
					indicator, true);
		}
	}

	/**
	 * 将数据添加到集合中，刷新
	 */
	@Override
	public void addItems(Object obj) {

		stopProgressDialog();
		
		List<Product> list = (List<Product>) obj;
		// Appends in place to the list the adapter already holds, then tells the adapter to
		// redraw; this fails if no first page has set products.
		products.addAll(list);
		productAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_sales_products);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		rlViewPager = (RelativeLayout) findViewById(R.id.rlViewPager);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (LinearLayout) findViewById(R.id.indicator);
		myGridViewProducts = (MyGridView) findViewById(R.id.myGridViewProducts);
		myGridViewProducts.setFocusable(false);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		name = intent.getStringExtra("name");
		// The title is the "name" extra; id must also be present, because refresh sends it with
		// both requests.
		textViewTitle.setText(name);
	}

	@Override
	public void afterViewCreated() {
	}

	// 顶部广告
	BannerEvent bannerEvent = new BannerEvent() {
		/**
		 * 显示广告
		 */
		@Override
		public <T> void disPlayBannerImages(List<T> list, int position,
				ImageView iv) {
			List<Banner> banners = (List<Banner>) list;
			// Banner image paths are relative and get the image host prefixed before loading.
			ImageLoader.getInstance().displayImage(
					"http://img.shop.example/"
							+ banners.get(position).getBannerImageUrl(), iv);
		}

		/**
		 * 点击广告的事件
		 */
		@Override
		public <T> void clickPic(List<T> list, int position, ImageView iv) {

			String bannerType = ((Banner) list.get(position)).getBannerId();
			String id = ((Banner) list.get(position)).getStoreOrProductId();
			Intent intent = new Intent();
			// A banner id of "0" opens the store with the banner's target id as storeId; any other
			// value, null included, opens product details with the same id as productId.
			if ("0".equals(bannerType)) {
				intent.setClass(SalesProductsActivity.this,
						VipStoreActivity.class);
				intent.putExtra("storeId", id);
				startActivity(intent);
			} else {
				// 转到商品信息页面
				intent = new Intent(SalesProductsActivity.this,
						CommonProductDetailsActivity.class);
				intent.putExtra("productId", id);
				SalesProductsActivity.this.startActivity(intent);
			}

		}
	};
	
	
//一旦开始请求数据,就弹出对话框
private void startProgressDialog(){
      // The dialog is created lazily and reused until stopProgressDialog discards it.
      if (progressDialog == null){
    	  progressDialog = CustomProgressDialog.createDialog(this);
    	  progressDialog.setMessage("数据加载中...");
    	  progressDialog.setCanceledOnTouchOutside(false);
      }
      progressDialog.show();
}

//停止加载数据，对话框dismiss
private void stopProgressDialog(){
      // Safe to call with no dialog showing, which happens when both the banner and product
      // results arrive after one start.
      if (progressDialog != null){
    	  progressDialog.dismiss();
    	  progressDialog = null;
      }
}
}
