/*
 * Callback with a single method that receives a token string.
 */
package com.rendavik.app.interf;

public interface IsUserLoginListener {
	void userLogin(String token);
}
