/*
 * Stand-in server endpoints of jobs J31–J35 (store application, dashboard, products, store info, news).
 */
package com.rendavik.backend;

class StoreApi {

	static void register(BackendServer s) {
	}
}
