/*
 * Implements the image loader that Html.fromHtml calls for each img tag. getDrawable returns a
 * URLDrawable at once, holding the default placeholder, and starts an ImageGetterAsyncTask for the
 * source URL. The task downloads the body with DefaultHttpClient on a background thread, decodes
 * it into a bitmap and sizes it to the screen. Back on the UI thread it swaps that bitmap into the
 * same URLDrawable and refreshes tv_image. The getter and every task share tv_image, context and
 * the placeholder, and context must be an Activity for sizing to succeed.
 */
package com.rendavik.storeofstreet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.rendavik.app.tools.URLDrawable;
import com.rendavik.storeofstreet.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyImageGetter implements Html.ImageGetter {

	TextView tv_image;
	/**
	 * Placeholder shared by every URLDrawable this getter returns; it stays null when the resource
	 * lookup in the constructor fails.
	 */
	private Drawable mDefaultDrawable;
	Context context;

	public MyImageGetter(TextView tv_image, Context context) {
		this.tv_image = tv_image;
		this.context = context;
		// initialize default Drawable
		try {
			mDefaultDrawable = context.getResources().getDrawable(
					R.drawable.icon_street_defaultbg);
		} catch (Resources.NotFoundException e) {
			mDefaultDrawable = null;
			e.printStackTrace();
		}
	}

	@Override
	public Drawable getDrawable(String source) {
		// The returned object must be the same one the task later fills in, because Html keeps
		// this reference inside the built text.
		URLDrawable urlDrawable = new URLDrawable();
		try {

			urlDrawable.drawable = mDefaultDrawable;
			tv_image.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
		asyncTask.execute(source);

		// return reference to URLDrawable which will asynchronously load the
		// image specified in the src tag
		return urlDrawable;
	}

	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// A null result means the download, decode or sizing failed, so the placeholder stays
			// visible.
			if (result != null) {
				urlDrawable.setBounds(result.getBounds());
				urlDrawable.drawable = result;
				// Setting the same text again makes the TextView lay out again, so the new,
				// usually larger bounds take effect; invalidate alone only redraws.
				tv_image.setText(tv_image.getText());
				tv_image.invalidate();
			}

		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the download starts and gives the placeholder its own
			// intrinsic size.
			urlDrawable.setBounds(0, 0, 0
					+ mDefaultDrawable.getIntrinsicWidth(), 0
					+ mDefaultDrawable.getIntrinsicHeight());
			urlDrawable.drawable = mDefaultDrawable;
			tv_image.invalidate();
			super.onPreExecute();
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];

			return fetchDrawable(source);
		}

		public Drawable fetchDrawable(String urlString) {
			Drawable drawable = null;
			try {
				// If the stream cannot be decoded, the later getBitmap call throws and the catch
				// below turns the result into null.
				BitmapDrawable bitmapdrawable = (BitmapDrawable) BitmapDrawable.createFromStream(fetch(urlString), "src");
				drawable = bitmapdrawable;

				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Images that fit the screen on both axes keep their pixel size; anything else is
				// fitted to screen width with its aspect ratio kept.
				if ( (bitmapdrawable.getBitmap().getWidth() <= dm.widthPixels) &&
					    (bitmapdrawable.getBitmap().getHeight() <= dm.heightPixels)){
					// 不超过屏幕
					drawable.setBounds(0, 0, bitmapdrawable.getBitmap().getWidth(), bitmapdrawable.getBitmap().getHeight());
				}
				else {
					// Example: a 1440x960 image on a 1080x1920 screen gets bounds 1080 by
					// 1080*960/1440 = 720, using integer division.
					drawable.setBounds(0, 0, dm.widthPixels, dm.widthPixels * bitmapdrawable.getBitmap().getHeight() / bitmapdrawable.getBitmap().getWidth());
				}
			} catch (Exception e) {
				drawable = null;
			}
			return drawable;
		}

		/**
		 * Returns the response body whatever the HTTP status; connection errors propagate to the
		 * catch in fetchDrawable.
		 */
		private InputStream fetch(String urlString)
				throws MalformedURLException, IOException {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(urlString);
			HttpResponse response = httpClient.execute(request);
			return response.getEntity().getContent();
		}

	}

}
