/*
 * Settings screen that shows the image cache size, toggles two notification preferences stored in
 * the userinfo preference file, and sends taps to other screens or to confirmation dialogs. Layout
 * click handlers call the public methods that take a View. The cache size is measured on a worker
 * thread, which posts the formatted figure back through handler to textViewCache. Clearing the
 * cache deletes files first and then measures again. Push state is read in initViews and flipped
 * in wantMessage, and both drive JPushInterface from the same messageOn flag.
 */
package com.rendavik.storeofstreet;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SettingActivity extends BaseActivity {

	private ImageView imageViewMessageOff;

	private ImageView imageViewSystemMessageOff;

    /**
     * Saved as systemMessageOn; toggling it changes only the icon and the stored preference, and
     * no push call is made for it.
     */
    private boolean systemMessageOn;

	private TextView textViewCache;

	public LinearLayout line_user;

	/**
	 * True means push is stopped and the switch shows off; false means push is resumed and the
	 * switch shows on. initViews replaces this initializer with the stored value, which defaults
	 * to false.
	 */
	private boolean messageOn = true;

	/**
	 * Written by the worker thread in calculateCacheSizeAndCacheCount and read on the main thread
	 * by the posted Runnable, so an atomic holder is used.
	 */
	private AtomicLong cacheSize = new AtomicLong();
	private AtomicInteger cacheCount = new AtomicInteger();

	/**
	 * Created on the thread that builds the activity, so posted Runnables run there and may touch
	 * views.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initViews() {
		imageViewMessageOff = (ImageView) findViewById(R.id.imageViewMessageOff);
		imageViewSystemMessageOff = (ImageView)findViewById(R.id.imageViewSystemMessageOff);
		textViewCache = (TextView) findViewById(R.id.textViewCache);
		line_user = (LinearLayout) findViewById(R.id.line_user);
		String id = PreferenceHelper.readString(SettingActivity.this,
				"userinfo", "userid", "");

		// Restores the toggle saved by wantMessage; with nothing saved it reads false, so push is
		// resumed on the first visit.
		messageOn = PreferenceHelper.readBoolean(SettingActivity.this,
				"userinfo", "messageOn", false);
        systemMessageOn = PreferenceHelper.readBoolean(this,"userinfo","systemMessageOn",false);
		((TextView)findViewById(R.id.version)).setText("当前版本" + MyUtils.getVersionName(this));

		if (!messageOn) {
			imageViewMessageOff.setImageResource(R.drawable.icon_switch_on);
			JPushInterface.resumePush(getApplicationContext());
		} else {
			imageViewMessageOff.setImageResource(R.drawable.icon_switch_off);
			JPushInterface.stopPush(getApplicationContext());
		}
        if (systemMessageOn){
            imageViewSystemMessageOff.setImageResource(R.drawable.icon_switch_on);
        }else{
            imageViewSystemMessageOff.setImageResource(R.drawable.icon_switch_off);
        }

	}

	@Override
	public void initData() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"imageloader/Cache");

		calculateCacheSizeAndCacheCount(cacheDir);
		

		// With no saved user id, the account-only rows and the btn view are hidden; null and empty
		// are both treated as logged out.
		String userid = PreferenceHelper.readString(this,"userinfo","userid");
		if(userid==null||userid.equals("")){
			findViewById(R.id.layout4).setVisibility(View.GONE);
			findViewById(R.id.layout5).setVisibility(View.GONE);
			findViewById(R.id.layout6).setVisibility(View.GONE);
			findViewById(R.id.layout7).setVisibility(View.GONE);
			findViewById(R.id.layout8).setVisibility(View.GONE);
			findViewById(R.id.btn).setVisibility(View.GONE);
			
		}
		
	}

	@Override
	public void afterViewCreated() {

	}

	public void back(View v) {
		finish();
	}

	public void wantMessage(View v) {
		// Flips the flag, stores it and applies it to JPush at once, so the icon, the preference
		// and the push state match what initViews restores on the next start.
		if (messageOn) {
			imageViewMessageOff.setImageResource(R.drawable.icon_switch_on);
			messageOn = false;
			PreferenceHelper.write(SettingActivity.this, "userinfo",
					"messageOn", messageOn);
			JPushInterface.resumePush(getApplicationContext());
		} else {
			imageViewMessageOff.setImageResource(R.drawable.icon_switch_off);
			messageOn = true;
			PreferenceHelper.write(SettingActivity.this, "userinfo",
					"messageOn", messageOn);
			JPushInterface.stopPush(getApplicationContext());
		}
	}

    public void  wantSystemMessage(View v){
        if(!systemMessageOn){
            imageViewSystemMessageOff.setImageResource(R.drawable.icon_switch_on);
            systemMessageOn = true;
            PreferenceHelper.write(this,"userinfo","systemMessageOn",systemMessageOn);
        }else{
            imageViewSystemMessageOff.setImageResource(R.drawable.icon_switch_off);
            systemMessageOn = false;
            PreferenceHelper.write(this,"userinfo","systemMessageOn",systemMessageOn);
        }
    }

	public void changeAccount(View v) {
		Tools.startActivity(this, LoginActivity.class);
	}

	public void messagePush(View v) {
		Tools.startActivity(this, Push_message_Activity.class);
	}
	public void messageSystem(View v) {
		Tools.startActivity(this, Send_MessageActivity.class);
	}
	public void downLoadImage(View v) {
		Tools.startActivity(this, DownLoadImageActivity.class);
	}

	/**
	 * Asks for confirmation in a dialog; only the ok button deletes anything, and cancel just
	 * dismisses.
	 */
	public void clean_Cache(View v) {

		final Dialog dialog;
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_checkversion,
				null);
		((TextView)textEntryView.findViewById(R.id.msg)).setText("确定清空缓存数据！？");
		((TextView)textEntryView.findViewById(R.id.title)).setText("清除缓存数据");
		((TextView)textEntryView.findViewById(R.id.cancel)).setText("取消");
		
		dialog =MyUtils.showDialog1(this, textEntryView, null);
		textEntryView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		textEntryView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				final File cacheDir = StorageUtils.getOwnCacheDirectory(
						SettingActivity.this, "imageloader/Cache");
				// Deletion runs synchronously on this thread before the measurement starts, so the
				// worker lists what is left after the delete.
				deleteFile(cacheDir);
				calculateCacheSizeAndCacheCount(cacheDir);
			}
		});

	}

	public void Sign_out(View v) {
		final Dialog dialog;
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
				R.layout.dialog_tosetpaypwd, null);
		((TextView)textEntryView.findViewById(R.id.msg)).setText("你确定要退出当前登录账号？");
		((TextView)textEntryView.findViewById(R.id.dimiss)).setText("取消");
		
		dialog =MyUtils.showDialog1(this, textEntryView, null);
		dialog.getWindow().setGravity(Gravity.CENTER);
		
		// Hands logout to MyUtils.userLogout, then dismisses the dialog and closes this screen.
		textEntryView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//退出操作
				MyUtils.userLogout(SettingActivity.this);
				dialog.dismiss();
				finish();
			}
		});
		textEntryView.findViewById(R.id.dimiss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 计算缓存的大小
	 */
	private void calculateCacheSizeAndCacheCount(final File fileDir) {
		// Sums File.length over the directory's direct entries only, without descending into
		// subdirectories, then posts the result to the main thread. If listFiles returns null,
		// nothing is posted and the label keeps its old text.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int size = 0;
				int count = 0;
				File[] cachedFiles = fileDir.listFiles();
				if (cachedFiles != null) {
					for (File cachedFile : cachedFiles) {
						size += cachedFile.length();
						count += 1;
					}
					cacheSize.set(size);
					cacheCount.set(count);
					handler.post(new Runnable() {

						@Override
						public void run() {
							// Converts bytes to megabytes, rounded half-up to two places: 1572864
							// bytes gives 1.50, shown as 1.5M; 5000 bytes gives 0.00, shown as
							// 0.0M.
							float total = new BigDecimal(cacheSize.toString())
									.divide(new BigDecimal(1024 * 1024), 2,
											RoundingMode.HALF_UP).floatValue();
							if(total<0.01){
								total=0f;
							}
							textViewCache.setText(total + "M");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Recurses through directories and deletes each regular file; directory entries are not
	 * deleted themselves, so the folder tree stays and only its files go.
	 */
	public void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件

				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}

			}

		}
	}

	public void toAccountMsg(View v) {
		Tools.startActivity(this, FixInfoActivity.class);
	}
	//修改登录密码
	public void modifyPwd(View v) {
		Tools.startActivity(this, ChangePwActivity.class);
	}
	//修改支付密码
	public void modifyPayPwd(View v) {
		Tools.startActivity(this, PayPwdManagerActivity.class);
	}

	public void toaboutus(View v) {
		Tools.startActivity(this, AboutUsActivity.class);
	}

	public void kefudialog(View v) {
		// The customer-service number is fetched only while tel is null or empty; once pullJson
		// receives a non-empty body, it is cached in tel and later taps go straight to showkefu.
		if (tel == null || tel.equals("")) {
			new VolleyPost(this,
					"http://service.example/WebService_UCenter.asmx/User29KeFu_Phone",
					new HashMap<String, String>()) {
				@Override
				protected String getPageIndex() {
					return null;
				}

				@Override
				protected void pullJson(String json) {
					if (json != null && !json.equals("")) {
						tel = json;
						showkefu();
					} else {
						Tools.showToast(SettingActivity.this, "获取客服失败！");
					}
				}
			};
		} else {
			showkefu();
		}
	}

	public void showkefu() {

		final Dialog dialog;
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_kftel,
				null);
		dialog =MyUtils.showDialog1(this, textEntryView, null);
		((TextView)textEntryView.findViewById(R.id.tel)).setText(tel);
		// Tapping the number closes the dialog and opens the dialer prefilled with tel through
		// ACTION_DIAL, so the user still confirms the call there.
		textEntryView.findViewById(R.id.tel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tel));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	/**
	 * Customer-service number, filled by kefudialog and read by showkefu.
	 */
	String tel;

	public void windows(View v) {
		Tools.startActivity(this, UseShowActivity.class);
	}

	public void tofeedback(View v) {
		Tools.startActivity(this, FeedBackActivity.class);
	}

	public void checkversion(View view) {
		MyUtils.checkUpdate(this);
	}
}
