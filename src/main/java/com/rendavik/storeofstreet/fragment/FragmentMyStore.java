/*
 * Shows the logged-in user's store header and a paged list of that store's products, with delete
 * and edit actions on each product. initData asks for the store record under the tag "MyStore",
 * and onResume asks for page 1 of the products under the tag "storeProduct". Both replies arrive
 * at onGetDataSuccess, which branches on the tag. Pulling up raises pageindex and fetches the next
 * page: page 1 replaces the list and later pages append to it. Product row clicks come back to
 * onClick, and a confirmed delete reloads from page 1.
 */
package com.rendavik.storeofstreet.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyListView;
import com.rendavik.storeofstreet.ModifyPublishProductAcitvity;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.StreetActivity;
import com.rendavik.storeofstreet.adapter.MyStoreProductAdapter;
import com.rendavik.storeofstreet.domain.MyStore;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.internet.GetMyStore;
import com.rendavik.storeofstreet.internet.GetStoreProduct;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMyStore extends BaseFragment implements
		GetDataSuccessListener, OnClickListener {

	/**
	 * Header fields, filled only from the first MyStore record of the "MyStore" reply.
	 */
	private TextView textViewStoreNumber, textViewName, textViewNickname,
			textViewScope, textViewPhone, textViewDescription, textViewAddress;
	private ImageView imageViewStorePic;
	private Button buttonLookStore;
	/**
	 * Empty until initData reads it from the "userinfo" preferences; every request here sends it
	 * and derives its token from it.
	 */
	private String userId = "";
	/**
	 * 商品列表
	 */
	private MyListView myListViewProduct;
	/**
	 * Set only by the SuccessListener in initData; the look-store button opens StreetActivity only
	 * when this is non-null and non-empty.
	 */
	private String storeImageId;
	View nocontent;
	PullToRefreshScrollView scrollView;
	/**
	 * Built over the same list instance below, so the list is changed in place and followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	MyStoreProductAdapter adapter;
	List<Product> list = new ArrayList<Product>();
	/**
	 * One-based page number. onResume and a successful delete reset it to 1, and pull-up raises
	 * it; onGetDataSuccess reads it to choose between clear and append. For example, after two
	 * pull-ups it is 3 and that page is appended.
	 */
	int pageindex = 1;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_my_store, null);
		return view;
	}

	@Override
	public void initViews(View view) {

		textViewStoreNumber = (TextView) view.findViewById(R.id.textViewStoreNumber);
		textViewName = (TextView) view.findViewById(R.id.textViewName);
		textViewNickname = (TextView) view.findViewById(R.id.textViewNickname);
		textViewScope = (TextView) view.findViewById(R.id.textViewScope);
		textViewPhone = (TextView) view.findViewById(R.id.textViewPhone);
		textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);
		textViewAddress = (TextView) view.findViewById(R.id.textViewAddress);
		imageViewStorePic = (ImageView) view.findViewById(R.id.imageViewStorePic);
		buttonLookStore = (Button) view.findViewById(R.id.buttonLookStore);

		nocontent = view.findViewById(R.id.nocontent);

		myListViewProduct = (MyListView) view.findViewById(R.id.myListViewProduct);
		myListViewProduct.setFocusable(false);

		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scrollView1);

		// Only the pull-from-bottom gesture is enabled, which is why onPullDownToRefresh is empty.
		scrollView.setMode(Mode.PULL_FROM_END);
		scrollView.setOnRefreshListener(new OnRefreshListener2() {

			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			}

			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Incremented before the fetch so the request asks for the next page;
				// onGetDataSuccess then sees a value above 1 and appends.
				pageindex++;
				getproductdata();
			}
		});
		adapter = new MyStoreProductAdapter(getActivity(), list, userId);
		// onClick reads the Product from the clicked view's tag, so the adapter's delete and edit
		// views must carry it.
		adapter.setOnclickListener(this);
		myListViewProduct.setAdapter(adapter);

		buttonLookStore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (storeImageId != null && !storeImageId.equals("")) {
					Intent intent = new Intent(getActivity(),
							StreetActivity.class);
					intent.putExtra("lookOneStore", storeImageId);
					startActivity(intent);
				} else {
					Tools.showToast(v.getContext(), "请完善店铺信息！");
				}

			}
		});
	}

	@Override
	public void initData() {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserId", userId);
		// The token is the AES encoding of userId with newlines removed, the same form used by the
		// product and delete requests below.
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		GetMyStore getMyStore = new GetMyStore(
				getActivity(),
				"http://service.storestreet.example/WebService_Store.asmx/Store9MyStore",
				map, "MyStore");
		getMyStore.setOnGetDataSuccessListener(this);
		// A second listener on the same request delivers a plain string; a null result is ignored,
		// so any earlier storeImageId stays.
		getMyStore.setOnSuccessListener(new SuccessListener() {

			@Override
			public void onSuccess(String result) {
				if (result != null) {
					storeImageId = result;
				}

			}
		});
	}

	public void onResume() {
		super.onResume();
		// Resetting here makes every resume reload from the first page, and the page-1 branch in
		// onGetDataSuccess clears the old rows.
		pageindex = 1;
		getproductdata();
	}

	private void getproductdata() {
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("userID", userId);
		map1.put("pageIndex", pageindex + "");
		// Fixed page size of 20 items per request.
		map1.put("pageSize", "20");
		map1.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		GetStoreProduct getStoreProduct = new GetStoreProduct(
				getActivity(),
				"http://service.storestreet.example/WebService_Product.asmx/Product07GetStoreProduct1",
				map1, "storeProduct");
		// The reply comes back to onGetDataSuccess under the tag "storeProduct" given to the
		// constructor above.
		getStoreProduct.setOnGetDataSuccessListener(this);

	}

	public void onGetDataSuccess(String code, Object result) {
		// A null reply for either tag shows the no-content view.
		if (result != null) {

			if (code.equals("MyStore")) {
				// An empty store list shows the no-content view; otherwise only element 0 is used.
				if (((List<MyStore>) result).size() == 0) {
					nocontent.setVisibility(View.VISIBLE);
				} else {
					nocontent.setVisibility(View.GONE);
					final MyStore myStore = ((List<MyStore>) result).get(0);
					// Stored in static fields of MyStore1Activity, so they outlive this fragment
					// and are shared with that activity.
					MyStore1Activity.storeID = myStore.Id;
					MyStore1Activity.storeName = myStore.getName();
					textViewStoreNumber.setText(myStore.getNo());
					textViewName.setText(myStore.getName());
					textViewNickname.setText("店主:" + myStore.getNickname());
					textViewScope.setText("经营范围:" + myStore.getScope());
					textViewPhone.setText(myStore.getPhone());
					textViewDescription.setText(myStore.getDescription());
					textViewAddress.setText("地址:" + myStore.getAddress());

					ImageLoader.getInstance().displayImage(myStore.getLogo(),
							imageViewStorePic);
				}
			} else if (code.equals("storeProduct")) {
				List<Product> temp = (List<Product>) result;

				// Called on every product reply so the pull-up indicator is released, including
				// the page-1 load from onResume.
				scrollView.onRefreshComplete();

				// Page 1 replaces the rows and any later page is added after them. For example, 20
				// rows plus a 20-item page 2 gives 40 rows.
				if (pageindex == 1) {
					list.clear();
				}

				list.addAll(temp);
				adapter.notifyDataSetChanged();

			}
		} else {
			nocontent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag cast happens before the switch, so both the delete and edit cases rely on it.
		final Product product = (Product) v.getTag();
		switch (v.getId()) {
		case R.id.textViewDelete:
			// 删除
			final View view = LayoutInflater.from(v.getContext()).inflate(
					R.layout.dialog_tosetpaypwd, null);
			((TextView) view.findViewById(R.id.msg)).setText("确定要删除该商品么！?");
			// Both dialog buttons dismiss it, and only "ok" goes on to send the delete request.
			final Dialog dialog = MyUtils.showDialog1(v.getContext(), view,
					null);
			((TextView) view.findViewById(R.id.dimiss))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			view.findViewById(R.id.ok).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Map<String, String> map = new HashMap<String, String>();
							String productId = product.getProductId();
							map.put("userId", userId);// 用户ID
							map.put("productId", productId);// 商品ID
							map.put("productType", product.getProductType());// 商品类型
							// Unlike the other requests, this token encodes userId concatenated
							// with productId.
							map.put("token", AESUtils.encode(userId + productId)
									.replaceAll("\n", ""));

							User17MyFavouriteProductDelete difavoriteProductId = new User17MyFavouriteProductDelete(
									getActivity(),
									"http://service.storestreet.example/WebService_Product.asmx/Product03ProductDelete",
									map);
							difavoriteProductId
									.setOnGetDataSuccessListener(new GetDataSuccessListener() {

										@Override
										public void onGetDataSuccess(
												String code, Object result) {
											List<Map<String, String>> list = (List<Map<String, String>>) result;
											// The reply is a list of maps. Its first map's
											// "result" value "yes" means success; in both outcomes
											// the "result_" text is shown as a toast.
											if (list.get(0).get("result")
													.equals("yes")) {
												Tools.showToast(
														getActivity(),
														list.get(0).get(
																"result_"));
												// Going back to page 1 makes the reload clear the
												// list, so the deleted row disappears.
												pageindex = 1;
												getproductdata();
											} else {
												Tools.showToast(
														getActivity(),
														list.get(0).get(
																"result_"));
											}
										}
									});

						}
					});

			break;
		case R.id.textViewFix:
			// 改价格等
			Intent intent = new Intent(getActivity(),
					ModifyPublishProductAcitvity.class);
			// The extra keys "PRODUCT_ID" and "PRODUCT_Type" are what ModifyPublishProductAcitvity
			// receives.
			intent.putExtra("PRODUCT_ID", product.getProductId());
			intent.putExtra("PRODUCT_Type", product.getProductType());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
