/*
 * Lists the products of one category inside OneClassificationActivity, with pull-down refresh and
 * pull-up paging through the BaseListViewFragment hooks. The area and category pop-ups belong to
 * the activity, while the sort and filter pop-ups are built here. Picking an item stores its id
 * and label, redraws the header and calls initData. Each request combines the activity's keywords,
 * area, distance and category with the chosen sort and filter, the device location held in
 * MyApplication, and the current page at 20 items per page. setDataToView replaces the list and
 * addItems appends to it. One progress dialog is shown while a request runs.
 */
package com.rendavik.storeofstreet.fragment.second;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rendavik.app.base.BaseListViewFragment;
import com.rendavik.app.base.MyApplication;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.OneClassificationActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.ProductAdapter2;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.interf.ItemClick;
import com.rendavik.storeofstreet.internet.GetShopBottomData;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.MyPopuwindow;
import com.rendavik.storeofstreet.views.WRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOneClassificationProducts extends BaseListViewFragment
		implements OnClickListener, ItemClick {

	private TextView textViewArea, textViewClassify, textViewSort, textViewSelect;
	private MyPopuwindow myPopuwindowSort, myPopuwindowSelect;
	/**
	 * Starts as "2", the same id as the second sort option, and is sent as orderBy until the user
	 * picks another.
	 */
	private String sortId = "2";
	
	String sorttitle = "智能排序";
	String selecttitle = "筛选";
	
	/**
	 * "-1" matches neither filter option ("2" or "3") and is sent as-is until one is chosen.
	 */
	private String selectId = "-1";

	private List<Product> products = new ArrayList<Product>();
	private ProductAdapter2 productAdapter;
	/**
	 * Empty-state view, shown whenever the list holds no products after a load.
	 */
	View nocontent;

	/**
	 * Created lazily, and set back to null whenever the dialog is dismissed.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	public WRefreshListView initScrollView(View v) {
		return (WRefreshListView) v.findViewById(R.id.iv_content);
	}
	
	/**
	 * When the activity's title array is set, it must hold at least two entries; a null entry
	 * falls back to the default label. The sort and filter labels are always redrawn from the
	 * stored titles.
	 */
	public void inittitle(){
		OneClassificationActivity activity = (OneClassificationActivity) getActivity();
		if(activity.title!=null){
			textViewArea.setText(activity.title[0]==null?"道路":activity.title[0]);
			textViewClassify.setText(activity.title[1]==null?"分类":activity.title[1]);
		}
		textViewSort.setText(sorttitle);
		textViewSelect.setText(selecttitle);
	}

	@Override
	public void initOtherViews(View v) {
		textViewArea = (TextView) v.findViewById(R.id.textViewArea);
		textViewClassify = (TextView) v.findViewById(R.id.textViewClassify);
		textViewSort = (TextView) v.findViewById(R.id.textViewSort);
		textViewSelect = (TextView) v.findViewById(R.id.textViewSelect);
		
		nocontent = v.findViewById(R.id.nocontent);
		
		//设置刷新模式为上拉和下拉均支持
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// Gives the list the screen height minus 105 dp. For example, on a 1920 px screen where
		// 105 dp comes to 315 px, the list is 1605 px tall.
		int contentHeight = DensityUtils.getScreenH(getActivity()) - DensityUtils.dip2px(getActivity(), 105);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight);
		mPullRefreshScrollView.setLayoutParams(lp);

		textViewArea.setOnClickListener(this);
		textViewClassify.setOnClickListener(this);

		textViewSort.setOnClickListener(this);
		textViewSelect.setOnClickListener(this);

		productAdapter = new ProductAdapter2(getActivity(), products);
		mPullRefreshScrollView.setAdapter(productAdapter);

		initSortData();
		initSelectData();
		// Must run after the four header TextViews are assigned above, because it writes into
		// them.
		inittitle();
	}

	@Override
	public void refresh(GetDataSuccessListener getDataSuccessListener) {
		// A refresh always restarts at page 1. loadMoreData below ignores its pageindex argument
		// and sends the inherited pageIndex field instead.
		pageIndex = 1;
		initListViewData(getDataSuccessListener);
	}
	
	@Override
	public void loadMoreData(int pageindex,
			GetDataSuccessListener getDataSuccessListener) {
		initListViewData(getDataSuccessListener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setDataToView(String tag, Object obj) {
		// A null result only closes the progress dialog. A result replaces the whole list.
		stopProgressDialog();
		if (obj != null) {
			if(products!=null){
				products.clear();
			}
			// This call does nothing, because the call above has already dismissed the dialog and
			// set the field to null.
			stopProgressDialog();
			List<Product> list = (List<Product>)obj;
			products.addAll(list);
			productAdapter.notifyDataSetChanged();
			// An empty first page shows a toast and the empty-state view.
			if(products.size()==0){
				Tools.showToast(nocontent.getContext(), "没有找到相关的宝贝！");
				nocontent.setVisibility(View.VISIBLE);
			}else{
				nocontent.setVisibility(View.GONE);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void addItems(Object obj){
		stopProgressDialog();
		List<Product> list = (List<Product>)obj;
		// Appends to what is already shown. The toast and empty-state view appear only if the
		// whole list is still empty, not when a later page merely adds nothing.
		products.addAll(list);
		productAdapter.notifyDataSetChanged();
		if(products.size()==0){
			Tools.showToast(nocontent.getContext(), "不好意思！没有更多的相关宝贝了！");
			nocontent.setVisibility(View.VISIBLE);
		}else{
			nocontent.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_one_classification_products,
				null);
	}

	@Override
	public void onClick(View v) {
		// Each header tap toggles its pop-up below the tapped label. If the activity has not
		// created its area or category pop-up, the tap does nothing.
		OneClassificationActivity activity = (OneClassificationActivity) getActivity();
		switch (v.getId()) {
		case R.id.textViewArea:
			if(activity.myPopuwindowArea!=null){
				if(!activity.myPopuwindowArea.isShowing()){
					activity.myPopuwindowArea.showAsDropDown(textViewArea, 0, 0);
				}else{
					activity.myPopuwindowArea.dismiss();
				}
			}
			break;
		case R.id.textViewClassify:
			if(activity.mypopuwindowTwo!=null){
				if(!activity.mypopuwindowTwo.isShowing()){
					activity.mypopuwindowTwo.showAsDropDown(textViewClassify, 0, 0);
				}else{
					activity.mypopuwindowTwo.dismiss();
				}
			}
			break;

		case R.id.textViewSort:
			if (myPopuwindowSort != null) {
				if (!myPopuwindowSort.isShowing()) {
					myPopuwindowSort.showAsDropDown(textViewSort, 0, 0);
				} else {
					myPopuwindowSort.dismiss();
				}
			}
			break;

		case R.id.textViewSelect:
			if (myPopuwindowSelect != null) {
				if (!myPopuwindowSelect.isShowing()) {
					myPopuwindowSelect.showAsDropDown(textViewSelect, 0, 0);
				} else {
					myPopuwindowSelect.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Built only while attached to an activity. The "select" tag is what click() checks to treat a
	 * pick as a filter choice.
	 */
	private void initSelectData() {
		if (getActivity() != null) {
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("id", "2");
			map1.put("name", "打折促销");
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("id", "3");
			map2.put("name", "只看信息");
			List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
			maps.add(map1);
			maps.add(map2);
			myPopuwindowSelect = new MyPopuwindow(getActivity(), maps, "select");
			myPopuwindowSelect.setOnPopItemClickListener(this);
		}
	}

	/**
	 * Five options with ids "1" to "5", sent as orderBy. The "sort" tag routes picks to sortId in
	 * click().
	 */
	private void initSortData() {
		if (getActivity() != null) {
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("id", "1");
			map1.put("name", "离我最近");
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("id", "2");
			map2.put("name", "销量最高");
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("id", "3");
			map3.put("name", "价格最高");
			Map<String, String> map4 = new HashMap<String, String>();
			map4.put("id", "4");
			map4.put("name", "价格最低");
			Map<String, String> map6 = new HashMap<String, String>();
			map6.put("id", "5");
			map6.put("name", "最新发布");
			List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
			maps.add(map1);
			maps.add(map2);
			maps.add(map3);
			maps.add(map4);
			maps.add(map6);
			myPopuwindowSort = new MyPopuwindow(getActivity(), maps, "sort");
			myPopuwindowSort.setOnPopItemClickListener(this);
		}
	}

	@Override
	public void click(int position, String name, String id, String whitch, String leftOrRight) {
		OneClassificationActivity activity = (OneClassificationActivity) getActivity();
		if ("sort".equals(whitch)) {
			sortId = id;
			sorttitle = name;
		}
		if ("select".equals(whitch)) {
			selectId = id;
			selecttitle = name;
		}
		inittitle();
		initData();
	}
	
	/**
	 * If MyApplication has no latitude yet, nothing is sent: no dialog appears and the listener is
	 * never called. The activity's distance must be non-null.
	 */
	private void initListViewData(GetDataSuccessListener getDataSuccessListener) {
		OneClassificationActivity acitivty = (OneClassificationActivity) getActivity();
		MyApplication app = (MyApplication) getActivity().getApplication();
		if(app.lat!=null){
			startProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			map.put("keyWords", acitivty.keywords);//关键字
			map.put("streetId", acitivty.areaId);//道路的id
			String dis = acitivty.distance;
			// A "km" suffix becomes three zeros, for example "3km" becomes "3000". A value without
			// that suffix is sent unchanged.
			if(dis.endsWith("km")){
				dis = dis.substring(0, dis.length()-2)+"000";
			}
			map.put("meter", dis);//距离以米为单位
			map.put("category", acitivty.classifyId);//分类
			map.put("orderBy", sortId);//排序方式
			map.put("longitude", app.lon);//经度
			map.put("latitude", app.lat);//纬度
			map.put("filter", selectId);//筛选
			// pageIndex is the inherited paging field; refresh sets it to 1.
			map.put("pageIndex", String.valueOf(pageIndex));//开始页
			map.put("pageSize", "20");//每页数量
			GetShopBottomData getShopBottomData = new GetShopBottomData(
					getActivity(), "http://service.shop.example/WebService_Shopping.asmx/Shopping11GetProductList", map);
			// Results go to the listener the caller passed in, not to this fragment directly.
			getShopBottomData
					.setOnGetDataSuccessListener(getDataSuccessListener);
		}
	}
	
	private void startProgressDialog() {
		// An existing dialog is reused. After stopProgressDialog sets the field to null, the next
		// start builds a fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("数据加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
