/*
 * Shows the signed-in user's personal messages in a swipe-menu list and opens a detail screen when
 * one is tapped. The user id is read from preferences when the view is created. Each tap first
 * posts a read notice built from that id, then starts Message_Detail_Activity with the tapped
 * message. initData registers a success listener on a User27PersonalMessageList request that
 * refills the shared arrayList and refreshes the adapter bound to that list in initViews, so
 * initViews must run before a result arrives.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.Message_Detail_Activity;
import com.rendavik.storeofstreet.adapter.MyMsgListAdapter;
import com.rendavik.storeofstreet.domain.PersonalMessage_Bean;
import com.rendavik.storeofstreet.internet.User27PersonalMessageList;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_SEOMsg extends BaseFragment {

    /**
     * Backing list shared by the adapter, the click handler and the data listener; it is cleared
     * and refilled in place rather than replaced, so the adapter keeps seeing the same instance.
     */
    List<PersonalMessage_Bean> arrayList = new ArrayList<>();
    SwipeMenuListView listView;
    MyMsgListAdapter adapter;
    /**
     * Empty until onCreateThisFragment reads it; readmsg uses it both inside the token and as the
     * userId field.
     */
    private String userId="";
    public Fragment_SEOMsg() {
        super();
    }

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // The list is built in code rather than inflated and is the fragment's whole view.
        listView=new SwipeMenuListView(getActivity());
        // Falls back to an empty string when no id is stored.
        userId = PreferenceHelper.readString(getActivity(),"userinfo","userid","");
        return listView;
    }

    @Override
    public void initViews(View view) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The read notice is sent before the detail screen opens; position indexes
                // arrayList directly, so rows and list entries must line up one to one.
                readmsg(arrayList.get(position));
                Intent mIntent = new Intent(getActivity(), Message_Detail_Activity.class);
                Bundle mBundle = new Bundle();
                // The bean travels by Java serialization under the key PERSONALMESSAGE, so
                // PersonalMessage_Bean must stay Serializable.
                mBundle.putSerializable("PERSONALMESSAGE", arrayList.get(position));
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
        adapter = new MyMsgListAdapter(arrayList);
        listView.setAdapter(adapter);
    }

    /**
     * Posts the user id and message id to the message detail endpoint, with a token encoded from
     * the user id followed by the message id, e.g. user 7 and message 42 encode the string 742.
     */
    private void readmsg(PersonalMessage_Bean bean){
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AESUtils.encode(userId+bean.getTxtId()).replaceAll("\n",""));
        map.put("userId",userId);
        map.put("txtId",bean.getTxtId());
        // pullJson ignores the reply and getPageIndex returns null, as no page number is part of
        // this request.
        new VolleyPost(getActivity(),
                "http://service.shopstreet.example/WebService_UCenter.asmx/User27MessageDetail", map) {
            @Override
            protected void pullJson(String json) {

            }

            @Override
            protected String getPageIndex() {
                return null;
            }
        };
    }
    @Override
    public void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AESUtils.encode("").replaceAll("\n",""));
        User27PersonalMessageList lst = new User27PersonalMessageList(
                getActivity(),
                "http://service.shopstreet.example/WebService_UCenter.asmx/User27PersonalMessageList",
                map);
        lst.setOnGetDataSuccessListener(new GetDataSuccessListener() {
            @Override
            public void onGetDataSuccess(String methodAction, Object response) {
                // Clearing first makes each success a full replacement rather than an append.
                arrayList.clear();
                if (response != null) {
                    // The response is cast unchecked to a list of PersonalMessage_Bean, so the
                    // request class must deliver that type.
                    List<PersonalMessage_Bean> message_List = (ArrayList<PersonalMessage_Bean>) response;
                    arrayList.addAll(message_List);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }
}
