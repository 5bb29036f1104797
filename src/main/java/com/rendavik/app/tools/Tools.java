package com.rendavik.app.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small static helpers: toasts, starting screens, passwords, bitmaps and input checks.
 */
public class Tools {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Starting an activity from a non-activity context requires NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 32 lowercase hex digits of the MD5 of the UTF-8 text. */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask keeps negative bytes to two digits, so -1 prints "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this fires in practice only
			// for null text.
			throw new RuntimeException(e);
		}
	}

	public static String Bitmap2StrByBase64(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Always JPEG at quality 80, so transparency is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		// NO_WRAP gives one line without line breaks.
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	/** Decodes a picked image, scaled down so that its longer side is at most 1024 pixels. */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size; no pixels are allocated.
		opts.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, opts);
		in.close();
		int sample = 1;
		// The sample doubles until the longer side fits. 4000x3000 gives 4000, 2000, then 1000, so
		// sample is 4 and the result is about 1000x750.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > 1024) {
			sample *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}

	/** A resource image as a low-memory bitmap; drawables that are not bitmaps are drawn. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 uses half the memory of ARGB_8888 and has no alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
		// decodeResource gives null for drawables that are not bitmaps, such as XML shapes; those
		// are drawn onto a bitmap instead.
		if (bitmap == null) {
			Drawable d = context.getResources().getDrawable(resId);
			// Intrinsic size is -1 for drawables without one. At least 1 pixel keeps createBitmap
			// from throwing.
			int w = Math.max(d.getIntrinsicWidth(), 1);
			int h = Math.max(d.getIntrinsicHeight(), 1);
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, w, h);
			d.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	/** Digits with an optional decimal part, e.g. "12" or "9.90". */
	public static boolean isNum(String str) {
		// No sign and no bare dot: "-1", ".5" and "1." are all false.
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}

	public static boolean isMobileNO(String mobiles) {
		// Exactly 11 digits: 1, then a digit from 3 to 9, then nine more.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/** Day of the week ("星期一"…) of a date that starts with yyyy-M-d or yyyy/M/d; "" if unreadable. */
	public static String getweek(String date) {
		if (date == null) {
			return "";
		}
		try {
			Calendar c = Calendar.getInstance();
			// parse reads from the start and ignores trailing text such as a time. Slashes are
			// turned into dashes first.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.replace('/', '-')));
			String[] names = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the minus 1.
			return names[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			// Only ParseException is caught.
			return "";
		}
	}
}
