/*
 * Callback that takes loaded data tagged with an action string, used by BaseListViewFragment.
 */
package com.rendavik.app.interf;

public interface GetDataSuccessListener {

	void onGetDataSuccess(String action, Object object);

}
