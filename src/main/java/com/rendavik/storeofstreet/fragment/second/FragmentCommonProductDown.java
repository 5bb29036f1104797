/*
 * Shows a product's rich-text description. initData reads the product id from the fragment
 * arguments and posts it with a token through GetProductDetails. The reply is an HTML string that
 * is empty when no details exist: it is either loaded into the WebView at a scale fitted to the
 * screen, or replaced by a centred "no details" text in rlContent. initViews binds both views
 * before the request starts.
 */
package com.rendavik.storeofstreet.fragment.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.internet.GetProductDetails;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情页的下半页：图文详情（HTML），参数 "productId"
 */
public class FragmentCommonProductDown extends BaseFragment {
	private WebView webView;
	private RelativeLayout rlContent;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_commom_product_detail_down, null);
	}

	@Override
	public void initViews(View view) {
		webView = (WebView) view.findViewById(R.id.webView);
		rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
	}

	@Override
	public void initData() {
		// Requires a "productId" argument; if the fragment has no arguments bundle, getArguments()
		// returns null and this throws.
		initProductDetails(getArguments().getString("productId"));
	}

	private void initProductDetails(final String productId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", productId);
		// Newlines are stripped from the Base64 token before it goes into the form parameters.
		params.put("token", AESUtils.encode(productId).replaceAll("\n", ""));
		GetProductDetails getProductDetails = new GetProductDetails(getActivity(), "http://service.example/WebService_Product.asmx/Product06GetProductDetails", params);
		getProductDetails.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				Context context = getActivity();
				// The reply can arrive after the fragment is detached. With no activity there is
				// nothing to draw into, so the result is dropped.
				if (context == null) {
					return;
				}
				String details = (String) obj;
				if (!"".equals(details)) {
					webView.setVerticalScrollbarOverlay(true);
					WebSettings webSettings = webView.getSettings();
					webSettings.setUseWideViewPort(true);
					webSettings.setLoadWithOverviewMode(true);
					webSettings.setSupportZoom(true);

					//网页自适应屏幕
					int screenWidth = DensityUtils.getScreenW(context);
					// The initial scale is the screen width divided by 770, rounded to two
					// decimals and taken as a percent. For a 1080 px screen, 1080/770 = 1.4026,
					// which rounds to 1.40, so the scale is 140.
					BigDecimal bigDecimal1 = new BigDecimal(screenWidth);
					BigDecimal bigDecimal2 = new BigDecimal(770);
					BigDecimal bigDecimal3 = bigDecimal1.divide(bigDecimal2, 2, RoundingMode.HALF_DOWN);
					BigDecimal bigDecimal4 = bigDecimal3.multiply(new BigDecimal(100));
					int screenSizeFactor = bigDecimal4.intValue();
					webView.setInitialScale(screenSizeFactor);
					String bodyhtml = "<style> img { max-width:100% ; height:auto;}  </style>" + details;
					webView.loadDataWithBaseURL(null, bodyhtml, "text/html", "UTF-8", null);
				} else {
					TextView textView = new TextView(context);
					textView.setTextSize(18);
					textView.setText(context.getResources().getString(R.string.no_product_details));
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.addRule(RelativeLayout.CENTER_IN_PARENT);
					rlContent.addView(textView, params2);
				}
			}
		});
	}
}
