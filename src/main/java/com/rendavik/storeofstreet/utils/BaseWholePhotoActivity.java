/*
 * Runs the picture flow for upload screens. initViews takes the subclass's ImageView and makes a
 * click open a camera-or-album chooser. The chosen intent is started for a result, and
 * onActivityResult passes the picture's Uri to onPhotoPicked, which decodes it scaled down and
 * shows it. Subclasses such as BasePhotoActivity override onPhotoPicked and onActivityResult to
 * add steps. A subclass that overrides initViews must call this one, or imageView stays null.
 */
package com.rendavik.storeofstreet.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.tools.Tools;

import java.io.File;
import java.io.InputStream;

/**
 * Screen with a picture to upload: a click on initImageView() offers camera or album, and the
 * whole picture (scaled to at most MAX_SIDE) is shown there and kept in {@link #bitmap}.
 */
public abstract class BaseWholePhotoActivity extends BaseActivity {
	/**
	 * Subclasses add their own request codes, such as 303, which must not clash with these.
	 */
	protected static final int REQUEST_CAMERA = 301, REQUEST_PICK = 302;
	private static final int MAX_SIDE = 1024;
	protected ImageView imageView;
	protected Bitmap bitmap;

	protected abstract ImageView initImageView();

	@Override
	public void initViews() {
		// initImageView must return a non-null view, since a click listener is set on it at once.
		imageView = initImageView();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhoto();
			}
		});
	}

	private void choosePhoto() {
		final TouxiangDialog dialog = new TouxiangDialog(this);
		dialog.setOnCaremaClickListener(new TouxiangDialog.CaremaOnClickListener() {
			@Override
			public void onCaremaClick() {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo to the fixed temp file rather than into the result
				// Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
				start(intent, REQUEST_CAMERA);
				dialog.dialog.dismiss();
			}
		});
		dialog.setOnPhotoClickListener(new TouxiangDialog.PhotoOnClickListener() {
			@Override
			public void onPhotoClick() {
				start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						REQUEST_PICK);
				dialog.dialog.dismiss();
			}
		});
	}

	protected void start(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Tools.showToast(this, "没有可用的应用");
		}
	}

	private File cameraFile() {
		// The path is the same every time, so each shot overwrites the last.
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			// Camera results are read back from the temp file, so data is not needed here.
			onPhotoPicked(Uri.fromFile(cameraFile()));
		} else if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
			onPhotoPicked(data.getData());
		}
	}

	/** Shows and keeps the picked picture. */
	protected void onPhotoPicked(Uri uri) {
		Bitmap picked = decode(uri, MAX_SIDE);
		if (picked == null) {
			Tools.showToast(this, "读取图片失败！");
			return;
		}
		bitmap = picked;
		imageView.setImageBitmap(bitmap);
	}

	/** Decodes the picture at uri, halved until both sides are at most maxSide; null on failure. */
	protected Bitmap decode(Uri uri, int maxSide) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			// The bounds pass consumes the stream, so it is reopened for the real decode.
			in.close();
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > maxSide
					|| options.outHeight / options.inSampleSize > maxSide) {
				// Doubles the sample size until both sides fit: 3000×2000 with maxSide 1024 goes
				// 1, 2, 4, giving 750×500.
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap result = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
