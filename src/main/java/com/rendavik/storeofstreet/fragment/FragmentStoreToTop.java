/*
 * Lets the user buy a top placement for their store (店铺置顶). The user picks a duration of 30 or 90
 * days and a placement type of "0" or "-1" by tapping toggle TextViews, then types an amount and a
 * verification code and submits. onCreateThisFragment reads the user id and store id from the
 * "userinfo" preferences. initViews sends all five clicks to onClick, which either records a
 * choice and swaps the highlight backgrounds, or builds the request for User17BuyStoreTop. That
 * request's reply comes back to onGetDataSuccess, which shows the server's message as a toast.
 */
package com.rendavik.storeofstreet.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.internet.User17BuyStoreTop;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺置顶
 * 
 */
public class FragmentStoreToTop extends BaseFragment implements View.OnClickListener, GetDataSuccessListener {
	
	private EditText editTextMoney;//金额
	private EditText editTextCode;//验证码
	private TextView textViewOneMonth;//一个月 
	private TextView textViewThreeMonth;// 三个月
	private TextView textViewTopAll;//总榜置顶
	private TextView textViewTopStreet;//街道置顶
	private TextView textViewCommit;//提交按钮
	/**
	 * Sent as "days" and also folded into the token. The default of "30" is what is submitted if
	 * neither duration toggle is tapped.
	 */
	private String str_Day = "30";//置顶天数
	/**
	 * "0" is set by the overall-board toggle and "-1" by the street toggle. The default "0" is
	 * sent if neither is tapped.
	 */
	private String str_Position = "0";//置顶类型
	private String userId = "";
	private String StoreId = "";
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// userId is read without a default argument, while StoreId below passes "" as its default.
		// Both are read once, when the view is created.
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		StoreId = PreferenceHelper.readString(getActivity(), "userinfo", "StoreId","");
		View view = inflater.inflate(R.layout.fragment_storetotop, null);
		return view; 
	}
	
	@Override
	public void initViews(View view) {
		editTextMoney = (EditText) view.findViewById(R.id.editTextMoney);
		editTextCode = (EditText) view.findViewById(R.id.editTextCode);
		textViewOneMonth = (TextView) view.findViewById(R.id.textViewOneMonth);
		textViewThreeMonth = (TextView) view.findViewById(R.id.textViewThreeMonth);
		textViewTopAll = (TextView) view.findViewById(R.id.textViewTopAll);
		textViewTopStreet = (TextView) view.findViewById(R.id.textViewTopStreet);
		textViewCommit = (TextView) view.findViewById(R.id.textViewCommit);
		textViewOneMonth.setOnClickListener(this);
		textViewThreeMonth.setOnClickListener(this);
		textViewTopAll.setOnClickListener(this);
		textViewTopStreet.setOnClickListener(this);
		textViewCommit.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}
	

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
		// Each pair of toggles works the same way: the tapped view gets bg_edittext1 and its
		// partner gets bg_edittext. Only the matching string field changes.
		if (v ==  textViewOneMonth) {//点击了一个月
			str_Day = "30";
			textViewOneMonth.setBackgroundResource(R.drawable.bg_edittext1);
			textViewThreeMonth.setBackgroundResource(R.drawable.bg_edittext);
		}else if(v == textViewThreeMonth){//点击了三个月
			str_Day = "90";
			textViewOneMonth.setBackgroundResource(R.drawable.bg_edittext);
			textViewThreeMonth.setBackgroundResource(R.drawable.bg_edittext1);
		}else if(v == textViewTopAll){//总版置顶
			str_Position = "0";
			textViewTopAll.setBackgroundResource(R.drawable.bg_edittext1);
			textViewTopStreet.setBackgroundResource(R.drawable.bg_edittext);
		}else if(v == textViewTopStreet){//街道置顶
			str_Position = "-1";
			textViewTopAll.setBackgroundResource(R.drawable.bg_edittext);
			textViewTopStreet.setBackgroundResource(R.drawable.bg_edittext1);
		}else if(v == textViewCommit){//提交按钮
			// Amount and verification code are read from the EditTexts at submit time and trimmed.
			// The other values come from the fields set by the toggles and by
			// onCreateThisFragment.
			Map<String, String> mapGetData = new HashMap<String, String>();
			mapGetData.put("UserId", userId);
			mapGetData.put("storeID", StoreId);
			mapGetData.put("days", str_Day);
			mapGetData.put("device", "Android");//设备安卓
			mapGetData.put("Amount",editTextMoney.getText().toString().trim());
			mapGetData.put("Position", str_Position);
			mapGetData.put("verifyCode",editTextCode.getText().toString().trim());
			// The token is the AES encoding of userId, StoreId and days joined with no separator.
			// For example, user "12", store "7" and 30 days encode "12730". Newlines are removed
			// so the token stays one line.
			mapGetData.put("token", AESUtils.encode(userId + StoreId + str_Day).replaceAll("\n", ""));
			User17BuyStoreTop mUser17BuyStoreTop = new User17BuyStoreTop(getActivity(), "http://service.example/WebService_UCenter.asmx/User17BuyStoreTop", mapGetData);
			// Attaching this fragment as listener routes the server reply to onGetDataSuccess.
			mUser17BuyStoreTop.setOnGetDataSuccessListener(this);
		}
	}

	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		// A null result is ignored. Otherwise only the first map of the list is read.
		if (obj != null) {
			@SuppressWarnings("unchecked")
			List<Map<String, String>> mDatas = (List<Map<String, String>>) obj;
			// Both branches show the same "result_" text, so success and failure differ only by
			// the message the server returns.
			if (mDatas.get(0).get("result").equals("yes")) {
				Tools.showToast(getActivity(), mDatas.get(0).get("result_"));
			} else {
				Tools.showToast(getActivity(), mDatas.get(0).get("result_"));
			}
		}
	}
	
}
