/*
 * Builds a ListView when the view is created, gives it the adapter over a list the fragment owns,
 * and starts the request that setParams prepared. A successful parse replaces the list contents
 * and refreshes the adapter. setParams must run before the view is created, because onCreateView
 * uses both the adapter and the request built there.
 */
package com.rendavik.storeofstreet.lzlvolley;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 万能的listview 加载fragment
 *
 */
public class ComListViewFragment<T extends ViewInterface> extends Fragment {




    private Class<T> type;


    private String url;


    private HashMap<String, String> params;
    ListView listView;
    private ComAdapter adapter;

    /**
     * The adapter is built over this list, and results are written into it in place rather than
     * replacing the object.
     */
    private List<T> list = new ArrayList<>();

    private MyRequestManager.ResultFilter pattern;

    private int actionid;



    private RequestTranction<T> requestTranction;

    public ComListViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        listView = new ListView(getActivity());


        // A new ListView starts with no adapter, so this normally assigns the adapter made in
        // setParams.
        if (adapter != listView.getAdapter()) {
            listView.setAdapter(adapter);
        }

        requestTranction.execute(new ResultListener<T>() {

            @Override
            public void onError(String errorMsg,String url,int actionid) {

            }

            @Override
            public void onFilterError(String result) {
                // getActivity returns null once the fragment is detached, so a late response shows
                // no toast.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"返回JSON格式不正确？",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(List<T> temp) {


                // Results replace the rows already in the shared list, so a repeated fetch shows
                // each row once.
                list.clear();
                list.addAll(temp);
                adapter.notifyDataSetChanged();

            }
        }, getActivity());

        return listView;


    }

    public void setParams(String url,
                          HashMap<String, String> params,
                          Class<T> type,
                          MyRequestManager.ResultFilter pattern,
                          int actionid) {
        this.url = url;
        this.params = params;

        this.type = type;


        // The adapter is created only once, so calling setParams again keeps the same adapter and
        // list and replaces only the request.
        if (adapter == null)
            adapter = new ComAdapter(list);

        this.pattern = pattern;
        this.actionid = actionid;

        this.requestTranction = MyRequestManager.getTranction(url, params, type, pattern);


    }



}
