/*
 * Lists the numbers the current user bought for one product, identified by the "oneProductId"
 * intent extra. It posts the user id, that id and an AES token to the winning-record service, then
 * parses the JSON reply into IndianaJoinRecord items for the list adapter.
 */
package com.rendavik.storeofstreet;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.adapter.IndianaJoinRecordAdapter;
import com.rendavik.storeofstreet.domain.IndianaJoinRecord;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserIndianaCheckBuyNumActivity extends LZL_BaseActivity {
   ListView listView;

    String oneProductId;
    IndianaJoinRecordAdapter adapter;
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_userindianacheckbuynum);
        ((TextView) findViewById(R.id.title)).setText("\u6211\u8d2d\u4e70\u7684\u53f7");
    }

    @Override
    public void initViews() {
    listView= (ListView) findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        // Read in initData; it is sent as the "ID" parameter, and a missing extra gives null.
        oneProductId=getIntent().getStringExtra("oneProductId");

        Map<String, String> maps = new HashMap<String, String>();
        // userId is not declared here, so it comes from the base activity.
        maps.put("userId", userId);
        maps.put("ID", oneProductId);
        maps.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
        String url="http://service.shopdemo.example/WebService_UCenter.asmx/UserWinningRecord";
        new VolleyPost(UserIndianaCheckBuyNumActivity.this, url, maps){
            @Override
            protected String getPageIndex() {
                return null;
            }
            @Override
            protected void pullJson(String json) {
                if (json == null) {
                    Tools.showToast(UserIndianaCheckBuyNumActivity.this, "\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898\uff01");
                } else {
                    // The reply is expected as a JSON array: element 0 carries BoolSuccess, and
                    // element 1 carries the T1 array of records.
                    JSONArray jsonArray= JSON.parseArray(json);
                    // Any value other than "yes" leaves the list empty without a message; only a
                    // null response shows the toast.
                    if(jsonArray.getJSONObject(0).getString("BoolSuccess").equals("yes")){
                        List<IndianaJoinRecord> list= JSON.parseArray(jsonArray.getJSONObject(1).getJSONArray("T1").toJSONString(), IndianaJoinRecord.class);
                        adapter=new IndianaJoinRecordAdapter(list);
                        listView.setAdapter(adapter);
                    }
                }
            }
        };

    }

    @Override
    public void afterViewCreated() {

    }
}
