/*
 * Full-screen variant of the spec and quantity popup with three actions: add to cart, buy now
 * through the activity's buy1, and open the cart through toshopcart. Views are filled from the
 * constructor arguments and from the shared currentSpec map, which ConditionSelectSpecAdapter also
 * receives. In that map, "num" holds the quantity and each other key counts as one chosen spec.
 * Adding to the cart needs a non-blank userId, otherwise LoginActivity opens. Every close,
 * including a touch outside, runs the activity's seelctProductSpecCallBack before the window goes
 * away.
 */
package com.rendavik.storeofstreet.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.LoginActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.ConditionSelectSpecAdapter;
import com.rendavik.storeofstreet.domain.ProductSpec;
import com.rendavik.storeofstreet.internet.JustDoSth2;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加入购物车/立即购买弹出窗
 *
 */
public class AddToShopCartOrBuyPopupWindow2<T> extends PopupWindow implements View.OnClickListener {
	private View mMenuView;
	CommonProductDetailsActivity activity;
	private ImageView imageViewPic,imageViewClose;
	private TextView textViewPrice;
	private TextView StockNum;
	private TextView textViewDecre;
	private TextView textViewIncre;
	private TextView textViewProductCount;
	private ImageView toshopcart;
	private TextView buy;
	private TextView addToShopCart;
	private ListView listView;
	
	List<ProductSpec> productSpecs;
	private Map<String, String> map;
	String userId,productId;
	public AddToShopCartOrBuyPopupWindow2(CommonProductDetailsActivity activity, List<T> data,
			String pic, String price, String stockNum,String productId,String userId,HashMap<String, String> currentSpec) {
		super(activity);
		this.activity = activity;
		mMenuView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_addtoshop2, null);
		imageViewPic = (ImageView) mMenuView.findViewById(R.id.imageViewPic);
		imageViewClose = (ImageView) mMenuView.findViewById(R.id.imageViewClose);
		textViewPrice = (TextView) mMenuView.findViewById(R.id.textViewPrice);
		StockNum = (TextView) mMenuView.findViewById(R.id.StockNum);
		textViewDecre = (TextView) mMenuView.findViewById(R.id.textViewDecre);
		textViewIncre = (TextView) mMenuView.findViewById(R.id.textViewIncre);
		textViewProductCount = (TextView) mMenuView.findViewById(R.id.textViewProductCount);
		toshopcart = (ImageView) mMenuView.findViewById(R.id.toshopcart);
		buy = (TextView) mMenuView.findViewById(R.id.buy);
		addToShopCart = (TextView) mMenuView.findViewById(R.id.addToShopCart);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		
		String s = pic;
		// Strips one leading slash so the path appends cleanly to the image prefix, which ends in
		// a slash.
		if (s.indexOf("/") == 0) {
			s = s.substring(1);
		}
		
		ImageLoader.getInstance().displayImage("http://img.shop-host.example/"+s, imageViewPic);
		textViewPrice.setText("¥" + price);
		StockNum.setText(stockNum);
		
		// Unchecked cast; the elements must be ProductSpec for the adapter and the spec-count
		// check to work.
		productSpecs = (List<ProductSpec>) data;
		map = currentSpec;
		// currentSpec must carry a "num" entry, because the plus and minus handlers parse this
		// label as an integer.
		textViewProductCount.setText(map.get("num"));
		
		// Without spec groups, the spec section is hidden and no spec choice is demanded on submit
		// or buy.
		if(productSpecs==null||productSpecs.size()==0){
			mMenuView.findViewById(R.id.layout1).setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}else{
			mMenuView.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			ConditionSelectSpecAdapter adapter = new ConditionSelectSpecAdapter(activity, productSpecs, map);
			listView.setAdapter(adapter);
		}
		
		this.userId = userId;
		this.productId = productId;
		
		imageViewClose.setOnClickListener(this);
		textViewDecre.setOnClickListener(this);
		textViewIncre.setOnClickListener(this);
		toshopcart.setOnClickListener(this);
		addToShopCart.setOnClickListener(this);
		buy.setOnClickListener(this);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupWindowAnimation2);
		
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// Lifting a finger above the top of pop_layout closes the popup; every touch on the
			// root is consumed.
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v == imageViewClose){
			dismiss();
		}else if(v == textViewDecre){//减
			String proNum = textViewProductCount.getText().toString().trim();
			int num = Integer.parseInt(proNum);
			// The count stays at 1 or more: a tap at 1 is ignored, while a tap at 4 stores 3 in
			// the label and the map.
			if(num>1){
				textViewProductCount.setText(num-1+"");
				map.put("num", num-1+"");
			}
		}else if(v == textViewIncre){//加
			String proNum = textViewProductCount.getText().toString().trim();
			// Skips the first two characters of the stock label and parses the rest as the stock
			// limit.
			String proStockNum = StockNum.getText().toString().substring(2);
			int stock = Integer.parseInt(proStockNum);
			// Allows the step only if count plus one is at most stock: with stock 5, count 4
			// becomes 5, and count 5 does not change.
			if((Integer.parseInt(proNum)+1)<=stock){
				textViewProductCount.setText((Integer.parseInt(proNum)+1)+"");
				map.put("num", (Integer.parseInt(proNum)+1)+"");
			}
		}else if(v == addToShopCart){//提交
			// A missing or blank userId closes the popup and opens the login screen instead of
			// posting.
			if(userId==null||userId.equals("")){
				dismiss();
				Tools.startActivity(activity, LoginActivity.class);
				return;
			}
			// Each key besides "num" is one chosen spec: three groups with keys num, color and
			// size give 3 - 1 = 2 < 3, so the toast shows.
			if(productSpecs!=null&&productSpecs.size()>0&&map.size()-1<productSpecs.size()){
				Tools.showToast(activity, "请选择确定规格！");
			}else{
				String specDetails_selected = "";
				if(productSpecs!=null&&productSpecs.size()>0){
					StringBuilder sb_specDetail = new StringBuilder();
					// Builds the format value from the chosen spec values, each followed by ";",
					// in map iteration order, then removes the final ";".
					for(Map.Entry<String, String> entry : map.entrySet()){
						if(!entry.getKey().equals("num")){
							String value = entry.getValue();
							sb_specDetail.append(value+";");
						}
					}
					String specDetails = sb_specDetail.toString();
					specDetails_selected = specDetails.substring(0, specDetails.length()-1);
				}
				
				String proNum = textViewProductCount.getText().toString();
				
				String url1 = "http://service.shop-host.example/WebService_UCenter.asmx/User21AddCartProduct";
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("userId", userId);
				map1.put("productId", productId);
				map1.put("quantity", proNum);
				map1.put("format", specDetails_selected);
				// The token encodes userId + productId + quantity, and newlines in the encoded
				// output are removed before sending.
				map1.put("token", AESUtils.encode(userId+productId+proNum).replaceAll("\n",""));
				JustDoSth2 justDoSth2 = new JustDoSth2(activity, url1, map1);
				justDoSth2.setOnGetDataSuccessListener(new GetDataSuccessListener() {
					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						// Only a non-null result shows the success toast and closes the popup.
						if(obj != null){
							Tools.showToast(activity, "操作成功！");
							dismiss();
						}
					}
				});
			}
		}else if(v == toshopcart){//去购物车
			// Closing first runs the spec callback, then the activity opens its cart.
			dismiss();
			activity.toshopcart(null);
		}else if(v == buy){//直接购买
			// The popup closes before the spec check, so an incomplete selection shows its toast
			// after the popup is gone; buy1 runs only when every spec group has a choice.
			dismiss();
			if(productSpecs!=null&&productSpecs.size()>0&&map.size()-1<productSpecs.size()){
				Tools.showToast(activity, "请选择规格！");
			}else{
				activity.buy1(null);
			}
		}
	}

	@Override
	public void dismiss() {
		// Runs ahead of the real dismissal, so every close path, including buy, the close icon and
		// a touch outside, triggers the activity callback.
		activity.seelctProductSpecCallBack();
		super.dismiss();
	}
}
