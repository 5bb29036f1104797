/*
 * Click callback that passes the clicked View together with an action string.
 */
package com.rendavik.app.interf;

import android.view.View;

public interface ViewClickListener{
	void onViewClick(String action,View v);
}
