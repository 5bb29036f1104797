/*
 * Callback with a single method that receives a message string.
 */
package com.rendavik.app.interf;

public interface IsNetConnectedListener {
	void isConnected(String message);

}
