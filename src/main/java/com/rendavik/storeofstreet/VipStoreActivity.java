/*
 * Shows one VIP store, named by the storeId intent extra, as a banner pager above four switchable
 * tabs held in one FrameLayout: products with coupons and lottery items, news, store details, and
 * reviews. initViews inflates all four tab views once and binds their widgets. initData then
 * starts separate requests for the banner, products, news, store info, coupons, lottery items and
 * a red packet, and each request fills its own widgets from its success listener. A tab click
 * swaps which tab view sits in the container and records its index, which the pull-up listener
 * reads to page either products or reviews. The coupon, lottery and product callbacks share a
 * counter, so the empty-products placeholder is decided only after all three have answered.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyGridView;
import com.rendavik.app.views.MyListView;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.adapter.ChouJiangAdapter;
import com.rendavik.storeofstreet.adapter.JudgeAdapter;
import com.rendavik.storeofstreet.adapter.ProductAdapter;
import com.rendavik.storeofstreet.adapter.StoreNewInfoAdapter;
import com.rendavik.storeofstreet.dialog.GetRedPagWindow;
import com.rendavik.storeofstreet.dialog.SharedPop;
import com.rendavik.storeofstreet.domain.Coupon;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.domain.StoreInfo;
import com.rendavik.storeofstreet.domain.StoreNewInfo;
import com.rendavik.storeofstreet.domain.WinProduct;
import com.rendavik.storeofstreet.interf.BannerEvent;
import com.rendavik.storeofstreet.internet.GetDuobaoList;
import com.rendavik.storeofstreet.internet.GetStoreBasicInfo;
import com.rendavik.storeofstreet.internet.GetStoreComments;
import com.rendavik.storeofstreet.internet.GetStoreCoupons;
import com.rendavik.storeofstreet.internet.GetStoreNewActivities;
import com.rendavik.storeofstreet.internet.GetStoreProducts;
import com.rendavik.storeofstreet.internet.GetVipStoreBanner;
import com.rendavik.storeofstreet.internet.StoreJustDoSth;
import com.rendavik.storeofstreet.second.YiyuanBuyProductDetails;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.BannerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示某一家VIP店铺的信息
 */
public class VipStoreActivity extends BaseActivity implements View.OnClickListener {

	/** 包裹整个布局 **/
	private LinearLayout llWhole;

	/** 标题 **/
	private TextView textViewTitle;

	/** 将要显示的商家的id **/
	private String storeId;

	// 当前用户id
	private String userId;
	private RelativeLayout rlAllProduct; // 全部产品
	private RelativeLayout rlNewInfo; // 最新动态
	private RelativeLayout rlStoreInstruction; // 店铺介绍
	private RelativeLayout rlJudge; // 评价
	private TextView textViewAllProduct;
	private TextView textViewNewInfo;
	private TextView textViewStoreInstruction;
	private TextView textViewJudge;

	/** 点赞 **/
	private TextView textViewLike;

	/** 踩 **/
	private TextView textViewUnLike;

	/** 收藏 **/
	private TextView textViewCollect;

	private ViewPager viewpagerInner;
	private RelativeLayout rlViewPager;
	private LinearLayout indicator;

	private TextView buttonLookStore; // 点击后在街景中查看该店铺

	/** 抽奖 **/
	private MyListView myListViewChouJiang;

	/** 全部产品 **/
	private MyGridView gridViewProduct;

	/** 没有产品 **/
	private View noproduct;

	/** 新鲜事 **/
	private ListView listViewNewInfo;

	/** 该店铺的用户评价 **/
	private ListView listViewJudge;
	/**
	 * 优惠券所在的view.
	 */
	private LinearLayout movieLayoutCoupon;

	/** 编号 **/
	private TextView textViewStoreNumber;
	/** 店主 **/
	private TextView textViewStoreOwner;
	/** 电话 **/
	private TextView textViewTelNumber;
	/** 经营内容 **/
	private TextView textViewStoreDoWhat;
	/** 店铺信息介绍 **/
	private TextView textViewInstruction;
	/** 地点 **/
	private TextView textViewStorePlace;
	/** 店铺图片 **/
	private ImageView imageViewStorePic;

	// 定义各个界面
	private List<View> list_views;// 界面集合

	/** PullToRefreshScrollView **/
	PullToRefreshScrollView scrollView;
	int pageindex = 1;
	JudgeAdapter judgeAdapter;

	ArrayList<Judge> judgeList = new ArrayList<Judge>();

	StoreInfo storeInfo;// 程序需要将随时用到

	int viewpagerindex = 0;

	int productpageindex = 1;

	ProductAdapter productAdapter;

	List<Product> listProduct = new ArrayList<Product>();

	private BannerUtils bannerUtils;

	FrameLayout container;

	LinearLayout couponcontainer;

	/** 已返回的产品、抽奖、优惠券请求数 **/
	private int tempnum;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_vipstore);
		// storeId comes only from the intent, and every request below sends it. If the extra is
		// missing, getStringExtra returns null.
		storeId = getIntent().getStringExtra("storeId");

	}

	@Override
	public void initViews() {
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// Only pull-up is enabled here. The products and reviews tabs page by pulling past the
		// end, and the other two tabs switch pulling off when they are selected.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 上拉刷新

		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// viewpagerindex mirrors the shown tab. 0 pages products and 3 pages reviews; tabs
				// 1 and 2 have pulling disabled.
				if (viewpagerindex == 0) {
					// The page number is advanced before the request. The callback appends unless
					// the page is 1, so page 2's twenty items are added after page 1's.
					productpageindex++;
					initAllProductData();
				} else if (viewpagerindex == 3) {
					pageindex++;
					initJudgeData();
				}

			}
		});

		llWhole = (LinearLayout) findViewById(R.id.llWhole);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		viewpagerInner = (ViewPager) findViewById(R.id.viewpagerInner);
		rlViewPager = (RelativeLayout) findViewById(R.id.rlViewPager);
		indicator = (LinearLayout) findViewById(R.id.indicator);

		rlAllProduct = (RelativeLayout) findViewById(R.id.rlAllProduct);
		rlNewInfo = (RelativeLayout) findViewById(R.id.rlNewInfo);
		rlStoreInstruction = (RelativeLayout) findViewById(R.id.rlStoreInstruction);
		rlJudge = (RelativeLayout) findViewById(R.id.rlJudge);

		textViewAllProduct = (TextView) findViewById(R.id.textViewAllProduct);
		textViewNewInfo = (TextView) findViewById(R.id.textViewNewInfo);
		textViewStoreInstruction = (TextView) findViewById(R.id.textViewStoreInstruction);
		textViewJudge = (TextView) findViewById(R.id.textViewJudge);

		textViewLike = (TextView) findViewById(R.id.textViewLike);
		textViewUnLike = (TextView) findViewById(R.id.textViewUnLike);
		textViewCollect = (TextView) findViewById(R.id.textViewCollect);

		rlAllProduct.setOnClickListener(this);
		rlNewInfo.setOnClickListener(this);
		rlStoreInstruction.setOnClickListener(this);
		rlJudge.setOnClickListener(this);

		textViewLike.setOnClickListener(this);
		textViewUnLike.setOnClickListener(this);
		textViewCollect.setOnClickListener(this);

		// The container must be found before initViewPager runs, because initViewPager adds the
		// first tab view into it.
		container = (FrameLayout) findViewById(R.id.container);

		initViewPager();

		initImageLine();

	}

	private void initViewPager() {
		// 定义四个布局
		View view_product = LayoutInflater.from(this).inflate(
				R.layout.view_allproduct, null);
		View view_newInfo = LayoutInflater.from(this).inflate(
				R.layout.view_newinfo, null);
		View view_storeInstruction = LayoutInflater.from(this).inflate(
				R.layout.view_store_instruction, null);
		View view_judge = LayoutInflater.from(this).inflate(R.layout.view_judge,
				null);

		// This button is looked up in the activity layout, not in one of the inflated tab views.
		buttonLookStore = (TextView) findViewById(R.id.buttonLookStore);
		// 将要分页显示的View装入数组中
		list_views = new ArrayList<View>();
		// The list order fixes the tab indexes used everywhere: 0 products, 1 news, 2 store
		// details, 3 reviews.
		list_views.add(view_product);
		list_views.add(view_newInfo);
		list_views.add(view_storeInstruction);
		list_views.add(view_judge);

		// The container's tag holds the index of the tab view it currently shows. onClick casts it
		// to Integer, so it must be set before any tab click.
		container.setTag(0);
		container.addView(list_views.get(0));

		// The arguments follow the list order, and initAllViewPagerViews reads them by that same
		// index.
		initAllViewPagerViews(view_product, view_newInfo, view_storeInstruction,
				view_judge);

	}

	public void share(View v) {
		// storeInfo is set only by the store-info callback. Until that reply arrives, sharing
		// shows a failure toast.
		if (storeInfo == null) {
			Tools.showToast(this, "店铺信息获取失败！");
		} else {
			// The picture URL is the image host with the store's relative picture path appended.
			SharedPop popupWindow = new SharedPop(this, 0, storeId,
					storeInfo.getStoreName(), "http://img.streetshop.example/"
							+ storeInfo.getStorePicUrl(),
					"真实街景 同城网购 免费送货--好物小站");
			popupWindow.show(v);
		}
	}

	/**
	 * 初始化各个viewpager的界面元素
	 */
	@SuppressWarnings({ "unchecked" })
	private void initAllViewPagerViews(View... params) {
		// Tab 0 holds three sources of content (coupon strip, lottery list, product grid), and
		// checkProduct weighs all three together.
		movieLayoutCoupon = (LinearLayout) params[0]
				.findViewById(R.id.movieLayoutCoupon);

		myListViewChouJiang = (MyListView) params[0]
				.findViewById(R.id.myListViewChouJiang);
		myListViewChouJiang.setFocusable(false);

		gridViewProduct = (MyGridView) params[0].findViewById(R.id.gridViewProduct);

		// The placeholder stays hidden until checkProduct has heard from all three sources.
		noproduct = params[0].findViewById(R.id.nocontent);
		noproduct.setVisibility(View.GONE);

		gridViewProduct.setFocusable(false);

		// The adapter is built over listProduct. Later product callbacks change that same list and
		// call notifyDataSetChanged instead of setting a new adapter.
		productAdapter = new ProductAdapter(this, listProduct);
		gridViewProduct.setAdapter(productAdapter);

		listViewNewInfo = (ListView) params[1].findViewById(R.id.listViewNewInfo);
		// The news list's tag carries its tab's empty-state view, so initStoreNewInfo can toggle
		// that view without another field.
		listViewNewInfo.setTag(params[1].findViewById(R.id.nocontent));
		params[1].findViewById(R.id.nocontent).setVisibility(View.GONE);

		textViewStoreNumber = (TextView) params[2]
				.findViewById(R.id.textViewStoreNumber);

		textViewStoreOwner = (TextView) params[2]
				.findViewById(R.id.textViewStoreOwner);

		textViewTelNumber = (TextView) params[2]
				.findViewById(R.id.textViewTelNumber);

		textViewStoreDoWhat = (TextView) params[2]
				.findViewById(R.id.textViewStoreDoWhat);
		textViewInstruction = (TextView) params[2]
				.findViewById(R.id.textViewInstruction);

		textViewStorePlace = (TextView) params[2]
				.findViewById(R.id.textViewStorePlace);

		imageViewStorePic = (ImageView) params[2]
				.findViewById(R.id.imageViewStorePic);

		buttonLookStore.setOnClickListener(this);

		textViewTelNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The number is read back from the view, so it is whatever store info set there.
				// When the trimmed text is empty, the click does nothing.
				String number = textViewTelNumber.getText().toString().trim();
				if (!"".equals(number)) {// 如果电话号码不为空，号码拨号
					Intent intent = new Intent();
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + number));
					startActivity(intent);
				}
			}
		});

		// ************评价******************//
		listViewJudge = (ListView) params[3].findViewById(R.id.listViewJudge);
		// This is the same tag trick as the news list: the review list carries its own empty-state
		// view, which initJudgeData toggles.
		listViewJudge.setTag(params[3].findViewById(R.id.nocontent));
		params[3].findViewById(R.id.nocontent).setVisibility(View.GONE);
		// judgeAdapter shares judgeList, which initJudgeData clears or appends to before
		// notifying.
		judgeAdapter = new JudgeAdapter(this, judgeList, false);
		listViewJudge.setAdapter(judgeAdapter);
	}

	@Override
	public void initData() {
		// The requests run independently and their callbacks may arrive in any order. That is why
		// the empty-products check counts replies instead of relying on order. Reviews are loaded
		// from onResume, not here.
		initBannerData();
		initAllProductData();
		// 以及其它3个界面的数据
		initStoreNewInfo();
		initStoreInfoData();

		initStoreCouponData();

		initStoreChoujiangData();
		initredpagedata();
	}

	private void initredpagedata() {
		// The id is read with an empty default, and the red-packet request is sent only when it is
		// non-empty.
		userId = PreferenceHelper.readString(this, "userinfo", "userid", "");
		if (userId != null && !userId.equals("")) {
			// 获取商城红包
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("userId", userId);
			// The token is the encoded user id with newlines stripped. The other requests build
			// their tokens the same way from their own fields.
			params.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			new VolleyPost(this, "http://service.streetshop.example/WebService_Shopping.asmx/Shopping5GetRedPackage", params) {

				@Override
				protected void pullJson(String json) {
					if (json != null) {
						// The reply is a JSON array. Its first object carries BoolSuccess and,
						// when that is yes, the amount as a numeric string in its Exception field.
						// The popup gets an empty packet id.
						JSONArray array = JSON.parseArray(json);
						if (array.getJSONObject(0).getString("BoolSuccess")
								.equals("yes")) {
							// 获取到商城红包
							float money = Float.parseFloat(array.getJSONObject(
									0).getString("Exception"));
							redpagshow("", money);
						}
					}
				}

				@Override
				protected String getPageIndex() {
					return null;
				}

			};
		}

	}

	/**
	 * 当这个activity再次显示的时候，重新获取评价数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The id is read again on every resume, so after returning from the login screen the like,
		// collect and coupon checks see the new id.
		userId = PreferenceHelper.readString(this, "userinfo", "userid", "");// 每一次显示时都尝试着获取用户id
		// Going back to page 1 makes the callback clear judgeList before adding. The reviews shown
		// before the pause are replaced, not extended.
		pageindex = 1;
		initJudgeData();
	}

	public void redpagshow(String redpagid, float value) {
		GetRedPagWindow pop = new GetRedPagWindow(this, value, redpagid, userId);
		// The popup is centred in the window, anchored on the title view.
		pop.showAtLocation(textViewTitle, Gravity.CENTER, 0, 0);
	}

	@Override
	public void afterViewCreated() {

	}

	public void back(View view) {
		finish();
	}

	/**
	 * 设置四个标签的字体颜色，tv1为选中的标签
	 */
	private void setTextColor(TextView tv1, TextView tv2, TextView tv3,
			TextView tv4) {
		// Only the first argument gets the selected colour; each tab case passes its own label
		// first.
		tv1.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
		tv2.setTextColor(getResources().getColor(R.color.productname_color));
		tv3.setTextColor(getResources().getColor(R.color.productname_color));
		tv4.setTextColor(getResources().getColor(R.color.productname_color));
	}

	/**
	 * 获取当前手机的分辨率
	 */
	private void initImageLine() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rlAllProduct: // 全部产品

			// The tag holds the index set in initViewPager and by every tab case. Views are
			// swapped only when another tab is showing, so tapping the current tab does not remove
			// and re-add it.
			int index = (Integer) container.getTag();
			if (index != 0) {
				container.removeAllViews();
				container.addView(list_views.get(0));
			}
			container.setTag(0);

			setTextColor(textViewAllProduct, textViewNewInfo,
					textViewStoreInstruction, textViewJudge);

			// Returning to products re-enables pull-up paging, which the news and details tabs
			// turn off.
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			viewpagerindex = 0;
			break;

		case R.id.textViewLike:

			// userId is empty when preferences hold no id, and in that case the tap opens the
			// login screen instead of sending anything.
			if ("".equals(userId)) {
				Tools.startActivity(this, LoginActivity.class);// 当本地没有登录的时候直接进入登录界面
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userID", userId);

				map.put("storeID", storeId);
				// The option code is 1 for like, 2 for unlike and 4 for collect. The token encodes
				// userId, storeId and the code joined together: user "u", store "s" and like give
				// encode("us1").
				map.put("Option", "1");
				map.put("Source", "Android");
				map.put("token", AESUtils.encode(userId + storeId + "1")
						.replaceAll("\n", ""));
				StoreJustDoSth storeJustDoSth = new StoreJustDoSth(this,
						"http://service.streetshop.example/WebService_Store.asmx/Store5StoreOption", map);
				storeJustDoSth.setOnSuccessListener(new SuccessListener() {

					@Override
					public void onSuccess(String tag) {
						// Only the exact reply "yes" counts as success; any other value is
						// reported as a repeated action.
						if ("yes".equals(tag)) {
							Tools.showToast(VipStoreActivity.this, "操作成功！");
						} else {
							Tools.showToast(VipStoreActivity.this, "不能重复操作！");
						}
					}
				});

			}

			break;
		case R.id.textViewUnLike:

			if ("".equals(userId)) {
				Tools.startActivity(this, LoginActivity.class);// 当本地没有登录的时候直接进入登录界面
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userID", userId);

				map.put("storeID", storeId);
				map.put("Option", "2");
				map.put("Source", "Android");
				map.put("token", AESUtils.encode(userId + storeId + "2")
						.replaceAll("\n", ""));
				StoreJustDoSth storeJustDoSth = new StoreJustDoSth(this,
						"http://service.streetshop.example/WebService_Store.asmx/Store5StoreOption", map);
				storeJustDoSth.setOnSuccessListener(new SuccessListener() {

					@Override
					public void onSuccess(String tag) {
						if ("yes".equals(tag)) {
							Tools.showToast(VipStoreActivity.this, "操作成功！");
						} else {
							Tools.showToast(VipStoreActivity.this, "不能重复操作！");
						}
					}
				});

			}
			break;
		case R.id.textViewCollect:

			if ("".equals(userId)) {
				Tools.startActivity(this, LoginActivity.class);// 当本地没有登录的时候直接进入登录界面
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userID", userId);

				map.put("storeID", storeId);
				map.put("Option", "4");
				map.put("Source", "Android");
				map.put("token", AESUtils.encode(userId + storeId + "4")
						.replaceAll("\n", ""));
				StoreJustDoSth storeJustDoSth = new StoreJustDoSth(this,
						"http://service.streetshop.example/WebService_Store.asmx/Store5StoreOption", map);
				storeJustDoSth.setOnSuccessListener(new SuccessListener() {

					@Override
					public void onSuccess(String tag) {
						if ("yes".equals(tag)) {
							Tools.showToast(VipStoreActivity.this, "操作成功！");
						} else {
							// Collect uses the same request as like and unlike, but its failure
							// toast says the store is already collected.
							Tools.showToast(VipStoreActivity.this, "已收藏！");
						}
					}
				});
			}
			break;
		case R.id.rlNewInfo: // 最新动态
			if ((Integer) container.getTag() != 1) {
				container.removeAllViews();
				container.addView(list_views.get(1));
			}
			container.setTag(1);

			setTextColor(textViewNewInfo, textViewAllProduct,
					textViewStoreInstruction, textViewJudge);
			// The news tab is not paged, so pulling is switched off while it is shown.
			scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			viewpagerindex = 1;
			break;
		case R.id.rlStoreInstruction: // 店铺介绍
			if ((Integer) container.getTag() != 2) {
				container.removeAllViews();
				container.addView(list_views.get(2));
			}
			container.setTag(2);
			setTextColor(textViewStoreInstruction, textViewAllProduct,
					textViewNewInfo, textViewJudge);
			scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			viewpagerindex = 2;
			break;
		case R.id.rlJudge: // 评价
			if ((Integer) container.getTag() != 3) {
				container.removeAllViews();
				container.addView(list_views.get(3));
			}
			container.setTag(3);
			setTextColor(textViewJudge, textViewAllProduct, textViewNewInfo,
					textViewStoreInstruction);
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			viewpagerindex = 3;
			break;
		case R.id.buttonLookStore: // 点击后在街景中查看该店铺
			// The tag is the store image id set when store info arrives. It is null until that
			// request succeeds.
			if (buttonLookStore.getTag() == null) {
				Tools.showToast(this, "店铺信息获取失败！");
				break;
			}
			Intent intent = new Intent(this, StreetActivity.class);
			// StreetActivity receives the image id as a string under the lookOneStore key.
			intent.putExtra("lookOneStore", buttonLookStore.getTag().toString());
			startActivity(intent);
			break;
		case R.id.storecoupon: // 优惠券点击后获取
			if ("".equals(userId)) {
				Tools.startActivity(this, LoginActivity.class);// 当本地没有登录的时候直接进入登录界面
			} else {
				// Coupon item views built in initStoreCouponData carry their Coupon as tag and
				// this activity as click listener.
				Coupon c = (Coupon) v.getTag();
				getCoupon(c);

			}
			break;

		default:
			break;
		}
	}

	private void getCoupon(Coupon coupon) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("storeId", storeId);
		// The claim token covers userId and storeId only; couponId is sent as a plain field.
		map.put("token", AESUtils.encode(userId + storeId).replaceAll("\n", ""));
		map.put("couponId", coupon.getCouponId());

		new VolleyPost(this,
				"http://service.streetshop.example/WebService_UCenter.asmx/User22ReceiveStoreCoupons", map) {

			@Override
			protected void pullJson(String json) {
				// Both server outcomes show the server's Exception text. Only a null or empty
				// reply gets the generic network message.
				if (json != null && !json.equals("")) {
					JSONArray array = JSON.parseArray(json);
					if (array.getJSONObject(0).getString("BoolSuccess")
							.equals("yes")) {
						Tools.showToast(VipStoreActivity.this,
								array.getJSONObject(0).getString("Exception"));
					} else {
						Tools.showToast(VipStoreActivity.this,
								array.getJSONObject(0).getString("Exception"));
					}
				} else {
					Tools.showToast(VipStoreActivity.this, "网络可能有问题！");
				}
			}

			@Override
			protected String getPageIndex() {
				return null;
			}
		};

	}

	/**
	 * 初始化头部banner图
	 * 
	 */
	private void initBannerData() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("storeID", storeId);
		map.put("token", AESUtils.encode(storeId).replaceAll("\n", ""));

		GetVipStoreBanner getVipStoreBanner = new GetVipStoreBanner(this,
				"http://service.streetshop.example/WebService_Store.asmx/Store16GetVipImage", map);
		getVipStoreBanner
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@SuppressWarnings({ "rawtypes", "unchecked" })
					@Override
					public void onGetDataSuccess(String tag, Object obj) {

						if (obj != null) {
							// 动态设置高度
							ViewGroup.LayoutParams lp1 = rlViewPager
									.getLayoutParams();
							// The banner area's height is one third of the screen width; a 1080 px
							// wide screen gives 360 px.
							lp1.height = DensityUtils
									.getScreenW(VipStoreActivity.this) / 3;
							rlViewPager.setLayoutParams(lp1);
							List<String> list_banner = (List<String>) obj;
							// BannerUtils exists only after images arrive, so onStart and onStop
							// skip the timer until then.
							bannerUtils = new BannerUtils(
									VipStoreActivity.this, bannerEvent,
									list_banner, viewpagerInner, indicator, true);

						}

					}
				});
	}

	BannerEvent bannerEvent = new BannerEvent() {

		/**
		 * 实现图片点击接口
		 * 
		 * @param list
		 *            轮显图片集合
		 * @param position
		 *            轮显图片集合中的第position个
		 * @param iv
		 *            ImageView控件
		 */
		@SuppressWarnings("rawtypes")
		@Override
		public <T> void clickPic(List<T> list, int position, ImageView iv) {

		}

		/**
		 * 显示网络图片
		 * 
		 * @param list
		 *            轮显图片集合
		 * @param position
		 *            轮显图片集合中的第position个
		 * @param iv
		 *            ImageView控件
		 */
		@Override
		public <T> void disPlayBannerImages(List<T> list, int position,
				ImageView iv) {
			// Entries are relative image paths. An empty entry leaves its ImageView without a
			// loaded image.
			String image = (String) list.get(position);

			if (!"".equals(image))
				ImageLoader.getInstance().displayImage(
						"http://img.streetshop.example/" + image, iv);
		}
	};

	/** 初始化全部产品信息 **/
	private void initAllProductData() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("storeID", storeId);
		// Products are fetched in pages of 20, starting at page 1.
		map.put("pageIndex", productpageindex + "");
		map.put("pageSize", "20");
		map.put("token", AESUtils.encode(storeId).replaceAll("\n", ""));

		GetStoreProducts getStoreProducts = new GetStoreProducts(this,
				"http://service.streetshop.example/WebService_Store.asmx/Store1Products1", map);
		getStoreProducts
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@SuppressWarnings({ "rawtypes", "unchecked" })
					@Override
					public void onGetDataSuccess(String tag, Object obj) {

						// The count rises even when obj is null, so a reply without data still
						// counts toward the three that checkProduct waits for.
						tempnum++;
						// This ends the pull-up spinner whether or not data came back.
						scrollView.onRefreshComplete();
						if (obj != null) {
							List<Product> temp = (List<Product>) obj;

							// Page 1 replaces the held products; later pages are appended to them.
							if (productpageindex == 1) {
								listProduct.clear();
							}
							listProduct.addAll(temp);
						}
						// The grid's tag is the product part of the empty check: "1" when any
						// products are held, null otherwise.
						if (listProduct != null && listProduct.size() > 0) {
							gridViewProduct.setTag("1");
						} else {
							gridViewProduct.setTag(null);
						}

						checkProduct();
						productAdapter.notifyDataSetChanged();

					}
				});
	}

	/** 评价 **/
	private void initJudgeData() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("storeId", storeId);
		// Reviews come 10 per page; pageindex is advanced by pull-up and reset to 1 on resume.
		map.put("pageIndex", pageindex + "");
		map.put("pageSize", "10");
		map.put("token", AESUtils.encode(storeId).replaceAll("\n", ""));

		GetStoreComments getStoreComments = new GetStoreComments(this,
				"http://service.streetshop.example/WebService_Store.asmx/Store06GetStoreComment", map);
		getStoreComments
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {

						// The spinner is stopped before the null check, so a failed page also ends
						// the pull.
						scrollView.onRefreshComplete();
						if (obj != null) {

							ArrayList<Judge> temp = (ArrayList<Judge>) obj;

							// Page 1 replaces the review list; later pages append to it.
							if (pageindex == 1) {
								judgeList.clear();
							}
							judgeList.addAll(temp);
							judgeAdapter.notifyDataSetChanged();

						}
						// The empty-state view is shown whenever no reviews are held, including
						// when the first reply is null.
						if (judgeList.size() > 0) {
							((View) listViewJudge.getTag())
									.setVisibility(View.GONE);
						} else {
							((View) listViewJudge.getTag())
									.setVisibility(View.VISIBLE);
						}

					}
				});
	}

	/** 新鲜事接口在此更新 **/
	private void initStoreNewInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("storeID", storeId);
		map.put("token", AESUtils.encode(storeId).replaceAll("\n", ""));

		GetStoreNewActivities getStoreNewActivities = new GetStoreNewActivities(
				this, "http://service.streetshop.example/WebService_Store.asmx/Store2NewActivity", map);
		getStoreNewActivities
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@SuppressWarnings({ "rawtypes", "unchecked" })
					@Override
					public void onGetDataSuccess(String tag, Object obj) {

						// Both a null reply and an empty list show the placeholder.
						if (obj != null) {
							List<StoreNewInfo> list = (List<StoreNewInfo>) obj;
							if (list.size() > 0) {
								((View) listViewNewInfo.getTag())
										.setVisibility(View.GONE);
							} else {
								View nocontent = (View) listViewNewInfo.getTag();
								nocontent.setVisibility(View.VISIBLE);
							}
							// Each reply gets a fresh adapter over its list; this request is not
							// paged.
							StoreNewInfoAdapter storeNewInfoAdapter = new StoreNewInfoAdapter(
									VipStoreActivity.this, list, 0);
							listViewNewInfo.setAdapter(storeNewInfoAdapter);
						} else {
							View nocontent = (View) listViewNewInfo.getTag();
							nocontent.setVisibility(View.VISIBLE);
						}

					}
				});
	}

	/** 店铺信息 **/
	private void initStoreInfoData() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("storeID", storeId);
		map.put("token", AESUtils.encode(storeId).replaceAll("\n", ""));

		GetStoreBasicInfo getStoreBasicInfo = new GetStoreBasicInfo(this,
				"http://service.streetshop.example/WebService_Store.asmx/Store3GetStoreInfo", map);
		getStoreBasicInfo
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {

						if (obj != null) {
							// The fetched info is kept in storeInfo for sharing. The following
							// calls copy its fields into the details tab.
							storeInfo = (StoreInfo) obj;
							textViewStoreNumber.setText(storeInfo
									.getStoreNumber());
							textViewStoreOwner.setText(storeInfo
									.getStoreOwner());
							textViewTelNumber.setText(storeInfo
									.getStoreTelNumber());

							textViewStoreDoWhat
									.setText(storeInfo.getStoreDoWhat());

							textViewInstruction.setText(storeInfo
									.getStoreInstruction());

							textViewStorePlace.setText(storeInfo
									.getStoreAddress());

							String image = storeInfo.getStorePicUrl();
							// No image is loaded when the path is empty or equals that exact
							// literal.
							if (!"?l=120&w=180".equals(image) && !("".equals(image)))
								ImageLoader.getInstance().displayImage(
										"http://img.streetshop.example/" + image,
										imageViewStorePic);

							// The look-in-street click reads this tag; until it is set, that click
							// shows a failure toast.
							buttonLookStore.setTag(storeInfo.getStoreImageId());

							textViewTitle.setText(storeInfo.getStoreName());
						}
					}
				});
	}

	/**
	 * 初始化夺宝数据
	 */
	private void initStoreChoujiangData() {
		String url = "http://service.streetshop.example/WebService_Store.asmx/Store15OneProductList";
		Map<String, String> params = new HashMap<String, String>();
		params.put("storeId", storeId);
		// One request asks for the first page of up to 100 items with isOpen "0". The token
		// encodes storeId followed by "0".
		params.put("isOpen", "0");
		params.put("pageIndex", "" + 1);
		params.put("pageSize", "100");
		params.put("token", AESUtils.encode(storeId + "0").replaceAll("\n", ""));
		GetDuobaoList getDuobaoList = new GetDuobaoList(this, url, params);
		getDuobaoList
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						// This reply counts toward the three that checkProduct waits for, whether
						// or not it holds items.
						tempnum++;
						@SuppressWarnings("unchecked")
						final List<WinProduct> winProducts = (List<WinProduct>) obj;
						if (winProducts != null && winProducts.size() > 0) {
							// The tag marks the lottery part of the empty check: "1" when items
							// arrived, null otherwise.
							myListViewChouJiang.setTag("1");
						} else {
							myListViewChouJiang.setTag(null);
						}

						checkProduct();
						ChouJiangAdapter choujiangAdapter = new ChouJiangAdapter(
								VipStoreActivity.this, winProducts);
						myListViewChouJiang.setAdapter(choujiangAdapter);

						myListViewChouJiang
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// The click listener captures this reply's list, so a
										// position indexes the same list the adapter was given.
										WinProduct winProduct = winProducts
												.get(position);
										Intent intent = new Intent(
												VipStoreActivity.this,
												YiyuanBuyProductDetails.class);
										intent.putExtra("productId",
												winProduct.getWinProductId());
										// The detail screen gets both the product id and the
										// item's own id field.
										intent.putExtra("duobaoid",
												winProduct.id);
										startActivity(intent);
									}

								});
					}
				});
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initStoreCouponData() {
		String url = "http://service.streetshop.example/WebService_Store.asmx/Store12GetStoreCoupons";
		Map<String, String> params = new HashMap<String, String>();
		params.put("storeId", storeId);
		params.put("token", AESUtils.encode(storeId).replaceAll("\n", ""));
		GetStoreCoupons getStoreCoupons = new GetStoreCoupons(this, url, params);
		getStoreCoupons
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						tempnum++;
						final List<Coupon> coupons = (List<Coupon>) obj;
						// Earlier coupon views are removed first, so a repeated reply rebuilds the
						// strip instead of stacking more items.
						movieLayoutCoupon.removeAllViews();
						if (coupons != null && coupons.size() > 0) {
							movieLayoutCoupon.setVisibility(View.VISIBLE);
							// Any non-null tag marks coupons as present; checkProduct only tests
							// for null.
							movieLayoutCoupon.setTag(1);

						} else {
							movieLayoutCoupon.setTag(null);
							movieLayoutCoupon.setVisibility(View.GONE);

						}

						checkProduct();
						if (coupons != null) {
							for (Coupon coupon : coupons) {
								// One view is inflated per coupon. A coupon worth 10 with
								// condition 100 shows "￥10" and "满100元可用".
								View v = getLayoutInflater().inflate(
										R.layout.item_storecoupon1, null);
								((TextView) v.findViewById(R.id.value))
										.setText("￥" + coupon.getCouponMoney());
								((TextView) v.findViewById(R.id.limit)).setText("满"
										+ coupon.getCouponConditionMoney() + "元可用");
								v.setTag(coupon);
								// Clicks go to this activity's onClick, which reads the Coupon
								// back from the tag.
								v.setOnClickListener(VipStoreActivity.this);
								movieLayoutCoupon.addView(v);
							}
						}

					}
				});
	}

	/** 产品、抽奖、优惠券三个请求都返回后，若都为空则显示无产品 **/
	protected void checkProduct() {

		// The method acts only when the counter is exactly 3, then resets it. The placeholder is
		// shown only if the coupon, lottery and product tags are all null.
		if (tempnum == 3) {
			tempnum = 0;
			if (movieLayoutCoupon.getTag() == null
					&& myListViewChouJiang.getTag() == null
					&& gridViewProduct.getTag() == null) {
				noproduct.setVisibility(View.VISIBLE);
			} else {
				noproduct.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// bannerUtils stays null until banner images load, so stopping is skipped before then.
		if (bannerUtils != null) {
			bannerUtils.stopTimerShow();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// On the first start no banner exists yet; the timer then runs only after a later onStart.
		if (bannerUtils != null) {
			bannerUtils.startTimerShow();
		}
	}

	@Override
	protected void onDestroy() {
		// The whole layout's children are removed before the base class tears the activity down.
		llWhole.removeAllViews();
		super.onDestroy();
	}

}
