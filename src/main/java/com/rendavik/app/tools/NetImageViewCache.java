package com.rendavik.app.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps downloaded images in memory and, on request, as files in the SD card's myimage folder,
 * named after the url with ':', '/', '=', ',' and '&' turned into '_'.
 */
public class NetImageViewCache {
	private static NetImageViewCache instance;
	/**
	 * sizeOf is not overridden, so this counts entries: at most 20 bitmaps, whatever their size.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(20);

	public static synchronized NetImageViewCache getInstance() {
		if (instance == null) {
			instance = new NetImageViewCache();
		}
		return instance;
	}

	/**
	 * A null url or bitmap is ignored; nothing is stored.
	 */
	public void put(String url, Bitmap bitmap, boolean toDisk) {
		if (url == null || bitmap == null) {
			return;
		}
		memory.put(url, bitmap);
		if (toDisk) {
			File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
			// The result is not checked. A missing folder surfaces as the FileNotFoundException
			// caught below.
			dir.mkdirs();
			File file = new File(dir, fileName(url));
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// Always stored as JPEG at quality 90, so any transparency is lost.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/** The cached image of the url: from memory, else from its file; null when not cached. */
	public Bitmap get(String url) {
		Bitmap bitmap = memory.get(url);
		if (bitmap == null) {
			// A file hit is decoded on every call and is not put back into memory.
			File file = new File(Environment.getExternalStorageDirectory() + "/myimage/" + fileName(url));
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			}
		}
		return bitmap;
	}

	private static String fileName(String url) {
		return url.replaceAll(":", "_").replaceAll("//", "_").replaceAll("/", "_")
				.replaceAll("=", "_").replaceAll(",", "_").replaceAll("&", "_");
	}
}
