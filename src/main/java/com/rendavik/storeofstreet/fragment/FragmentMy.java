/*
 * Builds the account page: a header showing either a login prompt or the user's avatar, name,
 * gender and age, plus a set of entries that open account screens. On each resume it reads the
 * user id from the "userinfo" preferences. With an id present, it requests the user info, and when
 * the callback fires, initUser redraws the header from preference values without looking at the
 * response object. Settings and registration open for anyone, while every other entry needs a
 * non-empty userId and otherwise opens the login screen. The store entry checks seller status and,
 * when needed, asks the server for the shop application result to choose the next screen.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.CircularImage;
import com.rendavik.storeofstreet.BuildStoreActivity;
import com.rendavik.storeofstreet.DownLoadImageActivity;
import com.rendavik.storeofstreet.FixInfoActivity;
import com.rendavik.storeofstreet.LoginActivity;
import com.rendavik.storeofstreet.MyBackOrderActivity;
import com.rendavik.storeofstreet.MyCartShop1Activity;
import com.rendavik.storeofstreet.MyCollectActivity;
import com.rendavik.storeofstreet.MyCommentActivity2;
import com.rendavik.storeofstreet.MyHistoryActivity;
import com.rendavik.storeofstreet.MyIndianaActivity;
import com.rendavik.storeofstreet.MyMsgActivity;
import com.rendavik.storeofstreet.MyOrderActivity;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.MyWalletActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.RegiestActivity;
import com.rendavik.storeofstreet.SettingActivity;
import com.rendavik.storeofstreet.domain.ApplyResult_Bean;
import com.rendavik.storeofstreet.internet.GetUserInfo;
import com.rendavik.storeofstreet.internet.Store8ApplyResult;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMy extends BaseFragment implements View.OnClickListener, GetDataSuccessListener {

	private CircularImage imageViewUser;
	private View rlLogin;
	private boolean isLogin;
	/**
	 * Reloaded from preferences in onResume and initUser. onClick compares it with the empty
	 * string to decide between the login screen and the chosen entry.
	 */
	private String userId;
	private View rlUserInfo;
	private TextView textViewUserName;
	private TextView textViewSex;
	private TextView textViewAge;
	View msg;
	private TextView textViewLogin;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, null);
	}

	@Override
	public void initViews(View view) {
		imageViewUser = (CircularImage) view.findViewById(R.id.imageViewUser);
		rlLogin = view.findViewById(R.id.rlLogin);
		rlUserInfo = view.findViewById(R.id.rlUserInfo);
		textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);
		textViewSex = (TextView) view.findViewById(R.id.textViewSex);
		textViewAge = (TextView) view.findViewById(R.id.textViewAge);
		textViewLogin = (TextView) view.findViewById(R.id.textViewLogin);
		rlUserInfo.setOnClickListener(this);
		textViewLogin.setOnClickListener(this);
		view.findViewById(R.id.rlMyCollect).setOnClickListener(this);
		view.findViewById(R.id.rlMyHistory).setOnClickListener(this);
		view.findViewById(R.id.rlMyComment).setOnClickListener(this);
		view.findViewById(R.id.rlMyDate).setOnClickListener(this);
		view.findViewById(R.id.rlMySetting).setOnClickListener(this);
		view.findViewById(R.id.rlMyStore).setOnClickListener(this);
		view.findViewById(R.id.rlMyCarShop).setOnClickListener(this);
		view.findViewById(R.id.fragment_my_msg).setOnClickListener(this);
		view.findViewById(R.id.textViewregist).setOnClickListener(this);
		view.findViewById(R.id.rlMyWallet).setOnClickListener(this);
		view.findViewById(R.id.rlMyStreet).setOnClickListener(this);
		view.findViewById(R.id.rlMyoneyuan).setOnClickListener(this);
		view.findViewById(R.id.order_all).setOnClickListener(this);
		view.findViewById(R.id.order_type1).setOnClickListener(this);
		view.findViewById(R.id.order_type2).setOnClickListener(this);
		view.findViewById(R.id.order_type3).setOnClickListener(this);
		view.findViewById(R.id.order_type4).setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// Settings and registration are handled before the login check, so they open even when no
		// user id is stored.
		if (v.getId() == R.id.rlMySetting) {
			Tools.startActivity(getActivity(), SettingActivity.class);
			return;
		}
		if (v.getId() == R.id.textViewregist) {
			Tools.startActivity(getActivity(), RegiestActivity.class);
			return;
		}
		// Every remaining entry needs a user id. Without one, the login screen opens with
		// FLAG_ACTIVITY_NO_HISTORY, so it is not kept in the back stack once the user leaves it.
		if ("".equals(userId)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
		} else {
			switch (v.getId()) {
			case R.id.rlUserInfo:
				Intent intent = new Intent(getActivity(), FixInfoActivity.class);
				// Started for a result with request code 1. onActivityResult only delegates to the
				// base class, so the header is brought up to date by onResume when the page is
				// shown again.
				startActivityForResult(intent, 1);
				break;
			case R.id.rlMyoneyuan:
				Tools.startActivity(getActivity(), MyIndianaActivity.class);
				break;
			case R.id.rlMyCarShop:
				Tools.startActivity(getActivity(), MyCartShop1Activity.class);
				break;
			case R.id.rlMyHistory:
				Tools.startActivity(getActivity(), MyHistoryActivity.class);
				break;

			case R.id.rlMyDate:
				Tools.startActivity(getActivity(), com.rendavik.storeofstreet.MyDateActivity.class);
				break;
			case R.id.rlMyComment:
				Tools.startActivity(getActivity(), MyCommentActivity2.class);
				break;
			case R.id.rlMyStore:
				// A stored isSeller of "1" opens the store page directly. Any other value sends
				// the apply-result request and lets its response pick the screen.
				if (PreferenceHelper.readString(getActivity(), "userinfo", "isSeller").equals("1")) {
					Tools.startActivity(getActivity(), MyStore1Activity.class);
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", userId);
					map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
					// The tag is empty because the anonymous listener below handles only this one
					// request and never checks the tag.
					Store8ApplyResult applyResult = new Store8ApplyResult(getActivity(), "http://service.shop-host.example/WebService_Store.asmx/Store8ApplyResult", map, "");
					applyResult.setOnGetDataSuccessListener(new GetDataSuccessListener() {
						@Override
						public void onGetDataSuccess(String tag, Object obj) {
							if (obj != null) {
								List<ApplyResult_Bean> list = (List<ApplyResult_Bean>) obj;
								// Only the first result is read. Status "1" shows a pending-review
								// toast, "2" opens the store page, and "3" reopens the build-store
								// form with STATUS "3" and the server's remark. An empty status,
								// like an empty list, opens the form with STATUS "99" and no
								// remark. Any other status, or a null result, does nothing.
								if (list.size() > 0) {
									if (list.get(0).getStatus().equals("1")) {
										Tools.showToast(getActivity(), "审核中.......");
									} else if (list.get(0).getStatus().equals("2")) {
										Tools.startActivity(getActivity(), MyStore1Activity.class);
									} else if (list.get(0).getStatus().equals("3")) {
										Intent intent = new Intent(getActivity(), BuildStoreActivity.class);
										intent.putExtra("STATUS", "3");
										intent.putExtra("REMARK", list.get(0).getRemark());
										startActivity(intent);
									} else if (list.get(0).getStatus().equals("")) {
										Intent intent = new Intent(getActivity(), BuildStoreActivity.class);
										intent.putExtra("STATUS", "99");
										intent.putExtra("REMARK", "");
										startActivity(intent);
									}
								} else {
									Intent intent = new Intent(getActivity(), BuildStoreActivity.class);
									intent.putExtra("STATUS", "99");
									intent.putExtra("REMARK", "");
									startActivity(intent);
								}
							}
						}
					});
				}
				break;
			case R.id.rlMyCollect:
				Tools.startActivity(getActivity(), MyCollectActivity.class);
				break;
			case R.id.fragment_my_msg:
				Tools.startActivity(getActivity(), MyMsgActivity.class);
				break;
			// "All orders" opens the order screen without an "index" extra, while the next three
			// entries pass index 1, 2 and 3. order_type4 opens the back-order screen instead.
			case R.id.order_all:
				Tools.startActivity(getActivity(), MyOrderActivity.class);
				break;
			case R.id.order_type1:
				Intent intent1 = new Intent(getActivity(), MyOrderActivity.class);
				intent1.putExtra("index", 1);
				startActivity(intent1);
				break;
			case R.id.order_type2:
				Intent intent2 = new Intent(getActivity(), MyOrderActivity.class);
				intent2.putExtra("index", 2);
				startActivity(intent2);
				break;
			case R.id.order_type3:
				Intent intent3 = new Intent(getActivity(), MyOrderActivity.class);
				intent3.putExtra("index", 3);
				startActivity(intent3);
				break;
			case R.id.order_type4:
				Tools.startActivity(getActivity(), MyBackOrderActivity.class);
				break;
			case R.id.rlMyStreet:
				Tools.startActivity(getActivity(), DownLoadImageActivity.class);
				break;
			case R.id.rlMyWallet:
				Tools.startActivity(getActivity(), MyWalletActivity.class);
				break;

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume so that a login or logout done in another screen shows up
		// when the user returns here.
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid","");
		// With an id, the header keeps its current content until the user-info callback runs
		// initUser. The request carries the id under "UserId" plus a token encoded from it with
		// line breaks stripped.
		if (userId != null && !userId.equals("")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			map.put("UserId", userId);
			GetUserInfo getUserInfo = new GetUserInfo(getActivity(), "http://service.shop-host.example/WebService_UCenter.asmx/GetUserInfo", map);
			getUserInfo.setOnGetDataSuccessListener(this);
		} else {
			// Without an id, the header switches to the login prompt and the message dot is hidden
			// at once, with no request sent.
			imageViewUser.setVisibility(View.GONE);
			textViewLogin.setVisibility(View.VISIBLE);
			rlUserInfo.setVisibility(View.GONE);
			viewFragment.findViewById(R.id.msgrednot).setVisibility(View.GONE);
		}
	}

	/**
	 * Redraws the header entirely from the "userinfo" preferences, reading userId again. With an
	 * empty id it shows the same logged-out state as onResume; otherwise it fills in name, gender,
	 * avatar, age and the message dot.
	 */
	public void initUser() {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid","");
		if ("".equals(userId)) {
			imageViewUser.setVisibility(View.GONE);
			textViewLogin.setVisibility(View.VISIBLE);
			rlUserInfo.setVisibility(View.GONE);
			viewFragment.findViewById(R.id.msgrednot).setVisibility(View.GONE);
		} else {
			imageViewUser.setVisibility(View.VISIBLE);
			textViewLogin.setVisibility(View.GONE);
			rlUserInfo.setVisibility(View.VISIBLE);
			String name=PreferenceHelper.readString(getActivity(), "userinfo", "nickname");
			// An empty nickname is replaced by a fixed placeholder name.
			if(name.equals("")){
				name="无名人士";
			}
			textViewUserName.setText(name);
			// A gender of "1" shows the female label, and every other value, empty included, shows
			// the male label.
			if (PreferenceHelper.readString(getActivity(), "userinfo", "gender").equals("1")) {
				textViewSex.setText("女");
			} else {
				textViewSex.setText("男");
			}
			String imgurl = PreferenceHelper.readString(getActivity(), "userinfo", "logoUrl");
			// A single leading slash is dropped so the path joins the image host without a double
			// slash. For example, "/a/b.jpg" becomes "a/b.jpg".
			if (imgurl.indexOf("/") == 0) {
				imgurl = imgurl.substring(1);
			}
			// An empty path shows the bundled no-login avatar instead of loading from the image
			// host.
			if (imgurl != null && !imgurl.equals("")) {
				ImageLoader.getInstance().displayImage("http://img.shop-host.example/" + imgurl, imageViewUser);
			} else {
				imageViewUser.setImageResource(R.drawable.nologinavatar);
			}
			// 年龄
			String datestr = PreferenceHelper.readString(getActivity(), "userinfo", "birthday");
			if (datestr != null) {
				// Age is counted in calendar years only: the current year minus the birth year,
				// ignoring month and day. A birth year 30 below the current year shows 30 even if
				// the birthday has not yet come.
				Calendar ca = Calendar.getInstance();
				int current = ca.get(Calendar.YEAR);
				// The stored birthday must match "yyyy/MM/dd HH:mm:ss". Text that fails to parse,
				// such as an empty string, leaves the age blank.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				try {
					Date date = sdf.parse(datestr);
					ca.setTime(date);
					int temp = current - ca.get(Calendar.YEAR);
					// A birth year after the current year gives a negative difference, and the age
					// is left blank rather than shown as negative.
					if (temp >= 0) {
						textViewAge.setText(temp + "岁");
					} else {
						textViewAge.setText("");
					}
				} catch (ParseException e) {
					textViewAge.setText("");
				}

			} else {
				textViewAge.setText("");
			}

			String msgNum = PreferenceHelper.readString(getActivity(), "userinfo", "msgNum");
			// The red message dot shows only for a stored count that is non-empty and not "0".
			if (msgNum != null && !msgNum.equals("") && !msgNum.equals("0")) {
				viewFragment.findViewById(R.id.msgrednot).setVisibility(View.VISIBLE);
			} else {
				viewFragment.findViewById(R.id.msgrednot).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		// The response object is not used; the header is redrawn from the stored preferences
		// instead.
		initUser();
	}
}
