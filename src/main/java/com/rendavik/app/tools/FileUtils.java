package com.rendavik.app.tools;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a picked image Uri into its file.
 */
public class FileUtils {

	/** A file:// Uri gives its path; a content Uri is looked up in the MediaStore DATA column. */
	public static File uri2File(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		// No cursor, or no row, gives null. In every path after the query, the cursor is closed by
		// finally.
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
		} finally {
			cursor.close();
		}
	}
}
