/*
 * Shows the upper part of a product detail page: a square image banner, name, prices, sales count,
 * description, store name, a spec row and a review list. The host must be a
 * CommonProductDetailsActivity. Once the views exist, onActivityCreated asks it to load the
 * product. Loaded data reaches the views through refresh(Product), refresh(List), refreshSpec and
 * SpecShow. Taps on the tips, store, reviews, collect and spec views all go to the one listener
 * passed to setClickListener. refresh(Product) also starts the banner image request for this
 * product's id and type.
 */
package com.rendavik.storeofstreet.fragment.second;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.app.views.MyListView;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.JudgeAdapter;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.domain.ProductSpec;
import com.rendavik.storeofstreet.interf.BannerEvent;
import com.rendavik.storeofstreet.internet.GetProductImage;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.BannerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.sample.ViewPagerActivity;

public class FragmentCommonProductUp extends Fragment{
	
	private ViewPager viewpager;
	private LinearLayout indicator;
	private MyListView myListViewJudge;
	private LinearLayout llColect,llV1,llV2;
	private TextView textViewProName,textViewPrice,textViewOldPrice;
	private TextView textViewSalesNum,textViewProDescribe,textViewStoreName;
	private RelativeLayout rlAllJudge;
	/**
	 * Wraps the banner; it is shown or hidden depending on whether the image request returns any
	 * paths.
	 */
	View viewpagerparent;
	View textViewTips,textViewLookStore;
	private String productId;
	private String storeId;
	private OnClickListener clickListener;
	/**
	 * Held only for callers of the getter and setter; refresh(Product) writes its argument
	 * straight to the views without storing it here.
	 */
	private Product product;
	private ArrayList<Judge> judgeList;
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_commom_product_detail_up, null);
		// The fragment must be created with an arguments bundle. This id is later sent as the
		// banner request id and is also the source of its token.
		productId = this.getArguments().getString("productId");
		viewpagerparent = rootView.findViewById(R.id.viewpagerparent);
		
		viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
		indicator = (LinearLayout) rootView.findViewById(R.id.indicator);
		textViewProName = (TextView) rootView.findViewById(R.id.textViewProName);
		textViewPrice = (TextView) rootView.findViewById(R.id.textViewPrice);
		textViewOldPrice = (TextView) rootView.findViewById(R.id.textViewOldPrice);
		// setFlags replaces all existing paint flags with the strike-through flag alone.
		textViewOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		textViewSalesNum = (TextView) rootView.findViewById(R.id.textViewSalesNum);
		textViewTips = rootView.findViewById(R.id.textViewTips);
		textViewProDescribe = (TextView) rootView.findViewById(R.id.textViewProDescribe);
		textViewStoreName = (TextView) rootView.findViewById(R.id.textViewStoreName);
		textViewLookStore = rootView.findViewById(R.id.textViewLookStore);
		llColect = (LinearLayout) rootView.findViewById(R.id.llColect);
		rlAllJudge = (RelativeLayout) rootView.findViewById(R.id.rlAllJudge);
		myListViewJudge = (MyListView) rootView.findViewById(R.id.myListViewJudge);
		llV1 = (LinearLayout) rootView.findViewById(R.id.llV1);
		llV2 = (LinearLayout) rootView.findViewById(R.id.llV2);
		
		
		
		//设置viewpager的高为屏幕的宽
		ViewGroup.LayoutParams lp = viewpager.getLayoutParams();
		// For example, a 1080 px wide screen gives a 1080 px tall pager, so banner images get a
		// square area.
		lp.height = DensityUtils.getScreenW(getActivity());
		viewpager.setLayoutParams(lp);
		//设置监听事件
		textViewTips.setOnClickListener(clickListener);
		// These get whatever listener is stored at this moment. If setClickListener is called only
		// after onCreateView, these views keep the old (possibly null) listener.
		textViewLookStore.setOnClickListener(clickListener);
		rlAllJudge.setOnClickListener(clickListener);
		llColect.setOnClickListener(clickListener);
		
		
		textViewFormat = (TextView) rootView.findViewById(R.id.textViewFormat);
		formatcontainer = rootView.findViewById(R.id.formatcontainer);
		formatcontainer.setOnClickListener(clickListener);
		return rootView;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CommonProductDetailsActivity activity = (CommonProductDetailsActivity) getActivity();
		// Loading starts here rather than in onCreateView so that every view field is already
		// assigned when the refresh methods run. Any other host activity throws
		// ClassCastException.
		activity.getProductData();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Assigned in onCreateView, so refreshSpec and SpecShow must not run before the view is
	 * created.
	 */
	View formatcontainer;
	TextView textViewFormat;
	public void refreshSpec(List<ProductSpec> specs){
		// A null or empty spec list hides the whole spec row.
		if(specs!=null&&specs.size()>0){
			formatcontainer.setVisibility(View.VISIBLE);
		}else{
			formatcontainer.setVisibility(View.GONE);
		}
	}
	public void SpecShow(String spec){
		textViewFormat.setText(spec);
	}
	public void refresh(Product product){
		//设置textView数据
		textViewProName.setText(product.getProductName());
		// The new price is prefixed with the currency string resource and a space.
		textViewPrice.setText(getResources().getString(R.string.money)+" "+product.getProductNewPrice());
		textViewOldPrice.setText(product.getProductOldPrice());
		textViewStoreName.setText(product.getProductStoreName());
		textViewSalesNum.setText("销量"+product.getProductSalesNum());
		//产品说明
		if(product.getProductInstruction()==null || product.getProductInstruction().equals("")){
			textViewProDescribe.setVisibility(View.GONE);
		}else{
			textViewProDescribe.setVisibility(View.VISIBLE);
			textViewProDescribe.setText(product.getProductInstruction());
		}
		
		storeId = product.getProductStoreId();
		String productType = product.getProductType();
		// The banner is requested again on every refresh(Product), using the type of the product
		// just shown.
		initBannerData(productType);
		//当productType=3的时候，隐藏优惠信息
		if("3".equals(productType)){
			llV1.setVisibility(View.GONE);
			textViewTips.setVisibility(View.GONE);
			llV2.setVisibility(View.GONE);
		}
		
		
	}
	/**
	 * Each call builds a new adapter, which replaces whatever review list was shown before.
	 */
	public void refresh(List<Judge> judges){
		JudgeAdapter judgeAdapter = new JudgeAdapter(getActivity(), judges,false);
		myListViewJudge.setAdapter(judgeAdapter);
	}
	
	
	
	/**
	 * Sends the product id, its type and a token made by AES-encoding the id with newlines
	 * removed. A null result leaves the banner untouched.
	 */
	private void initBannerData(String productType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", productId);
		map.put("productType", productType);
		map.put("token", AESUtils.encode(productId).replaceAll("\n", ""));
		GetProductImage getProductImage = new GetProductImage(getActivity(),
				"http://service.shop.example/WebService_Product.asmx/Product05GetProductImg", map);
		getProductImage.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				if(obj!=null){
					List<String> list = (List<String>)obj;
					// An empty list hides the banner area, but BannerUtils is still set up with
					// that empty list.
					if(list.size()>0){
						viewpagerparent.setVisibility(View.VISIBLE);
					}else{
						viewpagerparent.setVisibility(View.GONE);
					}
					new BannerUtils<String>(getActivity(), new BannerEvent() {
						
						@SuppressWarnings("unchecked")
						@Override
						public <T> void disPlayBannerImages(List<T> list,int position, ImageView iv) {
							List<String> list_banner = (List<String>)list;
							String img = list_banner.get(position);
							// One leading slash is dropped before joining with the image host, so
							// "/a/b.jpg" and "a/b.jpg" both load host + "a/b.jpg".
							if(img.indexOf("/")==0){
								img = img.substring(1);
							}
							// An empty path is skipped, and the ImageView keeps whatever it showed
							// before.
							if(!"".equals(img)){
								ImageLoader.getInstance().displayImage("http://img.shop.example/" + img, iv);
							}
						}

						@SuppressWarnings("unchecked")
						@Override
						public <T> void clickPic(List<T> list,int position, ImageView iv) {
							// putStringArrayListExtra requires an ArrayList, so this cast needs
							// the list handed back to be one.
							ArrayList<String> listPic = (ArrayList<String>)list;
							Intent intent = new Intent(getActivity(),
									ViewPagerActivity.class);
							intent.putStringArrayListExtra("list", listPic);
							// The viewer gets the full path list plus the tapped index, so it
							// opens on the image that was tapped.
							intent.putExtra("position", position);
							startActivity(intent);
						}
					}, list, viewpager, indicator, false,ScaleType.FIT_CENTER);
				}
			}
		});
	}
	public OnClickListener getClickListener() {
		return clickListener;
	}
	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
}
