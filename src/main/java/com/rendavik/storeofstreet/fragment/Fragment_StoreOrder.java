/*
 * Lists a store's orders of one status from Store12StoreOrdersSubList in a paged pull-to-refresh
 * list, and routes row buttons to order detail, delivery, price change and review screens. Each
 * server order is flattened into view rows: the order, one type 1 row per product, then a type 2
 * footer wrapping the order. initData only stores the status argument; onResume calls refreshdata,
 * so page 1 loads whenever the fragment resumes, including on return from the screens it starts.
 * Pull down reloads page 1 and pull up asks for the next page.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.StoreOrderCommitDelivery;
import com.rendavik.storeofstreet.StoreOrderModifyTotalAmount;
import com.rendavik.storeofstreet.UserOrderDetailsActivity;
import com.rendavik.storeofstreet.UserOrderJudgeActivity;
import com.rendavik.storeofstreet.adapter.Adapter_StoreOrder;
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_UserOrder;
import com.rendavik.storeofstreet.domain.Bean_UserOrderProduct;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.lzlvolley.ResultListener;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment_StoreOrder extends BaseFragment implements View.OnClickListener {
    PullToRefreshListView listView;
    View nocontent;
    Adapter_StoreOrder adapter;
    /**
     * Holds only the latest page received; viewdatalist is what the adapter shows.
     */
    List<Bean_UserOrder> datalist;
    /**
     * Adapter's backing list, changed in place so the adapter keeps the same instance.
     */
    List<Bean_Type> viewdatalist=new ArrayList<>();
    /**
     * 1-based page number; loadmore raises it before the request and onFilterError lowers it again
     * for pages past the first.
     */
    int pageindex=1;
    int pagesize=16;
    /**
     * Order status sent as Status; replaced from the type argument in initData.
     */
    String type="5";
    private CustomProgressDialog progressDialog = null;
    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_userorder,null);
    }

    @Override
    public void initViews(View view) {
        listView=(PullToRefreshListView) viewFragment.findViewById(R.id.listview);
        // BOTH enables pull down for a fresh load and pull up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        nocontent=viewFragment.findViewById(R.id.nocontent);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refreshdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadmore();
            }
        });
        listView.getRefreshableView().setVerticalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        adapter=new Adapter_StoreOrder(viewdatalist);
        adapter.setOnClickListener(this);
        listView.setAdapter(adapter);
    }
    private void refreshdata(){
        pageindex=1;
        getdata();
    }
    private void loadmore(){
        pageindex++;
        getdata();
    }
    private void getdata(){
        // No request is made until a store id has been set.
        if(MyStore1Activity.storeID==null || MyStore1Activity.storeID.equals("")){
            return;
        }
        PreferenceHelper.readString(getActivity(),"userinfo","userid");

        HashMap<String, String> params = new HashMap<>();
        // This token encodes only the store id; status and paging go as plain fields.
        params.put("token", AESUtils.encode(MyStore1Activity.storeID).replaceAll("\n", ""));
        params.put("storeId", MyStore1Activity.storeID);
        params.put("Status",type);
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pagesize + "");
        RequestTranction<Bean_UserOrder> requestTranction = MyRequestManager.getTranction("http://service.shopstreet.example/WebService_Store.asmx/Store12StoreOrdersSubList", params, Bean_UserOrder.class, null);
        requestTranction.execute(new ResultListener<Bean_UserOrder>() {
            @Override
            public void onSuccess(List<Bean_UserOrder> temp) {
                listView.onRefreshComplete();
                datalist=temp;
                // Only the first page replaces existing rows; later pages append.
                if(pageindex==1){
                    viewdatalist.clear();
                }
                // Example: an order with two products yields four rows: order, product, product,
                // footer.
                for(Bean_UserOrder order:datalist){
                    viewdatalist.add(order);
                    for(Bean_UserOrderProduct product:order.getProductsList()){
                        product.type=1;
                        // Products of orders with status 0 or 4 are flagged through
                        // setxComment(true); others keep whatever flag the parsed bean carries.
                        if(order.getStatus().equals("0") || order.getStatus().equals("4")){
                            product.setxComment(true);
                        }
                        viewdatalist.add(product);
                    }
                    // The type 2 footer wraps the same order object, so its buttons can carry that
                    // order.
                    Bean bean=new Bean();
                    bean.type=2;
                    bean.object=order;
                    viewdatalist.add(bean);
                }
                adapter.notifyDataSetChanged();
                if(viewdatalist.size()>0){
                    nocontent.setVisibility(View.GONE);
                }else{
                    nocontent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFilterError(String result) {
                listView.onRefreshComplete();
                // On page 1 a filter error empties the list; on later pages it only undoes the
                // page advance and keeps the rows already shown.
                if(pageindex==1){
                    viewdatalist.clear();
                    adapter.notifyDataSetChanged();
                }else{
                    pageindex--;
                }
                if(viewdatalist.size()>0){
                    nocontent.setVisibility(View.GONE);
                }else{
                    nocontent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMsg, String url, int actionId) {
                // Network errors leave rows and pageindex unchanged.
                listView.onRefreshComplete();
            }
        }, getActivity());
    }
    @Override
    public void initData() {
        // Nothing is loaded here; onResume issues the first request.
        type=getArguments().getString("type");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn2:
                final Bean_UserOrder order= (Bean_UserOrder) v.getTag();
                TextView btn2= (TextView) v;
                // The action is chosen by the button's label, so these strings must match the
                // labels set on the buttons.
                if(btn2.getText().toString().equals("查看订单")){
                    checkorder(order);
                }else if(btn2.getText().toString().equals("确认发货")){
                    confirmdeliver(order);
                }
                break;
            case R.id.btn1:
                final Bean_UserOrder order2= (Bean_UserOrder) v.getTag();
                TextView btn1=(TextView) v;
                if(btn1.getText().toString().equals("修改价格")){
                    modifytotal(order2);
                }
                break;
            case R.id.todetails:
                final Bean_UserOrder order3= (Bean_UserOrder) v.getTag();
                Intent intent1=new Intent(getActivity(), UserOrderDetailsActivity.class);
                // Each launched screen receives its object as a fastjson string under data, always
                // with request code 1.
                intent1.putExtra("data", JSON.toJSONString(order3));
                startActivityForResult(intent1, 1);
                break;
            case R.id.tojudge:
                // Unlike the other cases, this tag is a product, not an order.
                final Bean_UserOrderProduct product4= (Bean_UserOrderProduct)v.getTag();
                Intent intent4=new Intent(getActivity(), UserOrderJudgeActivity.class);
                intent4.putExtra("data",JSON.toJSONString(product4));
                startActivityForResult(intent4,1);
                break;
            default:
                break;
        }
    }
    private void confirmdeliver(Bean_UserOrder order){
        Intent intent=new Intent(getActivity(), StoreOrderCommitDelivery.class);
        intent.putExtra("data", JSON.toJSONString(order));
        startActivityForResult(intent,1);
    }
    private void checkorder(Bean_UserOrder order){
        Intent intent1=new Intent(getActivity(), UserOrderDetailsActivity.class);
        intent1.putExtra("data", JSON.toJSONString(order));
        startActivityForResult(intent1, 1);
    }
    private void modifytotal(Bean_UserOrder order){
        Intent intent=new Intent(getActivity(), StoreOrderModifyTotalAmount.class);
        intent.putExtra("data", JSON.toJSONString(order));
        startActivityForResult(intent, 1);
    }

    private void startProgressDialog() {
        if (progressDialog == null)
            progressDialog = CustomProgressDialog.createDialog(getActivity());
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Refreshes before super.onResume, so each resume refetches page 1 and resets paging.
        refreshdata();
        super.onResume();
    }
}
