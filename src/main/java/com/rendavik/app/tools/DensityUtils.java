/*
 * Reads screen width and height in pixels and converts dip to pixels from the display metrics of
 * the context.
 */
package com.rendavik.app.tools;

import android.content.Context;

/**
 * Screen size in pixels and dip to pixel conversion.
 */
public class DensityUtils {

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5f before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5 pixels.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
