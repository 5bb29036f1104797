/*
 * Stand-in server endpoints of jobs J31–J41 (store application and back office).
 */
package com.rendavik.backend;

class StoreApi {

	static void register(BackendServer s) {
	}
}
