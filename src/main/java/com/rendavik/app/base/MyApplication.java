/*
 * Application subclass that sets up shared state when the process starts. It publishes itself and
 * a Volley request queue through static fields, and sets up the global image loader and the push
 * service.
 */
package com.rendavik.app.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	public String lat = "-1";// 纬度
	public String lon = "-1";// 经度

	public static MyApplication application;

	public static RequestQueue requestQueue;

	public List<Activity> list_activities;
	@Override
	public void onCreate() {
		// The instance is stored first so that other code can reach it through
		// MyApplication.application.
		application = this;
		list_activities=new ArrayList<Activity>();
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"imageloader/Cache");

		// RGB_565 uses 2 bytes per pixel instead of 4. Images are cached on disk only, and
		// IN_SAMPLE_INT scales them down by whole-number factors while decoding.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs() // Remove for release app
				.build();

		// The loader must be initialised like this before any image can be displayed.
		ImageLoader.getInstance().init(config);
		super.onCreate();
		JPushInterface.init(this);
		// The static queue is shared by every caller of MyApplication.requestQueue.
		requestQueue=Volley.newRequestQueue(this);

	}
}
