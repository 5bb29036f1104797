/*
 * Stand-in server endpoints of jobs J42–J44 (street panorama).
 */
package com.rendavik.backend;

class StreetApi {

	static void register(BackendServer s) {
	}
}
