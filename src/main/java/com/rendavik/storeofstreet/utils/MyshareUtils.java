/*
 * Holds static helpers for screen size, unit conversion, phone-number checks, window dimming,
 * image file names, date parsing, debug logging and a countdown string. Each method stands alone
 * and needs no setup. The exception is getContext, which relies on MyApplication.application
 * having been assigned.
 */
package com.rendavik.storeofstreet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rendavik.app.base.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyshareUtils {

	/**
	 * Gates outLog; while true, every outLog call writes a verbose log line.
	 */
	static boolean ISDEBUG = true;
	public static Dialog loadingDialog;

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds to the nearest pixel, for example 14sp at
		// scaledDensity 3.0 gives 42.5, which becomes 42.
		return (int) (spValue * fontScale + 0.5f);
	}

	//获取手机的尺寸，宽度
	public static int getWindowWidth(Context ctx){
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	//获取手机分辨率高度
	public static int getWindowHeight(Context ctx){
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}

	public static int dip2px(Context context, float dipValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dipValue * scale + 0.5f);  
	} 

	public static PopupWindow getPopWindow(View contentView){
		PopupWindow pop = new PopupWindow(contentView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,true);
		// An empty BitmapDrawable background is set alongside touchability for this popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setTouchable(true);
		return pop;
	}

	
	/**
	 * 全局上下文
	 */
	public static Context getContext(){
		return MyApplication.application;
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		// matches needs the whole string to fit, so only exactly 11 digits starting with 1 pass;
		// null or empty input returns false.
		String regex = "1\\d{10}";
		if (TextUtils.isEmpty(phoneNumber)) {
			return false;
		} else {
			return phoneNumber.matches(regex);
		}
	}

	public static void setBackAlpha(Context ctx,float a){
		WindowManager.LayoutParams params = ((Activity)ctx).getWindow().getAttributes();
		// Window alpha dims the whole Activity window, where 1f is opaque.
		params.alpha = a;
		((Activity)ctx).getWindow().setAttributes(params);
	}

	/**
	 * 相机、相册保存图片路径：以当前系统时间命名
	 */
	public static String getRandomName() {  
		Date date = new Date( System.currentTimeMillis() );  
		// The quoted IMG is a literal, so names are IMG_ followed by date and time to the second;
		// two calls in the same second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";  
	}

	//字符串转换时间
	public static Date strtodate(String s){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		try {
			// On a parse failure the current time, set just above, is returned instead.
			date = sdf.parse(s);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return date;

	}

	public static void outLog(Object obj,String msg){
		// obj must be non-null, because its class name prefixes the message.
		if(ISDEBUG)Log.v("log", obj.getClass().getSimpleName()+"-->"+msg);
	}

	//截止日期转换秒杀截止时间
	public static String getPanicTime(String time) {
		// Returns the time left until the given moment as HH:MM:SS, for example 3725 seconds gives
		// "01:02:05". A past or unparseable time gives an empty string, since t1 stays 0. Hours
		// above 99 are not truncated.
		String backTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long t1 = 0;
		try {
			Date date = sdf.parse(time);
			t1 = date.getTime()/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date curDate = new Date(System.currentTimeMillis());
		long t2 = curDate.getTime()/1000;
		int t = (int) (t1 - t2);
		if(t<0) {
			backTime = "";
		} else {
			String hours = (t / 3600 + "");
			String minutes = (t % 3600 / 60 + "");
			String second = (t % 60 + "");
			if(hours.length() == 1) {
				hours = "0" + hours;

			}
			if(minutes.length() == 1) {
				minutes = "0" + minutes;
			}
			if(second.length() == 1) {
				second = "0" + second;
			}
			backTime = hours + ":" + minutes + ":" +second;
		}

		return backTime;

	}
}
