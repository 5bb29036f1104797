package com.rendavik.storeofstreet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.rendavik.storeofstreet.R;

/**
 * Small "loading" box (spinner and message, layout dialog_custom_progress) shown while a request
 * is running.
 */
public class CustomProgressDialog extends Dialog {
	private final Activity owner;

	public CustomProgressDialog(Context context) {
		super(context);
		// owner stays null when the context is not an activity and wraps none. Then show() never
		// displays the dialog.
		this.owner = activityOf(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom_progress);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.CENTER);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	/**
	 * findViewById works here because setContentView already ran in the constructor.
	 */
	public CustomProgressDialog setMessage(String message) {
		((TextView) findViewById(R.id.progress_message)).setText(message);
		return this;
	}

	/** Only an activity that is still open can hold the dialog's window. */
	@Override
	public void show() {
		if (owner != null && !owner.isFinishing()) {
			super.show();
		}
	}

	private static Activity activityOf(Context context) {
		// Unwraps ContextWrapper layers until an Activity is found. Returns null if the chain ends
		// without one.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	@Override
	public void dismiss() {
		try {
			// Lets callers dismiss from late callbacks without first checking whether the activity
			// is still open.
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// its activity's window is already gone
		}
	}
}
