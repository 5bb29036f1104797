/*
 * Stand-in server endpoints of jobs J27–J30 (one-yuan lottery).
 */
package com.rendavik.backend;

class LotteryApi {

	static void register(BackendServer s) {
	}
}
