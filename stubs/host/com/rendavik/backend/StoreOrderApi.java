/*
 * Stand-in server endpoints of jobs J36–J41 (store orders, payment codes, coupons, one-yuan items,
 * reviews and appointments, paid promotion).
 */
package com.rendavik.backend;

class StoreOrderApi {

	static void register(BackendServer s) {
	}
}
