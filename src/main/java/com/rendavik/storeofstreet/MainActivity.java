/*
 * Runs the main screen: a bottom bar whose first tab opens StreetActivity and whose other two tabs
 * swap a shop fragment and a personal fragment in one container, while one Baidu location fix is
 * saved on the application object. The intent extra "toWhitch" picks the starting tab, and
 * initViews must have bound the tab views before afterViewCreated recolours them. Both fragments
 * are created lazily and afterwards only hidden or shown, so each keeps its state. JPush is told
 * of resume and pause, and the back key needs two presses within two seconds to finish.
 */
package com.rendavik.storeofstreet;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.base.MyApplication;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.fragment.FragmentMy;
import com.rendavik.storeofstreet.fragment.FragmentShop;
import com.rendavik.storeofstreet.utils.MyUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_tab2, ll_tab3,ll_tab1;
    private ImageView iv_tab2, iv_tab3;
    private TextView tv2, tv3;
    /**
     * Starting tab from the launching intent: "shop" or null selects the shop fragment, any other
     * value the personal one.
     */
    private String toWhitch;
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Both fragments stay null until their tab is first shown, then are reused.
     */
    private FragmentShop fragmentShop;//店铺
    private FragmentMy fragmentMy;//我的


    private LocationClient mLocationClient = null;
    /**
     * Receives fixes only after mLocationClient has been started.
     */
    private BDLocationListener myListener = new MyLocationListener();
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_main);
        toWhitch = getIntent().getStringExtra("toWhitch");
        // Writes "yes" under key "isinto" in the "userinfo" preferences every time this screen is
        // created.
        PreferenceHelper.write(MainActivity.this, "userinfo", "isinto", "yes");

        //百度定位
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        InitLocation();
        // Started only after the listener is registered and InitLocation has applied the options,
        // so the first request already uses them.
        mLocationClient.start();



    }

    @Override
    public void afterViewCreated() {

        // The non-short-circuit | evaluates both sides; for null, "shop".equals(null) is false but
        // the null check is true, so tab 1 (shop) is chosen, while "my" makes both false and
        // selects tab 2.
        setTabSelection(("shop".equals(toWhitch)|toWhitch==null)?1:2);

        // Same test as above, so highlighted text and icons match the fragment just shown.
        if ("shop".equals(toWhitch)|toWhitch==null) {
            setColors(tv2, tv3);
            setImages(R.id.ll_tab2);
        }else{
            setColors(tv3, tv2);
            setImages(R.id.ll_tab3);
        }

    }

    @Override
    public void initViews() {
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);

        iv_tab2 = (ImageView) findViewById(R.id.iv_tab2);
        iv_tab3 = (ImageView) findViewById(R.id.iv_tab3);
        tv2 = (TextView) findViewById(R.id.tv_tab2);
        tv3 = (TextView) findViewById(R.id.tv_tab3);

        // ll_tab1 shares this listener but only launches another activity; it never changes the
        // highlighted tab.
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);

    }

    @Override
    public void initData() {
        //检测更新
        MyUtils.checkUpdate(this);
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (v.getId()) {
            // The street tab starts StreetActivity and leaves this screen's fragments, colours and
            // icons unchanged.
            case R.id.ll_tab1:
                Tools.startActivity(MainActivity.this,StreetActivity.class);
                break;
            // Each remaining case recolours labels, swaps icons, then shows its fragment via
            // setTabSelection, which commits its own transaction.
            case R.id.ll_tab2:
                setColors(tv2, tv3);
                setImages(R.id.ll_tab2);
                setTabSelection(1);
                break;
            case R.id.ll_tab3:
                setColors(tv3, tv2);
                setImages(R.id.ll_tab3);
                setTabSelection(2);
                break;

            default:
                break;
        }
    }

    private void setColors(TextView selectTextView,
                           TextView unselectTextView) {
        // First argument gets the selected colour and second the normal one; with two coloured
        // labels one call covers both.
        selectTextView.setTextColor(getResources().getColor(
                R.color.tabSelectTextColor));
        unselectTextView.setTextColor(getResources().getColor(
                R.color.textColor));
    }

    /**
     * Takes a layout id, not a tab index; any other id leaves both icons unchanged.
     */
    private void setImages(int whitch) {
        switch (whitch) {
            case R.id.ll_tab2:
                iv_tab2.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_shop_selected));
                iv_tab3.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_my_selected_not));
                break;
            case R.id.ll_tab3:
                iv_tab2.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_shop_selected_not));
                iv_tab3.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_my_selected));
                break;

            default:
                break;
        }
    }

    /**
     * Queues hides only for fragments already created; the caller must commit the transaction.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (fragmentShop != null) {
            ft.hide(fragmentShop);
        }
        if (fragmentMy != null) {
            ft.hide(fragmentMy);
        }


    }

    /**
     * Takes 1 for shop or 2 for personal; any other value commits a transaction that only hides
     * both. A fragment is added to R.id.ll_container on first use and shown afterwards, so
     * switching never recreates it.
     */
    private void setTabSelection(int whitch) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (whitch) {
            case 1:
                if (fragmentShop == null) {
                    fragmentShop = new FragmentShop();
                    ft.add(R.id.ll_container, fragmentShop);
                } else {
                    ft.show(fragmentShop);
                }
                break;
            case 2:
                if (fragmentMy == null) {
                    fragmentMy = new FragmentMy();
                    ft.add(R.id.ll_container, fragmentMy);
                } else {
                    ft.show(fragmentMy);
                }
                break;

            default:
                break;
        }
        ft.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to JPush in step with the activity lifecycle.
        JPushInterface.onResume(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(MainActivity.this);
    }

    /**
     * Time of the back press that last showed the exit toast; starts at 0, so the first press
     * always shows it.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms records 10000; a second at 11500 gives 1500, not over
            // 2000, so the activity finishes, while one at 12500 gives 2500 and shows the toast
            // again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is consumed in both branches so the system never closes the screen on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sets high accuracy with GPS, bd09ll coordinates, a 5000 ms request interval, address and
     * direction data; must run before start().
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式：高精度

        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型：百度经纬度坐标

        option.setOpenGps(true);
        //使用gps

        option.setScanSpan(5000);
        //设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);
        //需要地址信息

        option.setNeedDeviceDirect(true);
        //需要设备方向结果

        mLocationClient.setLocOption(option);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(location != null){
                // Stops the client on the first non-null fix, so the 5000 ms interval yields one
                // stored position per creation.
                mLocationClient.stop();
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                MyApplication app = ((MyApplication)getApplication());
                // Coordinates are kept as strings via concatenation, so latitude 39.9 becomes
                // "39.9".
                app.lat = lat+"";
                app.lon = lon+"";
            }
        }
    }
}
