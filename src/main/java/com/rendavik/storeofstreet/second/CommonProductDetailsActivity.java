/*
 * Shows one product's detail screen as two draggable fragments, loads its data from the shop web
 * service, and opens cart, order, share, store and review screens from it. onCreate puts the
 * intent's product id into both fragments' arguments. getProductData then sends three separate
 * requests, and their callbacks fill the shared fields product, productSpecs and judgeList and
 * push the results into the upper fragment. currentSpec is one map shared with both spec popups.
 * userId is re-read from preferences in onResume, and an empty string means nobody is logged in,
 * so actions either go to LoginActivity or are skipped.
 */
package com.rendavik.storeofstreet.second;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.CommitOrder1Activity;
import com.rendavik.storeofstreet.JudgeListActivity;
import com.rendavik.storeofstreet.LoginActivity;
import com.rendavik.storeofstreet.MyCartShop1Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.VipStoreActivity;
import com.rendavik.storeofstreet.dialog.SharedPop;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.domain.ProductSpec;
import com.rendavik.storeofstreet.fragment.second.FragmentCommonProductDown;
import com.rendavik.storeofstreet.fragment.second.FragmentCommonProductUp;
import com.rendavik.storeofstreet.internet.GetProductSpecData;
import com.rendavik.storeofstreet.internet.GetStoreComments;
import com.rendavik.storeofstreet.internet.StoreJustDoSth;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.AddToShopCartOrBuyPopupWindow;
import com.rendavik.storeofstreet.utils.AddToShopCartOrBuyPopupWindow2;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.verticalslide.DragLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonProductDetailsActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set only by the basic-info response, so it stays null until that reply arrives or when it
	 * fails; the action methods check for this.
	 */
	private Product product;
	/**
	 * The empty string stands for a guest, and onResume replaces it with the stored login id.
	 */
	private String userId = "";
	View bottom;
	private String productId;
	private DragLayout draglayout;
	private FragmentCommonProductUp fragment1;
	private FragmentCommonProductDown fragment2;
	private ArrayList<Judge> judgeList;
	TextView textViewTitle;
	List<ProductSpec> productSpecs;
	/**
	 * Holds the quantity under "num" plus one entry for each chosen spec value; both popups
	 * receive this same map, so a selection made in a popup is visible here.
	 */
	HashMap<String, String> currentSpec = new HashMap<String, String>();
	
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_commom_product_details);

		productId = getIntent().getStringExtra("productId");
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);

		// Quantity starts at 1 so that buy1 can parse "num" even when the user never opens a spec
		// popup.
		currentSpec.put("num", "1");

		initView();
		bottom = findViewById(R.id.bottom);
	}

	private void initView() {
		fragment1 = new FragmentCommonProductUp();
		// Clicks from the upper fragment's views are delivered to onClick in this activity.
		fragment1.setClickListener(this);
		fragment2 = new FragmentCommonProductDown();

        // Both fragments share one bundle, so each reads the same productId.
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        
		getSupportFragmentManager().beginTransaction()
				.add(R.id.first, fragment1).add(R.id.second, fragment2)
				.commit();
		DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {

			@Override
			public void onDragNext() {
			}
		};

		draglayout = (DragLayout) findViewById(R.id.draglayout);
		draglayout.setNextPageListener(nextIntf);
	}

	/**
	 * Sends three independent requests, and nothing here orders their replies; each callback
	 * writes only its own field and updates fragment1.
	 */
	public void getProductData() {
		initProductBasicInfo();

		initProductSpecData();

		initJudgeData();
	}

	/**
	 * Token is the encoded concatenation of user id, product id and the option code "0", with
	 * newlines stripped, and it matches the Option field sent with it.
	 */
	private void addToHistory() {
		// 加入浏览记录,不是登录用户，不加浏览记录
		if (!"".equals(userId)) {
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("userID", userId);
			map.put("productID", productId);
			map.put("Option", "0");
			map.put("Source", "Android");
			String token = AESUtils.encode(userId + productId + "0")
					.replaceAll("\n", "");
			map.put("token", token);
			
			StoreJustDoSth storeJustDoSth = new StoreJustDoSth(
					CommonProductDetailsActivity.this,
					"http://service.shop.example/WebService_Product.asmx/Product04AddProductOption", map);
			// The success reply is ignored, so nothing is shown to the user either way.
			storeJustDoSth.setOnSuccessListener(new SuccessListener() {

				@Override
				public void onSuccess(String tag) {
					
				}
			});
		}
	}

	public void addToShopCart(View v) {
		if (product == null) {
			Tools.showToast(this, "获取商品数据失败！请刷新页面。");
		} else {
			
			boolean buydirect=false;
			// buy passes a null view, which marks the popup as buy-now instead of add-to-cart.
			if(v==null){
				buydirect=true;
			}
			AddToShopCartOrBuyPopupWindow menuWindow = new AddToShopCartOrBuyPopupWindow<ProductSpec>(this,
					productSpecs, product.getProductPicUrl(),
					product.getProductNewPrice(), "库存"+product.getStockNum(), productId,
					userId, currentSpec, buydirect);
	
			
			//窗口软键盘自适应
			Rect rect = new Rect();
			// The popup is raised by the part of the window hidden below the visible frame; for
			// example, a decor height of 1920 with a visible bottom of 1200 (keyboard shown) gives
			// an offset of 720.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int winHeight = getWindow().getDecorView().getHeight();

			int heightPixels = getResources().getDisplayMetrics().heightPixels;

			menuWindow.showAtLocation(draglayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,winHeight - rect.bottom);
			
		}
	}

	public void buy(View v) {
		addToShopCart(null);
	}
	
	/**
	 * Goes straight to order entry with the loaded product serialized as JSON; for example, num
	 * "2" and price "9.5" give totalMoney "19.0".
	 */
	public void buy1(View v) {
		Intent intent = new Intent(this, CommitOrder1Activity.class);
		intent.putExtra("data", JSON.toJSONString(product));
		intent.putExtra("fromproduct", true);

		int num=Integer.parseInt(currentSpec.get("num"));
		float price=Float.parseFloat(product.getProductNewPrice());
		intent.putExtra("totalMoney", num*price+"");
		intent.putExtra("num", num+"");

		// 拼接已选规格，以分号分隔
		StringBuilder sb_specDetail = new StringBuilder("");

		// HashMap iteration order is unspecified, so {num=2, color=red, size=L} can produce either
		// "red;L;" or "L;red;".
		for (Map.Entry<String, String> entry : currentSpec.entrySet()) {
			if(!entry.getKey().equals("num")){
				String value=entry.getValue();
				sb_specDetail.append(value+";");
			}
		}
		
		// Drops the trailing semicolon; when only "num" is present, formats is sent as an empty
		// string.
		if (sb_specDetail.length() > 0) {
			String specDetails=sb_specDetail.toString();
			String specDetails_selected=specDetails.substring(0, specDetails.length()-1);
			intent.putExtra("formats", specDetails_selected);
		}
		else{
			intent.putExtra("formats", "");
		}

		
		startActivity(intent);

	}

	
	public void share(View v) {
		if(product==null){
			Tools.showToast(this, "商品信息获取失败！");
		}else{
		// The image link is the image host plus the product's relative picture URL.
		SharedPop popupWindow = new SharedPop(this, 1, productId,
				product.getProductName(), "http://img.shop.example/"
						+ product.getProductPicUrl(), "真实街景 同城网购 免费送货--临街店铺商城");

		popupWindow.show(v);
		}
		
	}

	public void date(View v) {
		if (product != null) {
			// Logged-out users are sent to login instead; the product is attached in both cases.
			Intent intent = new Intent(this, "".equals(userId) ? LoginActivity.class : com.rendavik.storeofstreet.DateActivity.class);
			startActivity(intent.putExtra("product", product));
		}
	}

	public void toshopcart(View v) {
		if ("".equals(userId)) {
			Tools.startActivity(this, LoginActivity.class);
		} else {
			Tools.startActivity(this, MyCartShop1Activity.class);
		}
	}

	/**
	 * Joins the chosen spec values the same way buy1 does and shows them in the upper fragment, or
	 * shows a prompt to choose when the map holds only "num".
	 */
	public void seelctProductSpecCallBack(){
		
		StringBuilder sb_specDetail = new StringBuilder("");

		for (Map.Entry<String, String> entry : currentSpec.entrySet()) {
			if(!entry.getKey().equals("num")){
				String value=entry.getValue();
				sb_specDetail.append(value+";");
			}
		}
		
		if (sb_specDetail.length() > 0) {
			String specDetails=sb_specDetail.toString();
			String specDetails_selected=specDetails.substring(0, specDetails.length()-1);
			fragment1.SpecShow(specDetails_selected);
		}
		else{
			fragment1.SpecShow("请选择规格");
		}
		
	}
	
	
	private void selectProductSpecData() {

		if (product == null) {
			Tools.showToast(this, "获取商品数据失败！请刷新页面。");
		} else {
			// This popup variant takes no buy-now flag but shares currentSpec and the current
			// productSpecs, which is still null if the spec reply has not arrived yet.
			AddToShopCartOrBuyPopupWindow2 menuWindow = new AddToShopCartOrBuyPopupWindow2<ProductSpec>(
					this, productSpecs, product.getProductPicUrl(),
					product.getProductNewPrice(), "库存"+product.getStockNum(), productId,
					userId, currentSpec);
			// 窗口软键盘自适应
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int winHeight = getWindow().getDecorView().getHeight();

			menuWindow.showAtLocation(draglayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight-rect.bottom);

		}
	}

	@Override
	protected void onResume() {
		String tempId = PreferenceHelper.readString(CommonProductDetailsActivity.this,
				"userinfo", "userid", "");
		// A history entry is recorded only when the login changes; returning with the same user
		// records nothing, and switching to a guest passes addToHistory's empty check.
		if (!userId.equals(tempId)) {
			userId = tempId;
			addToHistory();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewLookStore:
			// Opening the store needs both the loaded product and its store id.
			if (product != null && product.getProductStoreId() != null) {
				Intent intent = new Intent(this, VipStoreActivity.class);
				intent.putExtra("storeId", product.getProductStoreId());
				startActivity(intent);
			}
			break;
		case R.id.rlAllJudge:
			Intent intentJudge = new Intent(CommonProductDetailsActivity.this,
					JudgeListActivity.class);
			Bundle bundle = new Bundle();
			// Passes the full page of reviews fetched by initJudgeData, not just the single one
			// shown in the fragment.
			bundle.putParcelableArrayList("judgeList", judgeList);
			intentJudge.putExtras(bundle);
			intentJudge.putExtra("data", productId);
			startActivity(intentJudge);
			break;
		case R.id.llColect:
			// Collects the product with option code "4" on the same endpoint as the history entry;
			// guests are ignored without a message.
			if (!"".equals(userId)) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("userID", userId);
				map.put("productID", productId);
				map.put("Option", "4");
				map.put("Source", "Android");

				String token = AESUtils.encode(userId + productId + "4")
						.replaceAll("\n", "");
				map.put("token", token);

				StoreJustDoSth storeDoSth = new StoreJustDoSth(this,
						"http://service.shop.example/WebService_Product.asmx/Product04AddProductOption", map);
				storeDoSth.setOnSuccessListener(new SuccessListener() {
					
					@Override
					public void onSuccess(String tag) {
						// A reply of "yes" means the product was newly collected; any other reply
						// shows the already-done message.
						if ("yes".equals(tag)){
							Tools.showToast(CommonProductDetailsActivity.this, getResources().getString(R.string.collect_success));
						}
						else{
							Tools.showToast(CommonProductDetailsActivity.this, getResources().getString(R.string.have_done));
						}
					}
				});

			}

			break;

		case R.id.formatcontainer:
			selectProductSpecData();
			break;
		case R.id.textViewTips:
			Tools.startActivity(this, TipsActivity.class);
			break;

		}
	}

	private CustomProgressDialog progressDialog = null;

	private void initProductBasicInfo() {

		startProgressDialog();

		Map<String, String> map = new HashMap<String, String>();
		map.put("id", productId);
		// Guests are sent as user "0".
		map.put("userID", userId.equals("") ? "0" : userId);
		map.put("Source", "Android");

		// Unlike the history request, this token is built from the product id alone.
		String token = AESUtils.encode(productId).replaceAll("\n", "");
		map.put("token", token);
		new VolleyPost(CommonProductDetailsActivity.this,
				"http://service.shop.example/WebService_Product.asmx/Product06GetProductInfo", map) {

			@Override
			protected void pullJson(String json) {
				stopProgressDialog();
				// A null reply shows the no-content placeholder and a fallback title.
				if (json == null) {
					findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
					textViewTitle.setText("暂无数据");
				} else {
					try {
						JSONArray jarray = new JSONArray(json);

						// The reply is an array: element 0 carries BoolSuccess, and element 1
						// holds the T1 rows, of which only the first is used.
						JSONObject jobj = jarray.getJSONObject(0);
						String result = jobj.getString("BoolSuccess");
						if ("yes".equals(result)) {
							JSONObject jobj1 = jarray.getJSONObject(1);
							JSONArray jarray1 = jobj1.getJSONArray("T1");

							// An empty T1 leaves product unchanged; only the progress dialog is
							// dismissed.
							if (jarray1.length() > 0) {
								JSONObject jobjInfo = jarray1.getJSONObject(0);
								// getString throws on a missing key, so any absent field, Logo
								// included, abandons the parse in the catch before product is
								// assigned.
								String productId = jobjInfo.getString("Id");
								String productPicUrl = jobjInfo
										.getString("ImageUrl");
								String productTitle = jobjInfo
										.getString("Title");
								String productOldPrice = jobjInfo
										.getString("Cost");
								String productPrice = jobjInfo
										.getString("Price");
								String productStoreId = jobjInfo
										.getString("StoreID");
								String productStoreName = jobjInfo
										.getString("Name");
								String productScanTimes = jobjInfo
										.getString("VisitCount");
								jobjInfo.getString("Logo");
								String productInstruction = jobjInfo
										.getString("SubTitle");
								String productSalesNum = jobjInfo
										.getString("SaleCount");
								String productType = jobjInfo
										.getString("ProductType");
								String distributionType = jobjInfo
										.getString("DistributionType");
								String stockNum = jobjInfo.getString("StockNum");

								product = new Product();
								product.setProductId(productId);
								product.setProductName(productTitle);
								product.setProductNewPrice(productPrice);
								product.setProductOldPrice(productOldPrice);
								product.setProductPicUrl(productPicUrl);
								product.setProductStoreId(productStoreId);
								product.setProductStoreName(productStoreName);
								product.setProductScanedTimes(productScanTimes);
								product.setProductInstruction(productInstruction);
								product.setProductSalesNum(productSalesNum);
								product.setProductType(productType);
								product.setDistributionType(distributionType);
								product.setStockNum(stockNum);
								
								
								if (product == null) {
									findViewById(R.id.nocontent).setVisibility(
											View.VISIBLE);
									textViewTitle.setText("暂无数据");
								} else {
									findViewById(R.id.nocontent).setVisibility(View.GONE);
								}
								
								textViewTitle.setText(product.getProductName());
								
								// Product type "3" hides the bottom action bar; every other type
								// shows it.
								if(product.getProductType().equals("3")){
									bottom.setVisibility(View.GONE);
								}
								else{
									bottom.setVisibility(View.VISIBLE);
								}
								fragment1.refresh(product);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected String getPageIndex() {
				return null;
			}
		};
	}

	private void initProductSpecData() {

		String url = "http://service.shop.example/WebService_Product.asmx/Product06GetProductFormat";
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", productId);
		String token = AESUtils.encode(productId).replaceAll("\n", "");
		map.put("token", token);

		GetProductSpecData getProductSpecData = new GetProductSpecData(this,
				url, map);
		getProductSpecData
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						// Replaces the list that later popups are built from.
						productSpecs = (List<ProductSpec>) obj;
						
						fragment1.refreshSpec(productSpecs);
					}

				});

	}

	private void initJudgeData() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("id", productId);
		// Fetches only the first page, at most 20 reviews.
		map.put("pageIndex", "1");
		map.put("pageSize", "20");
		String token = AESUtils.encode(productId).replaceAll("\n", "");
		map.put("token", token);

		GetStoreComments getProductComments = new GetStoreComments(this,
				"http://service.shop.example/WebService_Product.asmx/Product06GetProductComment", map);
		getProductComments
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						if (obj != null) {
							judgeList = (ArrayList<Judge>) obj;
							// Only the first review goes to the upper fragment; the whole list is
							// kept for the all-reviews screen.
							if (judgeList.size() > 0) {
								ArrayList<Judge> temp = new ArrayList<Judge>();
								temp.add(judgeList.get(0));
								fragment1.refresh(temp);
							}
						}
					}

				});
	}
	
	private void startProgressDialog() {
		if (progressDialog == null) {
			// Built on first use; later calls reuse it until stopProgressDialog clears it.
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("提交中......");
		}

		progressDialog.show();

	}

	/**
	 * 
	 * 停止进度条加载提示
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes the next startProgressDialog build a fresh dialog.
			progressDialog = null;
		}
	}
}
