/*
 * Lets a store edit its current promotion: five main lines, each with a matching subtitle, plus a
 * start and an end date. initData asks the server for the stored promotion under the tag
 * "getStoreActivity", and onGetDataSuccess keeps the returned records in list and copies the first
 * record into the two date fields and the ten text boxes. The save button checks the form in
 * onClick and posts it under the tag "addStoreActivity"; the reply to that post is shown as a
 * toast. A checkbox switches to a long-running promotion by locking both date fields and filling
 * them with a generated range; unchecking it restores the end date from the first fetched record.
 */
package com.rendavik.storeofstreet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.StoreNewInfos_Bean;
import com.rendavik.storeofstreet.internet.Store11AddStoreActivity;
import com.rendavik.storeofstreet.internet.Store11GetStoreActivity;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.DatePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店最新资讯
 *
 */
public class FragmentStoreNewInfos extends BaseFragment implements View.OnClickListener, GetDataSuccessListener {

    /**
     * Main-line editors for promotion slots 1 to 5; each is paired with the ed_deputy box of the
     * same number and sent as that slot's Content field.
     */
    public EditText ed_main1;
    public EditText ed_main2;
    public EditText ed_main3;
    public EditText ed_main4;
    public EditText ed_main5;

    /**
     * Subtitle editors; each is sent as the Explain field of the slot with the same number.
     */
    public EditText ed_deputy1;
    public EditText ed_deputy2;
    public EditText ed_deputy3;
    public EditText ed_deputy4;
    public EditText ed_deputy5;

    /**
     * The dates are kept only as text: onClick reads them back unchanged, so whatever format was
     * written into these views is what the server receives.
     */
    public TextView txt_start_date;
    public TextView txt_end_date;

    public TextView textViewSave;
    CheckBox checkBox;

    /**
     * Both are read from the "userinfo" preferences when the view is created; StoreId identifies
     * the store in both requests and feeds both tokens.
     */
    private String userId = "";
    private String StoreId = "";
    /**
     * Records from the last fetch; only the first element is shown, and the checkbox listener
     * reads its end time when the box is unchecked.
     */
    ArrayList<StoreNewInfos_Bean> list;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
        StoreId = PreferenceHelper.readString(getActivity(), "userinfo", "StoreId", "");
        // Starts empty, so the checkbox listener's isEmpty test finds no record until a fetch
        // replaces this list.
        list = new ArrayList<StoreNewInfos_Bean>();
        return inflater.inflate(R.layout.fragment_mystorenewinfos, null);
    }

    @Override
    public void initViews(View view) {
        ed_main1 = (EditText) view.findViewById(R.id.ed_main1);
        ed_main2 = (EditText) view.findViewById(R.id.ed_main2);
        ed_main3 = (EditText) view.findViewById(R.id.ed_main3);
        ed_main4 = (EditText) view.findViewById(R.id.ed_main4);
        ed_main5 = (EditText) view.findViewById(R.id.ed_main5);

        ed_deputy1 = (EditText) view.findViewById(R.id.ed_deputy1);
        ed_deputy2 = (EditText) view.findViewById(R.id.ed_deputy2);
        ed_deputy3 = (EditText) view.findViewById(R.id.ed_deputy3);
        ed_deputy4 = (EditText) view.findViewById(R.id.ed_deputy4);
        ed_deputy5 = (EditText) view.findViewById(R.id.ed_deputy5);

        txt_start_date = (TextView) view.findViewById(R.id.txt_start_date);
        txt_end_date = (TextView) view.findViewById(R.id.txt_end_date);

        textViewSave = (TextView) view.findViewById(R.id.textViewSave);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        txt_start_date.setOnClickListener(this);
        txt_end_date.setOnClickListener(this);
        textViewSave.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Both date fields are disabled while checked, so their click listeners cannot
                    // open a picker and overwrite the generated range.
                    txt_end_date.setEnabled(false);
                    txt_start_date.setEnabled(false);
                    Calendar c = Calendar.getInstance();
                    // Long-term activity: runs from today until the same day 100 years later
                    int year = c.get(Calendar.YEAR) + 100;
                    // Calendar.MONTH counts from 0, so one is added to get a month from 1 to 12.
                    int month = c.get(Calendar.MONTH) + 1;
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    // The four branches zero-pad month and day to two digits: month 3 and day 5
                    // give "-03-05", while month 11 and day 20 give "-11-20". The start year is
                    // year - 100, which is the current year, so the range runs from today to the
                    // same day a century later.
                    if (month >= 10) {
                        if (day >= 10) {
                            txt_end_date.setText(year + "-" + month + "-" + day);
                            txt_start_date.setText((year - 100) + "-" + month + "-" + day);
                        } else {
                            txt_end_date.setText(year + "-" + month + "-0" + day);
                            txt_start_date.setText((year - 100) + "-" + month + "-0" + day);
                        }
                    } else {
                        if (day >= 10) {
                            txt_end_date.setText(year + "-0" + month + "-" + day);
                            txt_start_date.setText((year - 100) + "-0" + month + "-" + day);
                        } else {
                            txt_end_date.setText(year + "-0" + month + "-0" + day);
                            txt_start_date.setText((year - 100) + "-0" + month + "-0" + day);
                        }

                    }

                } else {
                    // Unchecking restores only the end date; the start date keeps the value
                    // generated while the box was checked. The isEmpty test must come first so
                    // get(0) is only reached when a record exists.
                    txt_end_date.setEnabled(true);
                    txt_start_date.setEnabled(true);
                    if (!list.isEmpty() && list.get(0).getEndtime().toString().trim().length() > 0) {
                        try {
                            String strDate = list.get(0).getEndtime();
                            // Server times arrive as "yyyy/MM/dd HH:mm:ss"; reformatting to
                            // "yyyy-MM-dd" drops the time and matches the padded format of the
                            // checkbox path. On ParseException the field keeps its current text.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            Date date = simpleDateFormat.parse(strDate);
                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                            txt_end_date.setText(f.format(date));
                        } catch (ParseException px) {
                            px.printStackTrace();
                        }
                    } else {
                        txt_end_date.setText("");
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        // Body of the fetch request: the store id and a token made by AES-encoding that id, with
        // newline characters removed so the token goes out as one unbroken string.
        Map<String, String> map = new HashMap<String, String>();
        map.put("storeID", StoreId);
        map.put("token", AESUtils.encode(StoreId).replaceAll("\n", ""));
        Store11GetStoreActivity getStoreActivity = new Store11GetStoreActivity(
                getActivity(), "http://service.store-api.example/WebService_Store.asmx/Store11GetStoreActivity",
                map, "getStoreActivity");
        // Registering this fragment sends the reply to onGetDataSuccess, where the
        // "getStoreActivity" tag selects the branch that fills the form.
        getStoreActivity.setOnGetDataSuccessListener(this);
    }

    @Override
    public void onGetDataSuccess(String tag, Object obj) {
        // A null result is ignored. The tag decides which of the two requests the reply belongs
        // to.
        if (obj != null) {
            if (tag.equals("addStoreActivity")) {
                List<Map<String, String>> list = (List<Map<String, String>>) obj;
                // The save reply is a list of maps, and only the "result_" value of the first map
                // is shown.
                Tools.showToast(getActivity(), list.get(0).get("result_"));
            } else if (tag.equals("getStoreActivity")) {
                list.clear();
                // The fetched list replaces the field, so the checkbox listener later reads the
                // end time of the new first record.
                list = (ArrayList<StoreNewInfos_Bean>) obj;
                // A blank start time clears the field; otherwise the time is parsed and shortened
                // to a date, as in the checkbox listener.
                if (list.get(0).getStartTime().toString().trim().length() > 0) {
                    try {
                        String strDate = list.get(0).getStartTime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date date = simpleDateFormat.parse(strDate);
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                        txt_start_date.setText(f.format(date));
                    } catch (ParseException px) {
                        px.printStackTrace();
                    }
                } else {
                    txt_start_date.setText("");
                }

                if (list.get(0).getEndtime().toString().trim().length() > 0) {
                    try {
                        String strDate = list.get(0).getEndtime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date date = simpleDateFormat.parse(strDate);
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                        txt_end_date.setText(f.format(date));
                    } catch (ParseException px) {
                        px.printStackTrace();
                    }
                } else {
                    txt_end_date.setText("");
                }
                // The five content and explanation pairs of the first record go to the matching
                // main and subtitle editors, in slot order 1 to 5.
                ed_main1.setText(list.get(0).getFirstContent());
                ed_deputy1.setText(list.get(0).getFirstExplain());
                ed_main2.setText(list.get(0).getSecondContent());
                ed_deputy2.setText(list.get(0).getSecondExplain());
                ed_main3.setText(list.get(0).getThirdContent());
                ed_deputy3.setText(list.get(0).getThirdExplain());
                ed_main4.setText(list.get(0).getFourthContent());
                ed_deputy4.setText(list.get(0).getFourthExplain());
                ed_main5.setText(list.get(0).getFifthContent());
                ed_deputy5.setText(list.get(0).getFifthExplain());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == textViewSave) {
            // All values are trimmed, so the length limits below count characters without leading
            // or trailing spaces.
            String str_main1 = ed_main1.getText().toString().trim();
            String str_main2 = ed_main2.getText().toString().trim();
            String str_main3 = ed_main3.getText().toString().trim();
            String str_main4 = ed_main4.getText().toString().trim();
            String str_main5 = ed_main5.getText().toString().trim();
            String str_deputy1 = ed_deputy1.getText().toString().trim();
            String str_deputy2 = ed_deputy2.getText().toString().trim();
            String str_deputy3 = ed_deputy3.getText().toString().trim();
            String str_deputy4 = ed_deputy4.getText().toString().trim();
            String str_deputy5 = ed_deputy5.getText().toString().trim();
            String str_start_date = txt_start_date.getText().toString().trim();
            String str_end_date = txt_end_date.getText().toString().trim();

            // The end date is checked before the start date, so when both are blank only the
            // end-date prompt is shown.
            if (str_end_date == null || str_end_date.equals("")) {
                Tools.showToast(txt_end_date.getContext(), "请设置结束日期！");
            } else if (str_start_date == null || str_start_date.equals("")) {
                Tools.showToast(txt_end_date.getContext(), "请设置开始日期！");
            } else if (str_main1.length() < 41 && str_deputy1.length() < 61) {

                if (str_main2.length() < 41 && str_deputy2.length() < 61) {
                    if (str_main3.length() < 41 && str_deputy3.length() < 61) {
                        if (str_main4.length() < 41 && str_deputy4.length() < 61) {
                            if (str_main5.length() < 41 && str_deputy5.length() < 61) {

                                // title and range are always sent empty. The dates are sent
                                // exactly as the text views hold them.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("storeID", StoreId);
                                map.put("userID", userId);
                                map.put("title", "");
                                map.put("range", "");
                                map.put("startTime", str_start_date);
                                map.put("endTime", str_end_date);

                                map.put("firstContent", str_main1);
                                map.put("firstExplain", str_deputy1);
                                map.put("secondContent", str_main2);
                                map.put("secondExplain", str_deputy2);
                                map.put("thirdContent", str_main3);

                                map.put("thirdExplain", str_deputy3);
                                map.put("fourthContent", str_main4);
                                map.put("fourthExplain", str_deputy4);
                                map.put("fifthContent", str_main5);
                                map.put("fifthExplain", str_deputy5);
                                // This token encodes the store id followed by the user id, while
                                // the fetch token encodes the store id alone.
                                map.put("token", AESUtils.encode(StoreId + userId).replaceAll("\n", ""));
                                Store11AddStoreActivity addStoreActivity = new Store11AddStoreActivity(
                                        getActivity(),
                                        "http://service.store-api.example/WebService_Store.asmx/Store11AddStoreActivity", map,
                                        "addStoreActivity");
                                // The reply returns to onGetDataSuccess under the
                                // "addStoreActivity" tag and is shown as a toast.
                                addStoreActivity.setOnGetDataSuccessListener(this);

                            } else {
                                Tools.showToast(getActivity(), "活动5主内容不多于40个字，活动5副内容不多于60个字");
                            }
                        } else {
                            Tools.showToast(getActivity(), "活动4主内容不多于40个字，活动4副内容不多于60个字");
                        }
                    } else {
                        Tools.showToast(getActivity(), "活动3主内容不多于40个字，活动3副内容不多于60个字");
                    }
                } else {
                    Tools.showToast(getActivity(), "活动2主内容不多于40个字，活动2副内容不多于60个字");
                }
            } else {
                Tools.showToast(getActivity(), "活动1主内容不多于40个字，活动1副内容不多于60个字");
            }
        } else if (v == txt_start_date) {
            // Each click opens a new picker, and the chosen date is written only when the callback
            // fires.
            DatePickerFragment newFragment = new DatePickerFragment();
            newFragment.show(getChildFragmentManager(), "datePicker");
            newFragment.getPickDate(new DatePickerFragment.Date() {
                @Override
                public void getDate(int year, int month, int day) {
                    // One is added to month, as with Calendar.MONTH above. Month and day are not
                    // zero-padded here, so a picker month of 2 and day 7 become "-3-7", unlike the
                    // padded checkbox format.
                    txt_start_date.setText(year + "-" + (month + 1) + "-" + day);

                }
            });
        } else if (v == txt_end_date) {
            DatePickerFragment newFragment = new DatePickerFragment();
            newFragment.show(getChildFragmentManager(), "datePicker");
            newFragment.getPickDate(new DatePickerFragment.Date() {
                @Override
                public void getDate(int year, int month, int day) {
                    txt_end_date.setText(year + "-" + (month + 1) + "-" + day);

                }
            });
        }
    }
}
