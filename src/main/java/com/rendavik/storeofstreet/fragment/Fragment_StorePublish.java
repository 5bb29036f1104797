/*
 * Shows a menu of five publishing entries and opens the matching store publishing screen when one
 * is tapped. initViews registers this fragment as the click listener on item1 through item5, and
 * onClick maps each view id to an activity started through Tools.startActivity. item3 and item4
 * both open StorePublishProductActivity, so two entries lead to the same screen. initData loads
 * nothing, since the menu needs no server data.
 */
package com.rendavik.storeofstreet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.StorePublishDiscountActivity;
import com.rendavik.storeofstreet.StorePublishMsgActivity;
import com.rendavik.storeofstreet.StorePublishOneBuyActivity;
import com.rendavik.storeofstreet.StorePublishProductActivity;

public class Fragment_StorePublish extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_storepublish, null);
    }

    @Override
    public void initViews(View view) {

        // All five items share one listener; an id added to the layout without a case in onClick
        // falls to default and does nothing.
        viewFragment.findViewById(R.id.item1).setOnClickListener(this);
        viewFragment.findViewById(R.id.item2).setOnClickListener(this);
        viewFragment.findViewById(R.id.item3).setOnClickListener(this);
        viewFragment.findViewById(R.id.item4).setOnClickListener(this);
        viewFragment.findViewById(R.id.item5).setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item1:
                Tools.startActivity(getActivity(),StorePublishDiscountActivity.class);
                break;
            case R.id.item2:
                Tools.startActivity(getActivity(),StorePublishOneBuyActivity.class);
                break;
            // item3 and item4 launch the same activity with no extra data, so that screen cannot
            // tell which entry opened it.
            case R.id.item3:
                Tools.startActivity(getActivity(),StorePublishProductActivity.class);
                break;
            case R.id.item4:
                Tools.startActivity(getActivity(),StorePublishProductActivity.class);
                break;
            case R.id.item5:
                Tools.startActivity(getActivity(),StorePublishMsgActivity.class);
                break;
            default:
                break;
        }
    }
}
