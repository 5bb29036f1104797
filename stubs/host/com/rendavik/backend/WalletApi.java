/*
 * Stand-in server endpoints of jobs J23–J26 (wallet, red packets, coupons).
 */
package com.rendavik.backend;

class WalletApi {

	static void register(BackendServer s) {
	}
}
