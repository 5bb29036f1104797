/*
 * Turns a picked picture into a 200 px square. When a crop activity exists, it is launched and its
 * bitmap result is shown. Otherwise the picture is decoded and centre-cropped here. If that decode
 * fails too, the parent's whole-picture path takes over.
 */
package com.rendavik.storeofstreet.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Avatar variant of BaseWholePhotoActivity: the picked picture is cropped to a 200px square (the
 * system crop screen, or a centre square when there is none) and shown in {@link #imageView}.
 */
public abstract class BasePhotoActivity extends BaseWholePhotoActivity {
	private static final int REQUEST_CROP = 303, SIDE = 200;

	@Override
	protected void onPhotoPicked(Uri uri) {
		Intent crop = new Intent("com.android.camera.action.CROP");
		crop.setDataAndType(MyUtils.handle(uri, this), "image/*");
		crop.putExtra("crop", "true");
		crop.putExtra("aspectX", 1);
		crop.putExtra("aspectY", 1);
		crop.putExtra("outputX", SIDE);
		crop.putExtra("outputY", SIDE);
		crop.putExtra("return-data", true);
		if (crop.resolveActivity(getPackageManager()) != null) {
			start(crop, REQUEST_CROP);
			return;
		}
		// Decodes to at most 800 px a side (four times SIDE), so the square is cut from a reduced
		// image.
		Bitmap picked = decode(uri, SIDE * 4);
		if (picked == null) {
			super.onPhotoPicked(uri);
			return;
		}
		int side = Math.min(picked.getWidth(), picked.getHeight());
		// Centre square: for an 800×600 picture the side is 600, cut from x 100, y 0.
		Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2,
				(picked.getHeight() - side) / 2, side, side);
		show(Bitmap.createScaledBitmap(square, SIDE, SIDE, true));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CROP) {
			Bundle extras = data == null ? null : data.getExtras();
			Bitmap cropped = extras == null ? null : (Bitmap) extras.getParcelable("data");
			if (resultCode == RESULT_OK && cropped != null) {
				show(cropped);
			}
			// Crop results stop here even when cancelled, so the old picture stays and the parent
			// never sees this request code.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void show(Bitmap avatar) {
		bitmap = avatar;
		imageView.setImageBitmap(avatar);
	}
}
