/*
 * Lists a store's one-product draw entries from Store15OneProductList, page by page, in a
 * pull-to-refresh list that works in both pull directions. Pull down resets pageindex to 1 and
 * pull up increments it; both call getdata, which reads the store id from MyStore1Activity and
 * flattens each result into view rows: the entry as type 0, followed by a type 1 wrapper row when
 * its isOpen is "1". Row buttons report to onClick, which opens either a remark dialog whose text
 * deliver submits, or a dialog with the winner's details. A successful submit reloads from the
 * first page.
 */
package com.rendavik.storeofstreet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.Adapter_StoreIndiana;
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_indiana;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.lzlvolley.ResultListener;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_StoreIndiana extends BaseFragment implements View.OnClickListener {
    PullToRefreshListView listView;
    View nocontent;
    Adapter_StoreIndiana adapter;
    List<Bean_Type> datalist=new ArrayList<>();
    /**
     * 1-based page number sent to the server; loadmore raises it before the request and
     * onFilterError lowers it again.
     */
    int pageindex=1;
    int pagesize=16;
    /**
     * Sent as isOpen and as part of the token; initData replaces this default with the type
     * argument.
     */
    String type="5";
    private CustomProgressDialog progressDialog = null;
    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // The layout, also used by the order list, supplies the listview and nocontent views.
        return inflater.inflate(R.layout.f_userorder,null);
    }

    @Override
    public void initViews(View view) {
        nocontent=viewFragment.findViewById(R.id.nocontent);
        listView=(PullToRefreshListView) viewFragment.findViewById(R.id.listview);
        // BOTH enables pull down for a fresh load and pull up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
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
        // The adapter holds datalist itself, so getdata must change that list in place.
        adapter=new Adapter_StoreIndiana(datalist,getActivity());
        // onClick expects each mark or check button's tag to be its Bean_indiana.
        adapter.setOnClickListener(this);
        listView.setAdapter(adapter);
    }
    private void refreshdata(){
        pageindex=1;
        getdata();
    }
    private void loadmore(){
        // The page advances before the request; if the server rejects it, onFilterError steps it
        // back, e.g. 3 becomes 4 and returns to 3.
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
        // The token encodes the store id followed by the type, e.g. store 12 with type 5 encodes
        // the string 125.
        params.put("token", AESUtils.encode(MyStore1Activity.storeID+type).replaceAll("\n",""));
        params.put("storeId", MyStore1Activity.storeID+"");
        params.put("isOpen",type);
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pagesize + "");
        RequestTranction<Bean_indiana> requestTranction = MyRequestManager.getTranction("http://service.shopstreet.example/WebService_Store.asmx/Store15OneProductList", params, Bean_indiana.class, null);
        requestTranction.execute(new ResultListener<Bean_indiana>() {
            @Override
            public void onSuccess(List<Bean_indiana> temp) {
                // Each of the three callbacks ends the refresh indicator, whatever the outcome.
                listView.onRefreshComplete();
                List<Bean_Type> list=new ArrayList<>();
                // Example: two entries where only the second has isOpen "1" yield three rows:
                // first entry, second entry, then a wrapper for the second entry.
                for(Bean_indiana indiana:temp){
                    indiana.type=0;
                    list.add(indiana);
                    if(indiana.getIsOpen().equals("1")){
                        // The type 1 row wraps the same entry object, so the adapter draws its
                        // extra row from that entry's data.
                        Bean bean=new Bean();
                        bean.type=1;
                        bean.object=indiana;
                        list.add(bean);
                    }

                }
                // Only the first page replaces existing rows; later pages append.
                if(pageindex==1){
                    datalist.clear();
                }
                datalist.addAll(list);
                adapter.notifyDataSetChanged();
                // The empty-state view shows only when no rows remain after merging.
                if(datalist.size()>0){
                    nocontent.setVisibility(View.GONE);
                }else{
                    nocontent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFilterError(String result) {
                listView.onRefreshComplete();
                // Undoes the page advance from loadmore; page 1 is left as it is.
                if(pageindex>1) pageindex--;
            }

            @Override
            public void onError(String errorMsg, String url, int actionId) {
                // Network errors leave pageindex unchanged.
                listView.onRefreshComplete();
            }
        }, getActivity());
    }
    @Override
    public void initData() {
        // The fragment must be created with arguments holding type; the first page is requested
        // right away.
        type=getArguments().getString("type");
        refreshdata();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mark:
                Bean_indiana indiana1= (Bean_indiana) v.getTag();
                showmark(indiana1);
                break;
            case R.id.check:
                Bean_indiana indiana11= (Bean_indiana) v.getTag();
                checkbuynum(indiana11);
                break;
            default:
                break;
        }
    }

    private void checkbuynum(Bean_indiana indiana) {
        // With no winner name, a toast asks to wait for the user to fill in details, and no dialog
        // opens.
        if(indiana.getUsername()==null || indiana.getUsername().trim().equals("")){
            Tools.showToast(getActivity(), "等待用户填写信息！");
            return;
        }
        View v= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_checkwinnerinfo,null);
        TextView value=(TextView) v.findViewById(R.id.winnerinfo);
        // Name, phone and address are shown on separate lines.
        value.setText("中奖者：" + indiana.getUsername() + "\n电话：" + indiana.getUserphone() + "\n地址：" + indiana.getUseraddress());
        MyUtils.showDialog1(getActivity(), v, null);
    }
    /**
     * Creates the dialog lazily and reuses it until stopProgressDialog discards it.
     */
    private void startProgressDialog() {
        if (progressDialog == null)
            progressDialog = CustomProgressDialog.createDialog(getActivity());
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Dropping the reference makes the next start build a new dialog for the current
            // activity.
            progressDialog = null;
        }
    }

    /**
     * Opens a remark input dialog; the OK handler submits the trimmed text only when it is not
     * blank.
     */
    private void showmark(final Bean_indiana indiana){
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.applay_backorder,null);
        final TextView value=(TextView) view.findViewById(R.id.mark);
        TextView ok=(TextView) view.findViewById(R.id.ok);
        ok.setText("确定");
        value.setHint("请输入订单备注");
        MyUtils.showDialog(getActivity(), view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((value!=null || value.getText()!=null) && !value.getText().toString().trim().equals("")){
                    deliver(indiana, value.getText().toString().trim());
                }
            }
        });
    }
    /**
     * Submits the remark for the entry's RecordID; unlike getdata, this token encodes only the
     * store id.
     */
    private void deliver(Bean_indiana indiana, String remark){
        PreferenceHelper.readString(getActivity(),"userinfo","userid");

        HashMap<String, String> params = new HashMap<>();
        params.put("token", AESUtils.encode(MyStore1Activity.storeID).replaceAll("\n",""));
        params.put("StoreId", MyStore1Activity.storeID + "");
        params.put("RecordID", indiana.getRecordID());
        params.put("Remark", remark);

        new VolleyPost(getActivity(), "http://service.shopstreet.example/WebService_Store.asmx/StoreSubmitOneProduct", params) {
            @Override
            protected void pullJson(String json) {
                try {
                    // The reply is a JSON array whose first object holds BoolSuccess and
                    // Exception.
                    JSONObject jobj = new JSONArray(json).getJSONObject(0);
                    if(jobj.getString("BoolSuccess").equals("yes")){
                        // On success the list reloads from page 1; the server's Exception text is
                        // shown as a toast in either case.
                        refreshdata();
                    }
                    Tools.showToast(getActivity(), jobj.getString("Exception"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String getPageIndex() {
                return null;
            }
        };
    }
}
