/*
 * Callback with a single method that receives a message string.
 */
package com.rendavik.app.interf;

public interface SuccessListener {
	void onSuccess(String msg);
}
