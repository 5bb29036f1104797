/*
 * Builds a two-item chooser and shows it as soon as it is constructed. Item 0 calls the camera
 * listener and item 1 the album listener, and an item whose listener is unset does nothing.
 * Because the dialog is already visible, the setters must run before the user picks, normally
 * right after construction.
 */
package com.rendavik.storeofstreet.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Photo-source chooser (头像), shown at once by the constructor: camera or album. The callers
 * start the matching intent and dismiss {@link #dialog}.
 */
public class TouxiangDialog {
	/**
	 * Public so callers can dismiss it once they have acted on a choice.
	 */
	public Dialog dialog;
	private CaremaOnClickListener caremaOnClickListener;
	private PhotoOnClickListener photoOnClickListener;

	public interface CaremaOnClickListener {
		void onCaremaClick();
	}

	public interface PhotoOnClickListener {
		void onPhotoClick();
	}

	public TouxiangDialog(Context context) {
		dialog = new AlertDialog.Builder(context).setTitle("选择图片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (which == 0 && caremaOnClickListener != null) {
							caremaOnClickListener.onCaremaClick();
						} else if (which == 1 && photoOnClickListener != null) {
							photoOnClickListener.onPhotoClick();
						}
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	public void setOnCaremaClickListener(CaremaOnClickListener listener) {
		this.caremaOnClickListener = listener;
	}

	public void setOnPhotoClickListener(PhotoOnClickListener listener) {
		this.photoOnClickListener = listener;
	}
}
