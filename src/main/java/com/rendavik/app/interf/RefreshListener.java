/*
 * Callback with two no-argument methods, one to refresh and one to load more.
 */
package com.rendavik.app.interf;

public interface RefreshListener {
	void onRefresh();
	void onLoadMore();
}
