package com.rendavik.app.tools;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawable handed to Html text at once: draws whatever drawable is set, first a placeholder,
 * later the downloaded image.
 */
public class URLDrawable extends BitmapDrawable {
	/**
	 * Set from outside. While it is null nothing is drawn, and the space of this drawable's bounds
	 * stays blank.
	 */
	public Drawable drawable;

	@SuppressWarnings("deprecation")
	public URLDrawable() {
		super();
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
