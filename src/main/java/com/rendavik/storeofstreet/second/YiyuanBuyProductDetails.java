/*
 * Shows one round of a buy-in product and the records of who joined it. Each resume and each
 * pull-to-refresh runs inita, which sends up to three requests: the signed-in user's join count,
 * the round's details, and the first page of participation records. Their results return through
 * setDataToView, which tells them apart by the request URL. The details result fills the views,
 * sets the progress bar, swaps the buy button for the next-round link once drawn, and stores
 * storeId, winnerId and productid before starting the banner image request. The navigation
 * handlers read those stored fields, so share and history show a toast, and store does nothing,
 * until details have arrived.
 */
package com.rendavik.storeofstreet.second;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.BaseScrollViewActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyListView;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.CalculateDetailsActivity;
import com.rendavik.storeofstreet.LoginActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.VipStoreActivity;
import com.rendavik.storeofstreet.YiyuanBuyAtOnce;
import com.rendavik.storeofstreet.adapter.ParticipateNotAdapter;
import com.rendavik.storeofstreet.domain.ParticipateNote;
import com.rendavik.storeofstreet.domain.WinProduct;
import com.rendavik.storeofstreet.interf.BannerEvent;
import com.rendavik.storeofstreet.internet.GetProductImage;
import com.rendavik.storeofstreet.internet.GetYiyuanBuyParticipateNote;
import com.rendavik.storeofstreet.internet.GetYiyuanBuyProductDetails;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.BannerUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.sample.ViewPagerActivity;

public class YiyuanBuyProductDetails extends BaseScrollViewActivity {

	public void back(View v) {
		finish();
	}

	private RelativeLayout rlViewPagerWinProduct;
	private ViewPager viewpagerWinProduct;
	private LinearLayout indicatorWinProduct;
	private TextView textViewWinProductName;
	private TextView textViewWinProductStatus;
	private TextView textViewIssues;
	private TextView textViewIssues2;
	private TextView textViewStoreName;
	private TextView textViewTotalNum;
	private TextView textViewLeftNum;
	private TextView textViewWinTime;
	private TextView textViewWinnerName;
	private TextView textViewWinNumber;
	private TextView textViewWinnerDoTimes;
	private TextView textViewUserTimes;
	private LinearLayout llWinner;
	private ProgressBar progressBar;
	private ImageView imageViewWinnerPic;
	private MyListView myListViewParticipate;
	private ParticipateNotAdapter participateNotAdapter;
	/**
	 * Page size sent with every participation-record request, for both the first page and later
	 * pages.
	 */
	private String pageSize = "8";
	/**
	 * Backing list for the record adapter; it is changed in place (clear, addAll) and never
	 * reassigned, and each change is followed by notifyDataSetChanged.
	 */
	private List<ParticipateNote> participateNotes = new ArrayList<ParticipateNote>();
	private TextView textViewBuy;
	private RelativeLayout rlToNext;
	/**
	 * Round id taken from the "duobaoid" extra; every request on this screen and every child
	 * screen is keyed by it.
	 */
	private String duobaoID;
	private String productid;
	private String storeId;
	/**
	 * Read from preferences on each resume; it is the empty string when no user is signed in.
	 */
	private String userId;
	private String winnerId;

	/**
	 * Passes the round id, winning number and total times from the latest details response.
	 */
	public void toCalculateDetails(View v) {
		Intent intent = new Intent(this, CalculateDetailsActivity.class);
		intent.putExtra("id", duobaoID);
		intent.putExtra("luckno", winProduct.getWinningNum());
		intent.putExtra("count", winProduct.getTotalTimes());
		startActivity(intent);
	}

	/**
	 * winnerId comes from the latest details response and is null until one arrives.
	 */
	public void lookBuyNumbers(View v) {
		Intent intent = new Intent(this, WinnerBuyNumbersActivity.class);
		intent.putExtra("id", duobaoID);
		intent.putExtra("winnerId", winnerId);
		startActivity(intent);
	}

	public void toDetails(View v) {
		Intent intent = new Intent(this, YiyuanBuyProductHtmlDetailsActivity.class);
		intent.putExtra("id", duobaoID);
		startActivity(intent);
	}

	public void toRules(View v) {
		Intent intent = new Intent(this, YiyuanBuyProductRulesActivity.class);
		intent.putExtra("id", duobaoID);
		startActivity(intent);
	}

	public void toShare(View v) {
		if (productid != null) {
			Intent intent = new Intent(this, WinnerProductShareActivity.class);
			intent.putExtra("id", productid);
			startActivity(intent);
		} else {
			Tools.showToast(this, "数据获取失败！");
		}
	}

	public void toHistory(View v) {
		if (productid != null) {
			Intent intent = new Intent(this, YiyuanBuyHistoryActivity.class);
			intent.putExtra("productid", productid);
			startActivity(intent);
		} else {
			Tools.showToast(this, "数据获取失败！");
		}
	}

	/**
	 * 去店铺
	 * 
	 * @param v
	 */
	public void toStore(View v) {
		if (storeId != null) {
			Intent intent = new Intent(this, VipStoreActivity.class);
			intent.putExtra("storeId", storeId);
			startActivity(intent);
		}
	}

	/**
	 * Sends users who are not signed in to login; otherwise it serializes the latest details with
	 * fastjson into the "data" extra for the purchase screen.
	 */
	public void buy(View v) {
		if (userId == null || userId.equals("")) {
			Tools.startActivity(this, LoginActivity.class);
		} else {
			if (winProduct == null) {
				Tools.showToast(this, "商品信息获取失败！请刷新页面。");
			} else {
				Intent intent = new Intent(this, YiyuanBuyAtOnce.class);
				intent.putExtra("data", JSON.toJSONString(winProduct));
				startActivity(intent);
			}
		}
	}

	/**
	 * Latest details response for this round; it stays null until the first one arrives.
	 */
	WinProduct winProduct;
	/**
	 * Posts the current round id to the next-round endpoint; the reply reaches setDataToView under
	 * that URL and opens a new details screen.
	 */
	public void toNextIssues(View view) {
		String url_details = "http://service.shop.example/WebService_Shopping.asmx/Shopping15NextOneProductDetail";
		Map<String, String> map = new HashMap<String, String>();
		map.put("Id", duobaoID);

		GetYiyuanBuyProductDetails task = new GetYiyuanBuyProductDetails(this, url_details, map);
		task.setOnGetDataSuccessListener(this);
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_yiyuanbuy_details);
		duobaoID = getIntent().getStringExtra("duobaoid");
		rlViewPagerWinProduct = (RelativeLayout) findViewById(R.id.rlViewPagerWinProduct);
		viewpagerWinProduct = (ViewPager) findViewById(R.id.viewpagerWinProduct);
		indicatorWinProduct = (LinearLayout) findViewById(R.id.indicatorWinProduct);
		textViewWinProductName = (TextView) findViewById(R.id.textViewWinProductName);
		textViewWinProductStatus = (TextView) findViewById(R.id.textViewWinProductStatus);
		textViewIssues = (TextView) findViewById(R.id.textViewIssues);
		textViewIssues2 = (TextView) findViewById(R.id.textViewIssues2);
		textViewTotalNum = (TextView) findViewById(R.id.textViewTotalNum);
		textViewLeftNum = (TextView) findViewById(R.id.textViewLeftNum);
		textViewWinTime = (TextView) findViewById(R.id.textViewWinTime);
		textViewWinnerName = (TextView) findViewById(R.id.textViewWinnerName);
		textViewWinNumber = (TextView) findViewById(R.id.textViewWinNumber);
		textViewWinnerDoTimes = (TextView) findViewById(R.id.textViewWinnerDoTimes);
		textViewStoreName = (TextView) findViewById(R.id.textViewStoreName);
		textViewUserTimes = (TextView) findViewById(R.id.textViewUserTimes);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		llWinner = (LinearLayout) findViewById(R.id.llWinner);
		imageViewWinnerPic = (ImageView) findViewById(R.id.imageViewWinnerPic);
		myListViewParticipate = (MyListView) findViewById(R.id.myListViewParticipate);
		myListViewParticipate.setFocusable(false);

		textViewBuy = (TextView) findViewById(R.id.textViewBuy);
		rlToNext = (RelativeLayout) findViewById(R.id.rlToNext);

		// Gives the banner pager a height equal to the screen width in pixels, for example 1080 on
		// a display 1080 pixels wide.
		ViewGroup.LayoutParams params = viewpagerWinProduct.getLayoutParams();
		params.height = getResources().getDisplayMetrics().widthPixels;
		viewpagerWinProduct.setLayoutParams(params);
	}

	@Override
	public void afterViewCreated() {
		// The adapter is bound here, after the views exist, so the record replies handled in
		// setDataToView always find it set.
		participateNotAdapter = new ParticipateNotAdapter(this, participateNotes);
		myListViewParticipate.setAdapter(participateNotAdapter);
	}

	@Override
	public void initData() {
	}

	@Override
	public PullToRefreshScrollView initScrollView() {
		return (PullToRefreshScrollView) findViewById(R.id.scrollViewWinProductDetails);
	}

	// 下拉刷新
	@Override
	public void refresh(GetDataSuccessListener listener) {
		inita();
	}

	@Override
	protected void onResume() {
		// Reading userId on every resume means a user who signs in elsewhere is picked up on
		// return; pageIndex goes back to 1 before the reload.
		userId = PreferenceHelper.readString(this, "userinfo", "userid", "");
		pageIndex = 1;
		inita();
		super.onResume();
	}

	private void inita() {
		// The join count is requested only for a signed-in user; otherwise its view is hidden.
		if (!"".equals(userId)) {
			textViewUserTimes.setVisibility(View.VISIBLE);
			String url_times = "http://service.shop.example/WebService_Shopping.asmx/Shopping15OneProductJoinNum";
			Map<String, String> map_times = new HashMap<String, String>();
			map_times.put("oneProductId", duobaoID);
			map_times.put("userId", userId);
			new VolleyPost(YiyuanBuyProductDetails.this, url_times, map_times) {
				@Override
				protected void pullJson(String json) {
					if (json == null) {
						Tools.showToast(YiyuanBuyProductDetails.this, "网络连接有问题！");
					} else {
						try {
							// Expects a JSON array whose first object carries BoolSuccess and
							// JoinNum; the text changes only when BoolSuccess is "yes", and a
							// parse error is printed and leaves the text as it was.
							JSONArray arr = new JSONArray(json);
							JSONObject jobj = arr.getJSONObject(0);
							String result = jobj.getString("BoolSuccess");
							if ("yes".equals(result)) {
								textViewUserTimes.setText("您参与了：" + jobj.getString("JoinNum") + "次");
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
		} else {
			textViewUserTimes.setVisibility(View.GONE);
		}
		String url_details = "http://service.shop.example/WebService_Shopping.asmx/Shopping15OneProductDetail";
		Map<String, String> map = new HashMap<String, String>();
		map.put("Id", duobaoID);

		GetYiyuanBuyProductDetails task = new GetYiyuanBuyProductDetails(this, url_details, map);
		task.setOnGetDataSuccessListener(this);

		String url_note = "http://service.shop.example/WebService_Shopping.asmx/Shopping19OneProductRecords";
		Map<String, String> map_note = new HashMap<String, String>();
		map_note.put("OneProductId", duobaoID);
		map_note.put("pageIndex", pageIndex + "");
		map_note.put("pageSize", pageSize);
		GetYiyuanBuyParticipateNote task_note = new GetYiyuanBuyParticipateNote(this, url_note, map_note);
		task_note.setOnGetDataSuccessListener(this);
	}

	private void initBanner() {
		Map<String, String> map_banner = new HashMap<String, String>();
		map_banner.put("id", productid);
		map_banner.put("productType", "1");
		// The token is the AES encoding of productid with newlines removed; this method is called
		// only after the details branch has set productid.
		map_banner.put("token", AESUtils.encode(productid).replaceAll("\n", ""));
		GetProductImage task_banner = new GetProductImage(this,
				"http://service.shop.example/WebService_Product.asmx/Product05GetProductImg", map_banner);
		task_banner.setOnGetDataSuccessListener(this);
	}

	@Override
	public void loadMoreData(int pageindex, GetDataSuccessListener listener) {

		String url_note = "http://service.shop.example/WebService_Shopping.asmx/Shopping19OneProductRecords";
		Map<String, String> map_note = new HashMap<String, String>();
		map_note.put("OneProductId", duobaoID);
		map_note.put("pageIndex", pageIndex + "");
		map_note.put("pageSize", pageSize);
		GetYiyuanBuyParticipateNote task_note = new GetYiyuanBuyParticipateNote(this, url_note, map_note);
		task_note.setOnGetDataSuccessListener(listener);
	}

	/**
	 * Dispatches on tag, which is the request URL; a null result is ignored for every tag.
	 */
	@Override
	public void setDataToView(String tag, Object obj) {
		if (obj != null) {
			if ("http://service.shop.example/WebService_Product.asmx/Product05GetProductImg".equals(tag)) {
				List<String> list = (List<String>) obj;
				new BannerUtils<String>(this, new BannerEvent() {

					@SuppressWarnings("unchecked")
					@Override
					public <T> void disPlayBannerImages(List<T> list, int position, ImageView iv) {
						List<String> list_banner = (List<String>) list;
						String img = list_banner.get(position);
						// Removes one leading slash so the path joins cleanly to the image host,
						// for example "/a/b.jpg" becomes "a/b.jpg"; empty paths are not loaded.
						if (img.indexOf("/") == 0) {
							img = img.substring(1);
						}
						if (!"".equals(img)) {
							ImageLoader.getInstance().displayImage("http://img.shop.example/" + img, iv);
						}
					}

					@SuppressWarnings("unchecked")
					@Override
					public <T> void clickPic(List<T> list, int position, ImageView iv) {
						// Opens the full-screen viewer with the whole image list and the tapped
						// position.
						ArrayList<String> listPic = (ArrayList<String>) list;
						Intent intent = new Intent(YiyuanBuyProductDetails.this, ViewPagerActivity.class);
						intent.putStringArrayListExtra("list", listPic);
						intent.putExtra("position", position);
						startActivity(intent);
					}
				}, list, viewpagerWinProduct, indicatorWinProduct, false);
			}
			if ("http://service.shop.example/WebService_Shopping.asmx/Shopping15OneProductDetail".equals(tag)) {
				winProduct = (WinProduct) obj;
				String openType = winProduct.getIsOpen();
				textViewWinProductName.setText(winProduct.getWinProductName());
				// "0" gets the in-progress label; any other value gets the revealed label.
				textViewWinProductStatus.setText("0".equals(openType) ? "进行中" : "已揭晓");
				textViewIssues.setText("第" + winProduct.getPeriod() + "期");
				textViewIssues2.setText("第" + winProduct.getPeriod() + "期");
				textViewTotalNum.setText("本次总需" + winProduct.getTotalTimes() + "次");
				textViewLeftNum.setText("剩余" + winProduct.getRemainTimes());
				textViewWinTime.setText("揭晓时间：" + winProduct.getWinProductTime());
				textViewWinnerName.setText(winProduct.getWinProductWinner());
				textViewWinNumber.setText(winProduct.getWinningNum());
				textViewWinnerDoTimes.setText(winProduct.getWinnerDoTimes());
				textViewStoreName.setText(winProduct.getStoreName());
				ImageLoader.getInstance().displayImage("http://img.shop.example/" + winProduct.getWinnerPic(), imageViewWinnerPic);
				String totalTimes = winProduct.getTotalTimes();
				String remainTimes = winProduct.getRemainTimes();
				// Percentage joined is (total − remaining) × 100 / total, with no decimals and
				// HALF_DOWN rounding. With a total of 8 and 3 remaining, 500 / 8 = 62.5, which
				// becomes 62. With a total of 300 and 125 remaining, 58.33 becomes 58.
				BigDecimal tt = new BigDecimal(totalTimes);
				BigDecimal yy = new BigDecimal(remainTimes);
				// 已参与次数占总次数的百分比
				String temp = tt.subtract(yy).multiply(new BigDecimal(100)).divide(tt, 0, RoundingMode.HALF_DOWN).toString();
				progressBar.setProgress(Integer.parseInt("".equals(temp) ? "0" : temp));
				// For status "1" the winner block is shown and the remaining and own-count views
				// are hidden; other values leave these three views as they are.
				if ("1".equals(openType)) {// 已开奖
					llWinner.setVisibility(View.VISIBLE);
					textViewLeftNum.setVisibility(View.GONE);
					textViewUserTimes.setVisibility(View.GONE);

				}
				// A drawn round replaces the buy button with the link to the next round, and an
				// open round does the reverse.
				if (winProduct.getIsOpen().equals("1")) {
					rlToNext.setVisibility(View.VISIBLE);
					textViewBuy.setVisibility(View.GONE);
				} else {
					rlToNext.setVisibility(View.GONE);
					textViewBuy.setVisibility(View.VISIBLE);
				}
				// These fields feed the store, winner-numbers, share and history handlers; the
				// banner request must come after productid is set, because it uses productid as
				// its id and token.
				storeId  =winProduct.getStoreId();
				winnerId=winProduct.getWinnerId();
				productid = winProduct.getWinProductId();
				initBanner();
			}
			if ("http://service.shop.example/WebService_Shopping.asmx/Shopping19OneProductRecords".equals(tag)) {
				// This reply is the first page requested by inita, so it replaces the list; pages
				// from loadMoreData go to the listener supplied there instead.
				List<ParticipateNote> temp = (List<ParticipateNote>) obj;
				participateNotes.clear();
				participateNotes.addAll(temp);
				participateNotAdapter.notifyDataSetChanged();

			}
			// 获取下一期的信息
			if ("http://service.shop.example/WebService_Shopping.asmx/Shopping15NextOneProductDetail".equals(tag)) {
				WinProduct winProduct = (WinProduct) obj;
				String id = winProduct.getId();
				String productId = winProduct.getWinProductId();
				// Starts another instance of this screen for the next round, passing its id as
				// "duobaoid".
				Intent intent = new Intent(YiyuanBuyProductDetails.this, YiyuanBuyProductDetails.class);
				intent.putExtra("productId", winProduct.getWinProductId());
				intent.putExtra("duobaoid", winProduct.getId());
				startActivity(intent);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void addItems(Object obj) {
		// Appends a further page of records after the ones already shown.
		List<ParticipateNote> temp = (List<ParticipateNote>) obj;
		participateNotes.addAll(temp);
		participateNotAdapter.notifyDataSetChanged();
	}

}
