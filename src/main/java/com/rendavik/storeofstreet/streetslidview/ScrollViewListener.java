/*
 * Callback for an ObservableScrollView's scroll changes, giving the new and previous x and y
 * offsets.
 */
package com.rendavik.storeofstreet.streetslidview;

public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);

}
