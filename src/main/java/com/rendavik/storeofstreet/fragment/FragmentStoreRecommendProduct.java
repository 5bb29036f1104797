/*
 * Lets a store buy a promoted placement that pairs an ad slot with one of its products. The chosen
 * ad slot and product travel through eight keys in the "userinfo" preferences: the keys are
 * blanked when the view is created and again on destroy, and read back on every resume, which
 * refreshes the display and the cached str_ fields. The two rows open RecommendProductActivity and
 * MyProductActivity. The save button checks that an ad slot, a product and a verification code are
 * present, then posts the purchase and shows the server's reply as a toast.
 */
package com.rendavik.storeofstreet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.MyProductActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.RecommendProductActivity;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 门店推荐商品
 *
 */
public class FragmentStoreRecommendProduct extends BaseFragment implements View.OnClickListener, GetDataSuccessListener {

    /**
     * Tapping re_layout_ad or re_layout_shop opens the matching selection screen.
     */
    public RelativeLayout re_layout_ad;
    public RelativeLayout re_layout_shop;
    public LinearLayout line_shop;

    public TextView txt_ad;
    public TextView txt_ad1;
    public TextView txt_shop;
    public TextView txt_shop_name;
    public TextView txt_shop_money;

    public TextView textViewSave;
    public ImageView img_shop;
    public EditText ed_code;

    private String userId = "";
    private String StoreId = "";

    /**
     * Copies of the eight preference keys, refreshed on each resume; the purchase request sends
     * these copies rather than the text shown on screen.
     */
    private String str_Advert_Id = "";
    private String str_Advert_Day = "";
    private String str_Advert_Title = "";
    private String str_Advert_Price = "";
    private String str_Product_Id = "";
    private String str_Product_Title = "";
    private String str_Product_Price = "";
    private String str_Product_PicUrl = "";

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
        StoreId = PreferenceHelper.readString(getActivity(), "userinfo", "StoreId", "");
        // Blanking the keys at creation means a selection left from an earlier use is not shown or
        // sent.
        PreferenceHelper.write(getActivity(), "userinfo", "Advert_Id", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Advert_Day", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Advert_Title", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Advert_Price", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Product_Id", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Product_Title", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Product_Price", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Product_PicUrl", "");

        return inflater.inflate(R.layout.fragment_mystorerecommendproduct, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keys are read on every resume, including the return from the screens opened in
        // onClick, so a choice stored under them in the meantime appears here.
        str_Advert_Id = PreferenceHelper.readString(getActivity(), "userinfo", "Advert_Id");
        str_Advert_Day = PreferenceHelper.readString(getActivity(), "userinfo", "Advert_Day");
        str_Advert_Title = PreferenceHelper.readString(getActivity(), "userinfo", "Advert_Title");
        str_Advert_Price = PreferenceHelper.readString(getActivity(), "userinfo", "Advert_Price");

        str_Product_Id = PreferenceHelper.readString(getActivity(), "userinfo", "Product_Id");
        str_Product_Title = PreferenceHelper.readString(getActivity(), "userinfo", "Product_Title");
        str_Product_Price = PreferenceHelper.readString(getActivity(), "userinfo", "Product_Price");
        str_Product_PicUrl = PreferenceHelper.readString(getActivity(), "userinfo", "Product_PicUrl");

        // A blank title shows the placeholder txt_ad1 and clears txt_ad. The clearing matters
        // because save tests the text of txt_ad, not the preference.
        if (str_Advert_Title.equals("")) {
            txt_ad.setVisibility(View.GONE);
            txt_ad1.setVisibility(View.VISIBLE);
            txt_ad.setText("");
        } else {
            txt_ad.setVisibility(View.VISIBLE);
            txt_ad1.setVisibility(View.GONE);
            txt_ad.setText(str_Advert_Title);
        }

        // The product is taken as chosen when its id is non-blank. The blank case clears
        // txt_shop_name, and save tests that text, so the purchase is refused until a product is
        // picked. The price is shown after a "¥：" prefix.
        if (str_Product_Id.equals("")) {
            line_shop.setVisibility(View.GONE);
            txt_shop.setVisibility(View.VISIBLE);
            txt_shop_name.setText("");
        } else {
            line_shop.setVisibility(View.VISIBLE);
            txt_shop.setVisibility(View.GONE);
            txt_shop_name.setText(str_Product_Title);
            txt_shop_money.setText("¥：" + str_Product_Price);
            ImageLoader.getInstance().displayImage(str_Product_PicUrl, img_shop);
        }

    }

    @Override
    public void initViews(View view) {
        re_layout_ad = (RelativeLayout) view.findViewById(R.id.re_layout_ad);
        re_layout_shop = (RelativeLayout) view.findViewById(R.id.re_layout_shop);

        line_shop = (LinearLayout) view.findViewById(R.id.line_shop);

        txt_ad = (TextView) view.findViewById(R.id.txt_ad);
        txt_ad1 = (TextView) view.findViewById(R.id.txt_ad1);

        txt_shop = (TextView) view.findViewById(R.id.txt_shop);
        txt_shop_name = (TextView) view.findViewById(R.id.txt_shop_name);
        txt_shop_money = (TextView) view.findViewById(R.id.txt_shop_money);

        textViewSave = (TextView) view.findViewById(R.id.textViewSave);
        img_shop = (ImageView) view.findViewById(R.id.img_shop);
        ed_code = (EditText) view.findViewById(R.id.ed_code);
        re_layout_ad.setOnClickListener(this);
        re_layout_shop.setOnClickListener(this);
        textViewSave.setOnClickListener(this);

    }

    /**
     * Nothing is fetched here; the whole form is filled from preferences in onResume.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onGetDataSuccess(String tag, Object obj) {
        // The purchase is the only request this fragment sends, so any non-null reply is read as a
        // list of maps and the first map's "result_" value is shown.
        if (obj != null) Tools.showToast(getActivity(), ((java.util.List<Map<String, String>>) obj).get(0).get("result_"));

    }

    @Override
    public void onClick(View v) {
        if (v == re_layout_ad) {
            Tools.startActivity(getActivity(), RecommendProductActivity.class);
        } else if (v == re_layout_shop) {
            Tools.startActivity(getActivity(), MyProductActivity.class);
        } else if (v == textViewSave) {

            // Checks run in the order ad slot, product, verification code, and the first missing
            // item shows its own prompt.
            if (txt_ad.getText().toString().trim().length() > 0) {
                if (txt_shop_name.getText().toString().trim().length() > 0) {
                    if (ed_code.getText().toString().trim().length() > 0) {

                        // The price and day count come from the stored ad slot and the link id
                        // from the stored product; device is always "Android". The token
                        // AES-encodes the user id, with newline characters removed.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("UserId", userId);
                        map.put("advertId", str_Advert_Id);
                        map.put("linkID", str_Product_Id);
                        map.put("days", str_Advert_Day);
                        map.put("device", "Android");
                        map.put("Amount", str_Advert_Price);
                        map.put("verifyCode", ed_code.getText().toString().trim());
                        map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
                        // Registering this fragment sends the server's reply to onGetDataSuccess.
                        new com.rendavik.storeofstreet.internet.User17BuyStoreTop(getActivity(), "http://service.example/WebService_UCenter.asmx/User19BuyAdvert", map).setOnGetDataSuccessListener(this);

                    } else {
                        Tools.showToast(getActivity(), "请输入验证码");
                    }
                } else {
                    Tools.showToast(getActivity(), "请选择商品");
                }
            } else {
                Tools.showToast(getActivity(), "请选择广告位");
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Blanking the keys again on destroy means a later screen or a new instance of this
        // fragment that reads "userinfo" finds no leftover selection.
        PreferenceHelper.write(getActivity(), "userinfo", "Advert_Id", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Advert_Day", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Advert_Title", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Advert_Price", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Product_Id", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Product_Title", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Product_Price", "");
        PreferenceHelper.write(getActivity(), "userinfo", "Product_PicUrl", "");
    }

}
