/*
 * Hosts a store owner's screens in one container view. It swaps fragments in and out while a title
 * bar names the current screen and a right-side drawer lists the navigation entries. onCreate
 * points the drawer entries at onClick, initViews shows the store fragment first, and initData
 * builds the other fragments once. Most navigation methods then close the drawer, set the title
 * text and commit a replace on llContainer with one of those already-built instances. A static
 * flag lets other screens ask for the store view to be shown again on the next resume.
 */
package com.rendavik.storeofstreet;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.fragment.FragmentConsumerComment;
import com.rendavik.storeofstreet.fragment.FragmentDate;
import com.rendavik.storeofstreet.fragment.FragmentMyStore;
import com.rendavik.storeofstreet.fragment.FragmentMyStoreInfo;
import com.rendavik.storeofstreet.fragment.FragmentStockTrade;
import com.rendavik.storeofstreet.fragment.FragmentStoreConsumeNote;
import com.rendavik.storeofstreet.fragment.FragmentStoreNewInfos;
import com.rendavik.storeofstreet.fragment.FragmentStoreRecommendProduct;
import com.rendavik.storeofstreet.fragment.FragmentStoreToTop;
import com.rendavik.storeofstreet.fragment.FragmentVip;
import com.rendavik.storeofstreet.fragment.Fragment_StorePublish;
import com.rendavik.storeofstreet.fragment.Fragment_Store_CheckBuyCode;
import com.rendavik.storeofstreet.fragment.Fragment_Store_Coupon;
import com.rendavik.storeofstreet.fragment.Fragment_Store_Order;
import com.rendavik.storeofstreet.fragment.Fragment_Store_onebuy;

/**
 * 
 * 使用Fragment的MyStore
 *
 */
public class MyStore1Activity extends FragmentActivity implements
		View.OnClickListener {

	private TextView imageViewUser;
	private TextView textViewTitle;
	private FragmentStockTrade fragmentStockTrade;
	private FragmentMyStore fragmentMyStore;
	private FragmentStoreNewInfos fragmentStoreNewInfos;
	private FragmentMyStoreInfo fragmentMyStoreInfo;
	private Fragment_StorePublish fragmentPublishProduct;
	private FragmentDate fragmentDate;
	private FragmentConsumerComment fragmentConsumerComment;
	private FragmentStoreToTop fragmentStoreToTop;
	private FragmentStoreRecommendProduct fragmentStoreRecommendProduct;
	private FragmentStoreConsumeNote fragmentStoreConsumeNote;
	private Fragment_Store_Order fragmentStoreOrder;
	private Fragment_Store_Coupon fragmentStoreCounpon;
	private Fragment_Store_CheckBuyCode fragmentStoreCheckBuyCode;
	private Fragment_Store_onebuy fragmentStoreOneBuy;

	/**
	 * Drawer that the title icon opens on its right edge and that most navigation methods close
	 * before switching content.
	 */
	DrawerLayout slidingMenu;

	private FragmentManager fragmentManager;
	/**
	 * Compared with "yes" in onResume and reset to "no" there, so each setting triggers one switch
	 * back to the store view; being static, it is shared by every instance in the process.
	 */
	public static String oneProductInfoFixed="no";// 商品信息修改完成后/返回本页时，更新页面用
	/**
	 * Static, so these values live per process rather than per activity instance and are not kept
	 * in the saved-state Bundle.
	 */
	public static String storeID = "";
	public static String storeName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched before initViews because initViews needs it for the first transaction.
		fragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_my_store2);

		slidingMenu = (DrawerLayout) findViewById(R.id.drawerlayout);
		View rightView = getLayoutInflater().inflate(
				R.layout.slidingmenu_menu, null);

		// Every drawer entry shares onClick as its listener, and onClick dispatches by view id.
		rightView.findViewById(R.id.toConsumerComment).setOnClickListener(
				this);
		rightView.findViewById(R.id.toRecommendProduct).setOnClickListener(
				this);
		rightView.findViewById(R.id.toMakeStoreTop).setOnClickListener(this);

		rightView.findViewById(R.id.toorder).setOnClickListener(this);
		rightView.findViewById(R.id.coupon).setOnClickListener(this);
		rightView.findViewById(R.id.publish).setOnClickListener(this);
		rightView.findViewById(R.id.checkbuycode).setOnClickListener(this);

		rightView.findViewById(R.id.toPublishProduct).setOnClickListener(this);
		rightView.findViewById(R.id.toStoreNewInfos).setOnClickListener(this);
		rightView.findViewById(R.id.toStoreInfo).setOnClickListener(this);
		rightView.findViewById(R.id.toMyStore).setOnClickListener(this);

		// initViews assigns textViewTitle, which every navigation method writes, and initData
		// assigns the fragments that replace is given, so both must finish before any entry can be
		// tapped.
		initViews();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Calling equals on the literal keeps this from throwing if the static field has been set
		// to null.
		if ("yes".equals(oneProductInfoFixed)) {
			// Passing null is allowed because toMyStore never reads its view argument.
			toMyStore(null);
			oneProductInfoFixed="no";
		}
	}

	public void initViews() {

		imageViewUser = (TextView) findViewById(R.id.imageViewUser);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);

		fragmentMyStore=new FragmentMyStore();
		// add is used here because the container starts empty; later switches use replace, which
		// removes whatever fragment is currently shown.
		fragmentManager.beginTransaction()
				.add(R.id.llContainer, fragmentMyStore).commit();
		textViewTitle.setText("我的店铺");
		imageViewUser.setOnClickListener(this);
	}

	public void initData() {
		// Each fragment is created once and reused, so returning to a screen replaces the content
		// with the same object, and its fields carry over between visits.
		fragmentMyStoreInfo=new FragmentMyStoreInfo();//店铺介绍
		fragmentPublishProduct = new Fragment_StorePublish();//发布商品
		fragmentDate=new FragmentDate();//已有预约
		fragmentConsumerComment=new FragmentConsumerComment();//顾客点评
		fragmentStoreToTop=new FragmentStoreToTop();//店铺置顶
		fragmentStoreConsumeNote=new FragmentStoreConsumeNote();//消费记录
		fragmentStoreNewInfos=new FragmentStoreNewInfos();//店铺活动
		fragmentStoreRecommendProduct=new FragmentStoreRecommendProduct();//推荐商品
		fragmentStockTrade= new FragmentStockTrade();// 待售商品
		fragmentStoreOrder=new Fragment_Store_Order();// 全部订单
		fragmentStoreCounpon=new Fragment_Store_Coupon();// 发优惠券
		fragmentStoreCheckBuyCode=new Fragment_Store_CheckBuyCode();// 付款码
		fragmentStoreOneBuy=new 	Fragment_Store_onebuy();// 发布1元购
	}

	@Override
	public void onClick(View v) {
		// The title icon opens the drawer, and execution still continues into the switch, which
		// only acts on the drawer entry ids.
		if (v == imageViewUser) {
			slidingMenu.openDrawer(Gravity.RIGHT);
		}
		switch (v.getId()) {
		case R.id.toMyStore:
			toMyStore(v);
			break;
		case R.id.toStoreInfo:
			toStoreInfo(v);
			break;
		case R.id.toStoreNewInfos:
			toStoreNewInfos(v);
			break;
		case R.id.toPublishProduct:
			toPublishProduct(v);
			break;
		case R.id.checkbuycode:
			checkbuycode(v);
			break;
		case R.id.publish:
			publish(v);
			break;
		case R.id.coupon:
			coupon(v);
			break;
		case R.id.toorder:
			toorder(v);
			break;
		case R.id.toMakeStoreTop:
			toMakeStoreTop(v);
			break;
		case R.id.toRecommendProduct:
			toRecommendProduct(v);
			break;
		case R.id.toConsumerComment:
			toConsumerComment(v);
			break;

		// Ids not listed above do nothing.
		default:
			break;
		}
	}

	public void back(View v) {
		finish();
	}

	public void userImage(View v) {

	}

	public void toMyStore(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("我的店铺");
		// commit schedules the transaction rather than running it at once, so the new fragment's
		// views do not exist yet when this method returns.
		fragmentManager.beginTransaction().replace(R.id.llContainer, fragmentMyStore).commit();
	}

	public void toStoreInfo(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("店铺信息");
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentMyStoreInfo).commit();
	}

	public void toStoreNewInfos(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("店铺活动");
		fragmentManager.beginTransaction().replace(R.id.llContainer, fragmentStoreNewInfos)
				.commit();
	}

	public void toPublishProduct(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("商品发布");
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentPublishProduct).commit();
	}

	public void toDate(View v) {
		textViewTitle.setText("已有预约");
		fragmentManager.beginTransaction().replace(R.id.llContainer, fragmentDate).commit();
	}

	// 待售商品显示
	public void toProductWillPublish(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("待售商品");
		fragmentManager.beginTransaction().replace(R.id.llContainer, fragmentStockTrade)
				.commit();
	}

	public void toConsumerComment(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("顾客点评");
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentConsumerComment).commit();
		
	}

	public void toVip(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("VIP服务");
		// whereFrom 告诉VIP页面是开通还是续费
		Bundle bundle = new Bundle();
		// A stored value of "False" sends VIP_OPEN, and any other stored value sends VIP_GOON; for
		// example "True" gives VIP_GOON.
		if (PreferenceHelper.readString(MyStore1Activity.this, "userinfo", "isVip").equals("False")) {
			bundle.putString("whereFrom", "VIP_OPEN");
		}else {
			bundle.putString("whereFrom", "VIP_GOON");
		}
		// Unlike the other screens, a new fragment is built on every call, so its arguments
		// reflect the current preference; setArguments has to happen before the fragment is added.
		FragmentVip fragmentVip=new FragmentVip();
		fragmentVip.setArguments(bundle);
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentVip).commit();

	}

	public void toMakeStoreTop(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("店铺置顶");
		fragmentManager.beginTransaction().replace(R.id.llContainer, fragmentStoreToTop)
				.commit();
	}

	public void toRecommendProduct(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("推荐商品");
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentStoreRecommendProduct).commit();
		
	}

	public void toBuyHistory(View v) {
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("购买记录");
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentStoreConsumeNote).commit();
	}

	public void toorder(View v) { // 到全部订单页面
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("全部订单");
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentStoreOrder).commit();
	}

	public void publish(View v) { // 发布1元购
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("发布的1元购");
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentStoreOneBuy).commit();
	}

	public void coupon(View v) { // 发优惠券
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("发布优惠券");
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentStoreCounpon).commit();
	}

	public void checkbuycode(View v) { // 付款码界面
		slidingMenu.closeDrawer(Gravity.RIGHT);
		textViewTitle.setText("验证付款码");
		fragmentManager.beginTransaction()
				.replace(R.id.llContainer, fragmentStoreCheckBuyCode).commit();
	}

	/**
	 * Gives code that holds a reference to this activity access to the drawer, for example to open
	 * or close it.
	 */
	public DrawerLayout getSlidingMenu() {
		return slidingMenu;
	}
}
