/*
 * Shows a horizontally scrolling strip of street pictures fetched from a web service, with a seek
 * bar that both follows and drives the scroll position. Each request builds a parameter map with a
 * token and hands it to SearchStoreHouse or GetStreetInfo along with a service URL. Every result
 * returns through onGetDataSuccess, which uses that URL as a tag to choose how to handle it.
 * Startup fetches the street name list first, and only its arrival triggers the first picture
 * request. Each picture response replaces listPic, rebuilds the strip, sizes the seek bar and
 * centres the default picture in runnables posted after layout. Edge scrolls, seek bar drags, the
 * spinner, search, hot areas, a location fix and a map result each start a new picture request.
 */
package com.rendavik.storeofstreet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.domain.AStreetPic;
import com.rendavik.storeofstreet.domain.Location;
import com.rendavik.storeofstreet.domain.StreetOrientation;
import com.rendavik.storeofstreet.internet.GetStreetInfo;
import com.rendavik.storeofstreet.internet.SearchStoreHouse;
import com.rendavik.storeofstreet.second.MapActivity;
import com.rendavik.storeofstreet.second.SearchActivity;
import com.rendavik.storeofstreet.streetslidview.MovieAdapter2;
import com.rendavik.storeofstreet.streetslidview.MovieAdapter2.HotAreaClickListener;
import com.rendavik.storeofstreet.streetslidview.MovieLayout2;
import com.rendavik.storeofstreet.streetslidview.ObservableScrollView;
import com.rendavik.storeofstreet.streetslidview.ScrollViewListener;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreetActivity extends BaseActivity implements
		ScrollViewListener, OnSeekBarChangeListener, GetDataSuccessListener,
		OnEditorActionListener {
	/**
	 * Pictures of the currently loaded block, replaced by every picture response; the block ids of
	 * its first and last entries anchor requests for neighbouring or dragged-to blocks.
	 */
	private List<AStreetPic> listPic;
	private SeekBar seekBar;
	private ObservableScrollView scrollView;
	private MovieLayout2 movieLayout;
	private RelativeLayout rlPic, rlBottom;
	private LinearLayout llTitleBar;

	/**
	 * Measured height of rlPic in pixels, read inside runnables posted to rlPic so layout has
	 * happened; one picture is drawn aPicWidth * llPicHeight / aPicHeight pixels wide.
	 */
	private int llPicHeight;

	private ImageView imageViewShowSmall;
	/** 选择搜索类型：门牌号或地址关键字 */
	private Spinner spinnerSearchWhat;
	private Spinner spinnerRoad;
	private EditText editTextSearch;
	/**
	 * Set when a type "2" hot area loads another street; together with fromStoreLook and
	 * firstInitThisActivity it makes the next picture response rewrite the spinner's first entry,
	 * after which all three are cleared.
	 */
	private boolean clickHotAreaChangeStreet;// 点击改变街道
	private boolean fromStoreLook;// true 从门脸VIP商铺点进来，false：不是
	private TextView textViewLeft, textViewRight;
	private SimpleAdapter adapter;
	private List<Map<String, String>> listStreetInfo;
	/**
	 * toSearch sends a request only for "2"; for any other value, tapping the edit box opens
	 * SearchActivity instead.
	 */
	private String searchType = "2";// 1：地址关键词搜索，2：门牌号搜索
	/**
	 * Reference size of one picture, used only as an aspect ratio: at a measured height of 790
	 * each picture becomes 238 * 790 / 395 = 476 px wide.
	 */
	private float aPicWidth = 238;
	private float aPicHeight = 395;

	/**
	 * 全局变量 LocationClient mLocationClient为百度定位SDK的核心类。
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * One dialog shared by every loading path; stopProgressDialog dismisses it and sets it to
	 * null, so the next start creates a fresh one, and null checks elsewhere mean no load is
	 * showing.
	 */
	private CustomProgressDialog progressDialog = null;
	/**
	 * True until the first picture response rewrites the spinner header; search and position
	 * requests set it again so the header then shows the returned street.
	 */
	private boolean firstInitThisActivity = true;// 是否刚进入这个界面

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_street);

		// 百度定位
		mLocationClient = new LocationClient(getApplicationContext());
		// The listener is registered once here; location() applies options and starts the client,
		// and MyLocationListener stops it after the first non-null fix.
		mLocationClient.registerLocationListener(myListener);

		// Static reference used by finishThisActivity; each new instance overwrites it, so that
		// call finishes the most recently created one.
		mActivity = this;
	}

	@Override
	public void initViews() {
		llTitleBar = (LinearLayout) findViewById(R.id.llTitleBar);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
		spinnerRoad = (Spinner) findViewById(R.id.spinnerRoad);
		spinnerSearchWhat = (Spinner) findViewById(R.id.spinnerSearchWhat);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		movieLayout = (MovieLayout2) findViewById(R.id.movieLayout);
		rlPic = (RelativeLayout) findViewById(R.id.rlPic);
		imageViewShowSmall = (ImageView) findViewById(R.id.imageViewShowSmall);
		textViewLeft = (TextView) findViewById(R.id.textViewLeft);
		textViewRight = (TextView) findViewById(R.id.textViewRight);

		editTextSearch.setOnEditorActionListener(this);

		editTextSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the store-number mode the box just takes text; other modes hand searching
				// to SearchActivity.
				if (!searchType.equals("2")) {
					Tools.startActivity(StreetActivity.this, SearchActivity.class);
				}
			}
		});

		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Records that the user touched the strip; onScrollChanged loads a neighbouring
				// block only when this is set, so programmatic scrollTo calls that reach an edge
				// do not trigger loads. Returning false leaves scrolling to the view.
				ontouch = true;
				return false;
			}
		});
	}

	@Override
	public void initData() {
		// Only the street list is requested here; the first picture request is made from
		// onGetDataSuccess once that list has arrived.
		initStreetInfo();
	}

	// 从商铺点击街景进来的图片
	private void initPicData(String oneStoreImageId) {
		changeToOtherActivity = false;
		if (oneStoreImageId == null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token",
					AESUtils.encode("").replaceAll("\n", ""));
			SearchStoreHouse searchStoreHouse = new SearchStoreHouse(this,
					"http://service.streetview.example/WebService_StreetImage.asmx/Image01GetDefaultImage", map);
			searchStoreHouse.setOnGetDataSuccessListener(this);
			initProgressDialog();
		} else {
			fromStoreLook = true;
			toDefaultStoreStreet(oneStoreImageId);
		}
	}

	private static Activity mActivity;

	public static void finishThisActivity() {
		// Requires an instance to have run onCreateThisActivity first, since mActivity starts
		// null.
		mActivity.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance reads the same extra as the first launch and reloads from it.
		String oneStoreImageId = intent.getStringExtra("lookOneStore");
		initPicData(oneStoreImageId);
	}

	/** 初始化“数据加载中”动画 */
	private void initProgressDialog() {
		startProgressDialog();
	}

	/** 获取全部街的名字 */
	private void initStreetInfo() {
		initProgressDialog();
		GetStreetInfo getStreetInfo = new GetStreetInfo(this,
				"http://service.streetview.example/WebService_StreetImage.asmx/GetStreetInfo", null);
		getStreetInfo.setOnGetDataSuccessListener(this);
	}

	/** 获取对面门脸图片 */
	private void getOppositeBlockImages(String blockId) {
		// Fraction of the seek bar range to five decimals, e.g. progress 1234 of max 5000 gives
		// 0.2468; whichSide "1" asks for the opposite side, while the drag path sends "0".
		double percent = new BigDecimal(seekBar.getProgress()).divide(
				new BigDecimal(seekBar.getMax()), 5, BigDecimal.ROUND_HALF_DOWN)
				.doubleValue();
		Map<String, String> map = new HashMap<String, String>();
		map.put("blockId", blockId);
		map.put("percent", percent + "");
		map.put("whichSide", "1");
		map.put("token",
				AESUtils.encode(blockId).replaceAll("\n", ""));
		SearchStoreHouse searchStoreHouse = new SearchStoreHouse(this,
				"http://service.streetview.example/WebService_StreetImage.asmx/GetDragBlockStreetImage", map);
		searchStoreHouse.setOnGetDataSuccessListener(this);
		initProgressDialog();
	}

	/** 根据点击街道名查找图片--街景直接点进来的 */
	private void initStreetPicData(String streetId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token",
				AESUtils.encode(streetId)
						.replaceAll("\n", ""));
		map.put("streetId", streetId);
		SearchStoreHouse searchStoreHouse = new SearchStoreHouse(this,
				"http://service.streetview.example/WebService_StreetImage.asmx/Image02GetStreetImage", map);
		searchStoreHouse.setOnGetDataSuccessListener(this);
		initProgressDialog();
	}

	/** 点击搜索按钮，根据门牌号搜索图片 */
	private void toSearch(String keyWords) {
		if ("2".equals(searchType)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("storeNo", keyWords);
			map.put("token",
					AESUtils.encode(keyWords).replaceAll("\n", ""));
			SearchStoreHouse searchStoreHouse = new SearchStoreHouse(this,
					"http://service.streetview.example/WebService_StreetImage.asmx/Image04SearchByStoreNo", map);
			searchStoreHouse.setOnGetDataSuccessListener(this);
			initProgressDialog();// 加载动画
			firstInitThisActivity = true;
		}
	}

	/**
	 * 根据当前view的高度得到图片总长度
	 * */
	private void setStreetPicViewHeightAndWidth() {
		// Posted so rlPic has been measured; the strip width covers every loaded picture, e.g. 10
		// pictures at height 790 give 238 * 10 * 790 / 395 = 4760 px.
		rlPic.post(new Runnable() {
			private int width_total;

			@Override
			public void run() {
				llPicHeight = rlPic.getHeight();
				// 图片个数_长_高
				width_total = (int) (aPicWidth * listPic.size() * llPicHeight / aPicHeight);

				// 设置滑动View的宽高
				LayoutParams lp = movieLayout.getLayoutParams();
				lp.width = width_total;// 得到child的LayoutParams布局所包含的属性

				// 设置滑动监听
				scrollView.setScrollViewListener(StreetActivity.this);// 设置滑动监听
				MovieAdapter2 adapter = new MovieAdapter2(StreetActivity.this,
						listPic, llPicHeight);
				movieLayout.setAdapter(adapter);
				// Type "2" areas link to another street: the id is the text after the last '=', so
				// a link ending in "id=57" yields "57", and a link without '=' is used whole
				// because lastIndexOf returns -1.
				adapter.setOnHotAreaClickListener(new HotAreaClickListener() {

					@Override
					public void areaClick(String hotAreaId, String hotAreaType,
							String hotAreaName, String hotAreaLink) {
						if ("2".equals(hotAreaType)) {
							int start = hotAreaLink.lastIndexOf("=");
							String id = hotAreaLink.substring(start + 1,
									hotAreaLink.length());
							toDefaultStoreStreet(id);
							// Set after the request is sent, but read only when its response
							// arrives later on the main thread, so the order here does not matter.
							clickHotAreaChangeStreet = true;
						} else {
							intoStore(hotAreaId);
						}
					}
				});
			}

		});
	}

	/**
	 * Rebuilds the strip like setStreetPicViewHeightAndWidth while keeping the relative scroll
	 * position: the new X is old X * new width / old width, so 1000 of 4000 becomes 1500 of 6000.
	 * The strip stays hidden behind the dialog until the delayed scroll has run.
	 */
	private void setStreetPicViewHeightAndWidth2(final int scrollViewCurrentX,
			final int scrollViewTotalWidth) {
		rlPic.post(new Runnable() {
			
			@Override
			public void run() {
				if (listPic == null || listPic.size() == 0) {
					Tools.showToast(StreetActivity.this, "获取数据失败！");
					return;
				}
				//移动布局，动画之前不可见
				movieLayout.setVisibility(View.INVISIBLE);
				
				//选择框选择一个街时，的动画
				startProgressDialog();

				// Uses BigDecimal with half-down rounding to whole pixels instead of float
				// truncation.
				llPicHeight = rlPic.getHeight();
				// 图片个数_长_高
				int width_total = new BigDecimal(aPicWidth)
						.multiply(new BigDecimal(listPic.size()))
						.multiply(new BigDecimal(llPicHeight))
						.divide(new BigDecimal(aPicHeight), 0,
								BigDecimal.ROUND_HALF_DOWN).intValue();
				final int x = new BigDecimal(scrollViewCurrentX).multiply(
						new BigDecimal(width_total)).divide(
						new BigDecimal(scrollViewTotalWidth), 0,
						BigDecimal.ROUND_HALF_DOWN).intValue();

				// 设置滑动View的宽高
				LayoutParams lp = movieLayout.getLayoutParams();
				lp.width = width_total;// 得到child的LayoutParams布局所包含的属性

				// 设置滑动监听
				scrollView.setScrollViewListener(StreetActivity.this);// 设置滑动监听
				MovieAdapter2 adapter = new MovieAdapter2(StreetActivity.this,
						listPic, llPicHeight);
				movieLayout.setAdapter(adapter);
				adapter.setOnHotAreaClickListener(new HotAreaClickListener() {

					@Override
					public void areaClick(String hotAreaId, String hotAreaType,
							String hotAreaName, String hotAreaLink) {
						if ("2".equals(hotAreaType)) {
							int start = hotAreaLink.lastIndexOf("=");
							String id = hotAreaLink.substring(start + 1,
									hotAreaLink.length());
							toDefaultStoreStreet(id);
							clickHotAreaChangeStreet = true;
						} else {
							intoStore(hotAreaId);
						}
					}
				});
				
				//移动布局移动到对应位置
				scrollView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Runs two seconds later so the rebuilt children have been laid out before
						// scrolling.
						scrollView.scrollTo(x, 0);
						
						//图片定位完成之后可见
						movieLayout.setVisibility(View.VISIBLE);
						stopProgressDialog();
					}
				}, 2000);
			}

		});
	}

	/**
	 * 设置seekbar宽度，并给seekbar添加拖动事件
	 * */
	private void setSeekBarWidth(final String totalNumber) {
		rlPic.post(new Runnable() {
			@Override
			public void run() {
				llPicHeight = rlPic.getHeight();
				// 图片张数
				int number = Integer.parseInt(totalNumber);
				// 图片个数_长_高
				int width_total = (int) (aPicWidth * number * llPicHeight / aPicHeight);
				int width = width_total - DensityUtils.getScreenW(StreetActivity.this);

				// 设置seekbar最大值
				seekBar.setMax(width);
				// 设置滑动监听
				seekBar.setOnSeekBarChangeListener(StreetActivity.this);

			}
		});
	}

	@Override
	public void afterViewCreated() {
	}

	/**
	 * 点击返回
	 */
	public void showMenu(View view) {
		// The back control simply closes this screen.
		finish();
	}

	/**
	 * 点击全屏
	 */
	public void showAllScreen(View view) {
		// Hiding both bars gives the strip more height, and picture widths grow with it; after 100
		// ms the old X is scaled by the height ratio, e.g. X 1000 with height 700 to 900 becomes
		// 1285.
		final int x = scrollView.getScrollX();
		int oldWidth = movieLayout.getWidth();
		final int oldHeight = movieLayout.getHeight();
		llTitleBar.setVisibility(View.GONE);
		rlBottom.setVisibility(View.GONE);
		imageViewShowSmall.setVisibility(View.VISIBLE);
		scrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				scrollView.scrollTo((int) (x * (movieLayout.getHeight() * 1.0f / oldHeight)), 0);
			}
		}, 100);
	}

	/**
	 * 点击缩小
	 */
	public void showScreenSmall(View view) {
		// Reverses showAllScreen: restores the bars and scales X down by the same height ratio.
		final int x = scrollView.getScrollX();
		int oldWidth = movieLayout.getWidth();
		final int oldHeight = movieLayout.getHeight();
		llTitleBar.setVisibility(View.VISIBLE);
		rlBottom.setVisibility(View.VISIBLE);
		imageViewShowSmall.setVisibility(View.GONE);
		scrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				scrollView.scrollTo((int) (x * (movieLayout.getHeight() * 1.0f / oldHeight)), 0);
			}
		}, 100);
	}

	/**
	 * Scroll X at the previous callback; the difference from the new X is added to the seek bar
	 * progress.
	 */
	int oldX = 0;
	int changed = 0;
	/**
	 * False while the seek bar is being dragged and for one second after, so the scroll that the
	 * drag causes is not fed back into the bar.
	 */
	boolean seekBarEnabled = true;
	/**
	 * Time of the last edge load, used to allow at most one such load per second.
	 */
	private long refreshtime;

	private boolean ontouch;

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {

		// Ignored while another screen opened from the popup is in front.
		if (changeToOtherActivity) {
			return;
		}

		changed = x - oldX;

		if (seekBarEnabled) {
			// Keeps the bar in step with the strip: scrolling from 300 to 350 adds 50 to the
			// progress.
			seekBar.setProgress(seekBar.getProgress() + changed);
		}

		oldX = scrollView.getScrollX();

		// At the left edge after a user touch the previous block is requested from the first
		// picture's block id; ontouch is cleared first so further callbacks at the edge do not
		// repeat the request.
		if (x == 0 && ontouch) {

			ontouch = false;
			long temp = System.currentTimeMillis();
			if (temp - 1000 >= refreshtime) {// 限制1秒钟之内只可以刷新一次。
				refreshtime = temp;
				initProgressDialog();
				String blockId = listPic.get(0).getBlockId();
				Map<String, String> map = new HashMap<String, String>();
				map.put("blockId", blockId);
				map.put("token",
						AESUtils.encode(blockId).replaceAll("\n", ""));
				SearchStoreHouse searchStoreHouse = new SearchStoreHouse(this,
						"http://service.streetview.example/WebService_StreetImage.asmx/GetLastBlockStreetImage", map);
				searchStoreHouse.setOnGetDataSuccessListener(this);
				Log.v("app", "bloackId左滑" + blockId);
			}
		}

		else if (x == movieLayout.getWidth()
				- DensityUtils.getScreenW(this)
				&& ontouch) {
			ontouch = false;
			long temp = System.currentTimeMillis();
			if (temp - 1000 >= refreshtime) {// 限制1秒钟之内只可以刷新一次。
				refreshtime = temp;

				initProgressDialog();
				String blockId = listPic.get(listPic.size() - 1).getBlockId();
				Map<String, String> map = new HashMap<String, String>();
				map.put("blockId", blockId);
				map.put("token",
						AESUtils.encode(blockId).replaceAll("\n", ""));

				SearchStoreHouse searchStoreHouse = new SearchStoreHouse(this,
						"http://service.streetview.example/WebService_StreetImage.asmx/GetNextBlockStreetImage", map);
				searchStoreHouse.setOnGetDataSuccessListener(this);
				Log.v("app", "bloackId右滑" + blockId);
			}
		}
	}

	/**
	 * Progress changes are ignored while dragging; the outcome is decided when the drag ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	int seekBarProgressOld;
	int seekBarProgressNew;
	int currentX;

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Snapshots progress and scroll X at drag start and stops the scroll-to-bar mirroring.
		seekBarProgressOld = seekBar.getProgress();
		seekBarEnabled = false;
		currentX = scrollView.getScrollX();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seekBarProgressNew = seekBar.getProgress();

		int seekBarChanged = seekBarProgressNew - seekBarProgressOld;
		// A drag that fits inside the loaded strip just scrolls: leftward it must be smaller than
		// the current X, rightward smaller than the remaining scroll. Example: at X 800 a drag of
		// -500 scrolls, while -1000 requests the block at the new fraction. A zero change matches
		// neither test and also sends a request.
		if ((Math.abs(seekBarChanged) < currentX && seekBarChanged < 0)
				|| (seekBarChanged > 0 && (movieLayout.getWidth()
						- DensityUtils.getScreenW(this)
						- currentX) > seekBarChanged)) {
			
			scrollView.scrollBy(seekBarChanged, 0);
		} else {
			String blockId = listPic.get(0).getBlockId();
			double percent = new BigDecimal(seekBar.getProgress()).divide(
					new BigDecimal(seekBar.getMax()), 5,
					BigDecimal.ROUND_HALF_DOWN).doubleValue();
			Map<String, String> map = new HashMap<String, String>();
			map.put("blockId", blockId);
			map.put("percent", percent + "");
			map.put("whichSide", "0");
			map.put("token",
					AESUtils.encode(blockId).replaceAll("\n", ""));
			SearchStoreHouse searchStoreHouse = new SearchStoreHouse(this,
					"http://service.streetview.example/WebService_StreetImage.asmx/GetDragBlockStreetImage", map);
			searchStoreHouse.setOnGetDataSuccessListener(this);
			Log.v("app", "bloackIdSeekbar" + blockId + ",percent" + percent);
			initProgressDialog();
		}
		// Mirroring resumes one second later, after the scrollBy or reload has produced its scroll
		// callbacks.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				seekBarEnabled = true;
			}
		}, 1000);
	}

	/**
	 * 对面街图片和对面商铺图片
	 */
	public void changeStreet(View view) {
		// Clearing ontouch keeps the coming reload's scrolling from looking like a user edge drag;
		// nothing happens until pictures have loaded.
		ontouch = false;
		if (listPic != null) {
			String blockId = listPic.get(0).getBlockId();
			getOppositeBlockImages(blockId);
		}
	}

	/**
	 * 定位当前位置图片
	 */
	public void location(View view) {
		// Options are applied before start; the locating dialog stays until MyLocationListener
		// receives a fix.
		ontouch = false;
		InitLocation();
		mLocationClient.start();
		startProgressDialog2();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		// A failed request only closes the dialog; a null result returns without touching it.
		if ("fail".equals(tag)) {
			if (progressDialog != null) {
				stopProgressDialog();
			}
			return;
		}

		if (obj == null) {
			return;
		}

		// 获取全部街名
		if ("http://service.streetview.example/WebService_StreetImage.asmx/GetStreetInfo".equals(tag)) {
			// A placeholder with an empty id goes on top. Choosing a real street while it is
			// present removes it and reselects position - 1, the same street, whose second
			// callback finds a real id at the top and loads it. Example: placeholder, A, B:
			// choosing B at 2 removes the placeholder, selects 1 and loads B. Empty-id entries
			// never load anything.
			listStreetInfo = (List<Map<String, String>>) obj;
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", "");
			map.put("name", "请选择");
			listStreetInfo.add(0, map);
			adapter = new SimpleAdapter(this, listStreetInfo,
					R.layout.item_spinner_brand2, new String[] { "name" },
					new int[] { R.id.tv_name });
			// 设置下拉列表的风格
			adapter.setDropDownViewResource(R.layout.item_spinner_brand1);
			spinnerRoad.setAdapter(adapter);
			spinnerRoad
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							String streetId = (String) listStreetInfo.get(
									position).get("id");
							if (!"".equals(streetId)) {
								if ("".equals(listStreetInfo.get(0).get("id"))) {
									listStreetInfo.remove(0);
									spinnerRoad.setSelection(position - 1);
								} else {
									initStreetPicData(streetId);
								}
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			// Pictures are requested only now, so the spinner and its adapter exist when the
			// picture response relabels the first entry.
			String oneStoreImageId = getIntent().getStringExtra("lookOneStore");
			initPicData(oneStoreImageId);
		}

		if ("http://service.streetview.example/WebService_StreetImage.asmx/Image02GetStreetImage".equals(tag)
				|| "http://service.streetview.example/WebService_StreetImage.asmx/GetDragBlockStreetImage".equals(tag)
				|| "http://service.streetview.example/WebService_StreetImage.asmx/Image04SearchByStoreNo".equals(tag)
				|| "http://service.streetview.example/WebService_StreetImage.asmx/Street07LookImage".equals(tag)
				|| "http://service.streetview.example/WebService_StreetImage.asmx/Street08MyPosition".equals(tag)
				|| "http://service.streetview.example/WebService_StreetImage.asmx/Image01GetDefaultImage".equals(tag)
				|| "http://service.streetview.example/WebService_StreetImage.asmx/GetLastBlockStreetImage".equals(tag)
				|| "http://service.streetview.example/WebService_StreetImage.asmx/GetNextBlockStreetImage".equals(tag)) {

			// Every picture endpoint returns the same map shape with keys list, orientation,
			// streetTotalImageCount, defaultStreetPicId and streetName.
			ontouch = false;
			//移动滑动布局，在创建完一些东西之前都不可见
			movieLayout.setVisibility(View.INVISIBLE);
			
			Map<String, Object> map = (Map<String, Object>) obj;
			listPic = (List<AStreetPic>) map.get("list");
			movieLayout.removeAllViews();
			// listPic must be assigned first, because the posted runnable reads it to size the
			// strip and build the adapter.
			setStreetPicViewHeightAndWidth();
			// 得到商铺朝向
			StreetOrientation streetOrientation = (StreetOrientation) map
					.get("orientation");
			textViewLeft.setText(streetOrientation.getStreetLeftOrientation());
			textViewRight
					.setText(streetOrientation.getStreetRightOrientation());

			// 获取总数，设置seekbar宽度
			String streetPicTotalNumber = (String) map
					.get("streetTotalImageCount");

			// 满足什么条件去设置seekbar宽度，切换街道时
			if (!streetPicTotalNumber.equals(seekBar.getTag())) {// 切换街道时
				setSeekBarWidth(streetPicTotalNumber);
				seekBar.setTag(streetPicTotalNumber);
			}

			locatedSeekBar();

			// 定位到默认图
			int defaultPosition = 0;
			// Zero is the fallback index when the default picture id is not in the list.
			locatedToDefault(defaultPosition,
					(String) map.get("defaultStreetPicId"));

			// 把第一个街道名改为正确的名字
			String streetName = (String) map.get("streetName");

			// If the top entry is a header with an empty id, only its name is replaced; otherwise
			// a new header is inserted and selected. Because its id is empty, selecting it loads
			// nothing.
			if (clickHotAreaChangeStreet || fromStoreLook
					|| firstInitThisActivity) {
				if (listStreetInfo != null) {
					Map<String, String> mapFirst = listStreetInfo.get(0);
					String id = mapFirst.get("id");
					if ("".equals(id)) {
						mapFirst.clear();
						mapFirst.put("name", streetName);
						mapFirst.put("id", "");
						adapter.notifyDataSetChanged();
					} else {
						Map<String, String> mapNew = new HashMap<String, String>();
						mapNew.put("id", "");
						mapNew.put("name", streetName);
						listStreetInfo.add(0, mapNew);
						adapter.notifyDataSetChanged();
						spinnerRoad.setSelection(0);
					}
				}
				clickHotAreaChangeStreet = false;
				fromStoreLook = false;
				firstInitThisActivity = false;
			}
		}
	}

	/**
	 * Index of the default picture, reset to 0 when centring it would need a negative scroll.
	 */
	int pos;// 默认图在所有图片中的位置
	/** 定位到默认图的位置 */
	private void locatedToDefault(int defaultPosition, String picId) {
		final int halfScreenWidth = DensityUtils.getScreenW(this) / 2;
		// 拿到默认ID的图片在listPic里的位置
		for (int i = 0; i < listPic.size(); i++) {
			if (picId.equals(listPic.get(i).getaStreetPicId())) {
				defaultPosition = i;
				break;
			}
		}
		pos = defaultPosition;
				rlPic.post(new Runnable() {
					
					@Override
					public void run() {
						final int aWidth = (int) (aPicWidth * llPicHeight / aPicHeight);

						if (pos * aWidth - halfScreenWidth < 0) {
							pos = 0;
						}
						final int aDefaultPicScrollWidth = (int) (aPicWidth * llPicHeight*pos/ aPicHeight);
						
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								scrollView.post(new Runnable() {

									@Override
									public void run() {
										if (pos != 0) {
											scrollView.scrollTo(aDefaultPicScrollWidth-halfScreenWidth, 0);
										}
										if (progressDialog != null) {
											stopProgressDialog();
											movieLayout.setVisibility(View.VISIBLE);
										}
									}
								});
							}
						}, 2000);
						
					}
				});
	}

	/** 定位seekbar的位置 */
	private void locatedSeekBar() {
		// Treats picNumber as the 1-based position of the block's first picture in the street:
		// picNumber 11 at 476 px gives progress 4760.
		final String picNumber = listPic.get(0).getPicNumber();
		rlPic.post(new Runnable() {
			@Override
			public void run() {
				llPicHeight = rlPic.getHeight();
				// 图片个数_长_高
				int located = (int) (aPicWidth * llPicHeight * (Integer.parseInt(picNumber) - 1) / aPicHeight);
				seekBar.setProgress(located);
			}
		});
	}

	/** 搜索 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Handles both the IME send action and a hardware Enter; returning false leaves default
		// editor handling in place.
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// 隐藏输入法面板
			InputMethodManager imm = (InputMethodManager) editTextSearch
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			String search_content = editTextSearch.getText().toString().trim();
			if (!"".equals(search_content)) {
				toSearch(search_content);
			}
		}
		return false;
	}

	/**
	 * The 5000 ms scan span makes the client keep delivering fixes until stop() is called.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		option.setOpenGps(true);// 网络连接失败或者网络连接错误时，打开GPS定位服务，默认false
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);

	}

	/**
	 * Closes the locating dialog; on a non-null fix it stops the client, so only that fix is used,
	 * and requests pictures nearest those coordinates.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			stopProgressDialog();
			if (location != null) {
				mLocationClient.stop();
				Map<String, String> map = new HashMap<String, String>();
				map.put("lat", location.getLatitude() + "");
				map.put("lon", location.getLongitude() + "");
				map.put("token",
						AESUtils.encode("").replaceAll("\n", ""));
				SearchStoreHouse searchStoreHouse = new SearchStoreHouse(
						StreetActivity.this, "http://service.streetview.example/WebService_StreetImage.asmx/Street08MyPosition", map);
				searchStoreHouse.setOnGetDataSuccessListener(StreetActivity.this);
				initProgressDialog();// 加载动画
				firstInitThisActivity = true;
			}
		}
	}

	@Override
	protected void onStop() {
		// Stops location updates whenever the screen leaves the foreground.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		movieLayout.removeAllViews();
		super.onDestroy();
	}

	/**
	 * Hot areas of any type other than "2" open the store detail screen with the area id.
	 */
	private void intoStore(String id) {
		Intent intent = new Intent();
		intent.setClass(this, VipStoreActivity.class);
		intent.putExtra("storeId", id);
		startActivity(intent);
	}

	// 获取街景定位图片Id
	private void toDefaultStoreStreet(String oneStoreImageId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("StoreImageId", oneStoreImageId);
		map.put("token",
				AESUtils.encode(oneStoreImageId).replaceAll("\n", ""));
		SearchStoreHouse searchStoreHouse = new SearchStoreHouse(this,
				"http://service.streetview.example/WebService_StreetImage.asmx/Street07LookImage", map);
		searchStoreHouse.setOnGetDataSuccessListener(this);
		initProgressDialog();
	}

	/**
	 * 弹出加载提示
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("街景加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 关闭加载提示
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Shows the dialog unconditionally; if one already exists, it keeps that dialog's earlier
	 * message.
	 */
	private void startProgressDialog2() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("定位中...");
			progressDialog.setCanceledOnTouchOutside(false);
		}

		progressDialog.show();
	}

	/**
	 * Search button path, equivalent to pressing send in the editor.
	 */
	public void search(View view) {
		String search_content = editTextSearch.getText().toString().trim();
		if (!"".equals(search_content)) {
			toSearch(search_content);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog and finishes, and the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopProgressDialog();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set when the popup opens MainActivity, so onScrollChanged ignores events; initPicData clears
	 * it.
	 */
	private boolean changeToOtherActivity;

	/**
	 * Menu popup shown by its own constructor. BOTTOM|LEFT gravity with x = parent left + parent
	 * width - popup width lines up the popup's right edge with the parent's, and y is measured up
	 * from the screen bottom.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.view_popupwindow, null);

			int popupWidth = (int) getResources().getDimension(R.dimen.dp88);
			setWidth(popupWidth);
			setHeight(LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			setBackgroundDrawable(new ColorDrawable(0));

			// 位置
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			int parentWidth = parent.getWidth();

			showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT,
					location[0] + parentWidth - popupWidth, parent.getHeight() + 50);

			View textViewStreet = view.findViewById(R.id.textViewStreet);
			View textViewShop = view.findViewById(R.id.textViewShop);
			View textViewMy = view.findViewById(R.id.textViewMy);
			textViewStreet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The street entry dismisses the popup and closes this screen.
					PopupWindows.this.dismiss();
					finish();
				}
			});
			textViewShop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens MainActivity on the requested tab and clears the strip's views;
					// changeToOtherActivity stops scroll handling while away.
					Intent intentShop = new Intent(StreetActivity.this,
							MainActivity.class);
					intentShop.putExtra("toWhitch", "shop");
					startActivity(intentShop);
					PopupWindows.this.dismiss();
					changeToOtherActivity = true;
					movieLayout.removeAllViews();
				}
			});
			textViewMy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentMy = new Intent(StreetActivity.this,
							MainActivity.class);
					intentMy.putExtra("toWhitch", "my");
					startActivity(intentMy);
					PopupWindows.this.dismiss();
					changeToOtherActivity = true;
					movieLayout.removeAllViews();
				}
			});
		}
	}

	// 定位街道图片
	public void locationOneStore(View view) {
		// Sends the first loaded picture's coordinates to MapActivity; onActivityResult handles
		// any location it returns.
		if (listPic != null && listPic.size() != 0) {
			String lat = listPic.get(0).getPositionLat();
			String lng = listPic.get(0).getPositionLng();

			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			startActivityForResult(intent, 0);
		} else {
			Tools.showToast(this, "获取数据失败！");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent that carries a location triggers a position request, whatever the
		// request or result code.
		if (data == null) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Location location = (Location) data.getSerializableExtra("location");
			if (location != null) {
				Map<String, String> map = new HashMap<String, String>();
				Log.v("app", "经纬度"+location.getLat() + "," + location.getLng()+"");
				map.put("lat", location.getLat());
				map.put("lon", location.getLng());
				map.put("token",
						AESUtils.encode("").replaceAll("\n", ""));
				SearchStoreHouse searchStoreHouse = new SearchStoreHouse(
						this, "http://service.streetview.example/WebService_StreetImage.asmx/Street08MyPosition", map);
				searchStoreHouse.setOnGetDataSuccessListener(this);
				initProgressDialog();// 加载动画
				firstInitThisActivity = true;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
