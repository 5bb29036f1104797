/*
 * Shows a product's HTML description fetched by id. initData takes the "productId" extra and calls
 * initProductDetails, which requests the description with an AES token of that id. The callback
 * either renders the HTML in the WebView, scaled to the screen, or, for an empty reply, adds a
 * centred text notice into rlContent. The views bound in onCreateThisActivity must exist before
 * that callback runs.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.storeofstreet.internet.GetProductDetails;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class ProductDetailsHtml extends BaseActivity
{
	private WebView webView;
	private RelativeLayout rlContent;
	
	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.activity_product_html);
		webView = (WebView) findViewById(R.id.webView);
		rlContent = (RelativeLayout) findViewById(R.id.rlContent);
	}

	@Override
	public void initViews()
	{
		
	}

	@Override
	public void initData()
	{
		String id = getIntent().getStringExtra("productId");
		initProductDetails(id);
	}
	
	@Override
	public void afterViewCreated()
	{
		
	}
	
	public void back(View view)
	{
		finish();
	}

    private void initProductDetails(final String productId)
    {
    	Map<String, String> params = new HashMap<String, String> ();
    	params.put("id", productId);
    	// The token is the encoded product id with newlines removed, sent beside the plain id.
    	params.put("token", AESUtils.encode(productId).replaceAll("\n", ""));
    	GetProductDetails getProductDetails = new GetProductDetails(ProductDetailsHtml.this, "http://service.example/WebService_Product.asmx/Product06GetProductDetails", params);
    	getProductDetails.setOnGetDataSuccessListener(new GetDataSuccessListener()
		{
			@Override
			public void onGetDataSuccess(String tag, Object obj)
			{
				String details = (String)obj;
				if (!"".equals(details))
				{
					webView.setVerticalScrollbarOverlay(true);
					WebSettings webSettings = webView.getSettings();  
					webSettings.setUseWideViewPort(true);  
					webSettings.setLoadWithOverviewMode(true);  
					webSettings.setSupportZoom(true);
					
					//网页自适应屏幕
					int screenWidth =  DensityUtils.getScreenW(ProductDetailsHtml.this);
			        BigDecimal bigDecimal1 = new  BigDecimal(screenWidth);
			        BigDecimal bigDecimal2 = new BigDecimal(770);
			        // Initial scale is a percentage: screen width divided by 770, rounded to two
			        // decimals half-down, then times 100. For a 1080-pixel screen, 1080/770 =
			        // 1.4026 rounds to 1.40, which gives 140.
			        BigDecimal bigDecimal3 =  bigDecimal1.divide(bigDecimal2, 2, RoundingMode.HALF_DOWN);
			        BigDecimal bigDecimal4 = bigDecimal3.multiply(new BigDecimal(100));
			        // Because the quotient has only two decimals, multiplying by 100 yields a
			        // whole number, so intValue drops nothing.
			        int screenSizeFactor = bigDecimal4.intValue();
					webView.setInitialScale(screenSizeFactor);
					// The prepended style caps images at the view width and keeps their aspect
					// ratio, so wide pictures shrink to fit.
					String bodyhtml = "<style> img { max-width:100% ; height:auto;}  </style>" + details;
					// No base URL is given, so only absolute links and image sources in the
					// description can resolve.
					webView.loadDataWithBaseURL(null, bodyhtml, "text/html", "UTF-8", null);
				}else
				{
					// Only an exact empty string takes this branch; the notice is built in code
					// with 18sp text and centred inside rlContent.
					TextView textView = new TextView(ProductDetailsHtml.this);
					textView.setTextSize(18);
					textView.setText(ProductDetailsHtml.this.getResources().getString(R.string.no_product_details));
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.addRule(RelativeLayout.CENTER_IN_PARENT);
					rlContent.addView(textView, params2);
				}
			}
		});
    }
}
