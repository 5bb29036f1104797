/*
 * The constructor builds and shows a confirm dialog with the given message at once; OK calls the
 * listener with two nulls, and Cancel only closes the dialog.
 */
package com.rendavik.storeofstreet.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rendavik.app.interf.ViewClickListener;

public class TipsDialog {
	
	public TipsDialog(Context context, String tips, final ViewClickListener viewClickListener) {
		Dialog dialog = new AlertDialog.Builder(context)
		.setMessage(tips)
        .setPositiveButton("确定", 
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	viewClickListener.onViewClick(null, null);
            }
        })
        .setNegativeButton("取消", 
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        })
       .create();
		dialog.show();
	}

}
