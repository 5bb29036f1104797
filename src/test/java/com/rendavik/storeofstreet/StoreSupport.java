package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the store owner tests J31–J35: the seeded owner's back office, photos, list texts. */
public abstract class StoreSupport extends TestSupport {

	/** Logs the seeded owner (user 1, store 1) in and opens the back office with its product list. */
	static MyStore1Activity owner() {
		// Runs before start so the user prefs already hold the owner when the activity is created.
		login(PHONE);
		MyStore1Activity a = start(MyStore1Activity.class);
		// The counts are totals since this test's server started, so 1 means the first call; both
		// answers must be handled before storeID is read.
		awaitCall("Store9MyStore", 1);
		awaitCall("Product07GetStoreProduct1", 1);
		assertEquals("1", MyStore1Activity.storeID);
		return a;
	}

	/** Clicks a view and waits for the one more call of method that the click sends. */
	static void clickAwait(Activity a, int id, String method) {
		// Taken before the click, so a call made earlier in the test cannot satisfy the wait.
		int n = server.count(method) + 1;
		click(a, id);
		awaitCall(method, n);
	}

	/** The same for a view of a fragment, a row or a dialog. */
	static void clickAwait(View v, String method) {
		int n = server.count(method) + 1;
		v.performClick();
		awaitCall(method, n);
	}

	/** The fragment now shown in the back office. */
	static View shown(MyStore1Activity a) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.llContainer);
		assertTrue(f != null && f.getView() != null);
		return f.getView();
	}

	/** Picks "从相册选择" in the photo dialog just shown and answers the album with a small picture. */
	static void pickPhoto(Activity a) throws Exception {
		// Item 1 is the dialog's second item; the photo dialog must be the latest alert dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertTrue("album not opened", pick != null);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		// Runs work that onActivityResult posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File picture() throws Exception {
		File f = File.createTempFile("pic", ".png");
		FileOutputStream out = new FileOutputStream(f);
		// A 40×30 image; PNG is lossless, so the quality value 100 has no effect.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** The texts the rows of a list or grid show (built through its adapter). */
	static List<String> texts(AdapterView<?> list) {
		List<String> out = new ArrayList<>();
		// getView with no recycled view builds a fresh row each time, so rows need not be on
		// screen.
		for (int k = 0; k < list.getAdapter().getCount(); k++)
			collect(list.getAdapter().getView(k, null, list), out);
		return out;
	}

	/** Row k's view with the given id. */
	static View rowView(AdapterView<?> list, int k, int id) {
		// A new row built by the adapter, not the row the list shows.
		return list.getAdapter().getView(k, null, list).findViewById(id);
	}

	/**
	 * Depth-first and parent before children; EditTexts and Buttons are TextViews, so their texts
	 * count too.
	 */
	private static void collect(View v, List<String> out) {
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				collect(((ViewGroup) v).getChildAt(k), out);
	}

	/** A private field of an app object (views the screens keep but do not attach by id). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// Looks only in the object's own class; an inherited field throws NoSuchFieldException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/**
	 * n of 0 or less gives "".
	 */
	static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < n; k++)
			b.append(s);
		return b.toString();
	}
}
