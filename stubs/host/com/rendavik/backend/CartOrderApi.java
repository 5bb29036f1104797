/*
 * Stand-in server endpoints of jobs J14–J21 (cart, orders, comments, favourites, history).
 */
package com.rendavik.backend;

class CartOrderApi {

	static void register(BackendServer s) {
	}
}
