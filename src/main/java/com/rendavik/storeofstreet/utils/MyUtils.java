package com.rendavik.storeofstreet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

public class MyUtils {
	private static final String USER = "userinfo";

	/**
	 * "userinfo" keys read by the screens, each with the field of the user row (T1[0] of
	 * GetLanding / Regiser / GetUserInfo) it comes from.
	 */
	private static final String[][] USER_FIELDS = { { "userid", "Id" },
			{ "nickname", "Nickname" }, { "phone", "Phone" }, { "gender", "Gender" },
			{ "birthday", "Birthday" }, { "email", "Email" }, { "address", "Address" },
			{ "logoUrl", "LogoUrl" }, { "isVip", "IsVip" }, { "isSeller", "IsSeller" },
			{ "Amount", "Amount" }, { "PayPasswordLength", "PayPasswordLength" },
			{ "msgNum", "MsgNum" }, { "StoreId", "StoreId" } };

	/** Per-user keys written by the store screens, cleared with the user. */
	private static final String[] STORE_KEYS = { "Advert_Id", "Advert_Title", "Advert_Day",
			"Advert_Price", "Product_Id", "Product_Title", "Product_Price", "Product_PicUrl" };

	/**
	 * Saves the user row (raw JSON) into "userinfo". A different user first clears the previous
	 * one; fields missing from the row keep their value.
	 */
	public static void storeUserMsg(Context context, String userJson) {
		JSONObject row;
		try {
			row = new JSONObject(userJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		String id = field(row, "Id");
		// The first login, or a login as a different user, clears the previous user's keys,
		// including STORE_KEYS, before the new values go in.
		if (id != null && !id.equals(PreferenceHelper.readString(context, USER, "userid"))) {
			userLogout(context);
		}
		// Only fields present and not JSON null are written.
		for (String[] pair : USER_FIELDS) {
			String value = field(row, pair[1]);
			if (value != null) {
				PreferenceHelper.write(context, USER, pair[0], value);
			}
		}
	}

	/** The row's value for name, matched case-insensitively; null when absent or JSON null. */
	private static String field(JSONObject row, String name) {
		Iterator<String> keys = row.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Matches whatever case the server uses ("Id", "ID"); the first matching key wins.
			if (key.equalsIgnoreCase(name)) {
				// optString gives non-strings as text, e.g. an Id of 1 becomes "1" and an IsVip of
				// true becomes "true".
				return row.isNull(key) ? null : row.optString(key);
			}
		}
		return null;
	}

	/**
	 * Local log-out: empties the user's keys. The phone stays as the login name to prefill; app
	 * settings (isinto, messageOn, systemMessageOn) stay too.
	 */
	public static void userLogout(Context context) {
		for (String[] pair : USER_FIELDS) {
			// The phone is kept so the login screen can prefill it after log-out or account
			// switch.
			if (!"phone".equals(pair[0])) {
				PreferenceHelper.write(context, USER, pair[0], "");
			}
		}
		for (String key : STORE_KEYS) {
			PreferenceHelper.write(context, USER, key, "");
		}
	}

	/**
	 * Shows content in a plain dialog (closed by back or a touch outside) and returns it; a
	 * non-null okListener goes on the content's R.id.ok, otherwise callers wire the buttons.
	 */
	public static Dialog showDialog1(Context context, View content, View.OnClickListener okListener) {
		Dialog dialog = new Dialog(context);
		// This must come before setContentView, or the window rejects the feature request.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.setCanceledOnTouchOutside(true);
		View ok = content.findViewById(R.id.ok);
		if (okListener != null && ok != null) {
			ok.setOnClickListener(okListener);
		}
		dialog.show();
		return dialog;
	}

	/** Like showDialog1, with R.id.ok calling onOk and then closing the dialog. */
	public static Dialog showDialog(Context context, View content, final View.OnClickListener onOk) {
		// The one-element array lets the listener reach the dialog that the call it is passed to
		// creates; the listener only runs on a click, after the assignment.
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = showDialog1(context, content, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onOk != null) {
					onOk.onClick(v);
				}
				dialog[0].dismiss();
			}
		});
		return dialog[0];
	}

	/** Dims (alpha below 1) or restores the activity's window behind a popup. */
	public static void backgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/** Lights the first n star images of the row, the others off. */
	public static void setRating(LinearLayout stars, int n) {
		for (int i = 0; i < stars.getChildCount(); i++) {
			View star = stars.getChildAt(i);
			// Non-ImageView children are skipped but still take an index, so n counts child
			// positions. n <= 0 turns all stars off, and n >= the child count turns all on.
			if (star instanceof ImageView) {
				((ImageView) star).setImageResource(i < n ? R.drawable.rating_on
						: R.drawable.rating_off);
			}
		}
	}

	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel, e.g. 5dp at density 1.5 gives 7.5 + 0.5, which
		// becomes 8.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Mainland mobile number: 11 digits starting 13-19. */
	public static boolean isPhoneNumber(String phone) {
		// The number is trimmed first, and matches() needs the whole string: "13800000002" passes,
		// "1390000" fails.
		return phone != null && phone.trim().matches("1[3-9]\\d{9}");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// On any failure the version is "", so checkUpdate's toast shows empty parentheses.
			return "";
		}
	}

	/**
	 * The server offers no version endpoint, so the installed version is the newest one known.
	 */
	public static void checkUpdate(Context context) {
		Tools.showToast(context, "已是最新版本（" + getVersionName(context) + "）");
	}

	/**
	 * Turns a gallery or document content Uri into a file Uri (what the crop screen reads); other
	 * Uris, or ones without a file, are returned as they are.
	 */
	public static Uri handle(Uri uri, Context context) {
		// Null, file and other non-content Uris are returned untouched.
		if (uri == null || !"content".equals(uri.getScheme())) {
			return uri;
		}
		Uri query = uri;
		String selection = null;
		String[] args = null;
		// DocumentsContract exists from API 19. Document Uris from other providers fall through
		// and are queried directly for DATA.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// A media document id such as "image:42" yields "42", the MediaStore _ID to look up.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			query = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			args = new String[] { split[split.length - 1] };
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(query,
					new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				return Uri.fromFile(new File(cursor.getString(0)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri;
	}
}
