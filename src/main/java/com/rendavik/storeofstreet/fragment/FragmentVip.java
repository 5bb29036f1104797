/*
 * Shows the VIP benefit list and a button to buy VIP, with content chosen by the "whereFrom"
 * fragment argument. When that argument is "VIP_OPEN", initData fills six benefit rows and labels
 * the button "开通VIP". Any other value fills five rows, hides the sixth, labels the button "VIP续费"
 * and shows a privilege link. The button opens BuyVipActivity with extra VIPTYPE "0" or "1",
 * following the same whereFrom check. The privilege link opens VipPrivilegeActivity. initViews
 * must run before initData because initViews reads whereFrom.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.BuyVipActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.VipPrivilegeActivity;

/**
 * 成为VIP
 * 
 */
public class FragmentVip extends BaseFragment {
	private TextView textViewContent1, textViewContent2, textViewContent3,
			textViewContent4, textViewContent5, textViewContent6, textViewDo,
			textViewPrivilege;
	/**
	 * Compared as "VIP_OPEN".equals(whereFrom), so a null value falls into the renewal branch and
	 * does not throw.
	 */
	String whereFrom;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_vip, null);
		return view;
	}

	@Override
	public void initViews(View view) {
		textViewContent1 = (TextView) view
				.findViewById(R.id.textViewContent1);
		textViewContent2 = (TextView) view
				.findViewById(R.id.textViewContent2);
		textViewContent3 = (TextView) view
				.findViewById(R.id.textViewContent3);
		textViewContent4 = (TextView) view
				.findViewById(R.id.textViewContent4);
		textViewContent5 = (TextView) view
				.findViewById(R.id.textViewContent5);
		textViewContent6 = (TextView) view
				.findViewById(R.id.textViewContent6);
		textViewDo = (TextView) view.findViewById(R.id.textViewDo);
		textViewPrivilege = (TextView) view
				.findViewById(R.id.textViewPrivilege);
		// Requires the fragment to have an arguments bundle. The value is stored so initData and
		// the button click can branch on it.
		whereFrom=getArguments().getString("whereFrom");
	}

	@Override
	public void initData() {
		if ("VIP_OPEN".equals(whereFrom)) {
			textViewContent1.setText("1、拥有普通会员所有功能");
			textViewContent2.setText("2、额外赠送25个商品发布展位");
			textViewContent3.setText("3、重拍或精修店铺门面");
			textViewContent4.setText("4、内景展示");
			textViewContent5.setText("5、在搜索和类目结果中优先显示");
			textViewContent6.setText("6、成为推荐店铺显示在所有用户的个人中心");
			textViewDo.setText("开通VIP");
		} else {
			textViewContent1.setText("1、拥有普通会员所有功能");
			textViewContent2.setText("2、重拍或精修店铺门面");
			textViewContent3.setText("3、内景展示");
			textViewContent4.setText("4、在搜索和类目结果中优先显示");
			textViewContent5.setText("5、成为推荐店铺显示在所有用户的个人中心");
			textViewContent6.setVisibility(View.GONE);
			textViewDo.setText("VIP续费");
			// The privilege link is made visible only here, though its click listener is set in
			// both cases.
			textViewPrivilege.setVisibility(View.VISIBLE);
		}
		textViewDo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), BuyVipActivity.class);
				// This repeats the whereFrom check from initData: "0" goes with the open layout
				// and "1" with the renewal layout.
				if ("VIP_OPEN".equals(whereFrom)) {
					intent.putExtra("VIPTYPE", "0");
				} else {
					intent.putExtra("VIPTYPE", "1");
				}
				startActivity(intent);

			}
		});
		textViewPrivilege.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.startActivity(getActivity(),VipPrivilegeActivity.class);
			}
		});

	}

}
