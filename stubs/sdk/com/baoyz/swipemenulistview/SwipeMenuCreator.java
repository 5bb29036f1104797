// Stand-in for baoyz's SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry serves.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	/** Fills the menu of one row with its items. */
	void create(SwipeMenu menu);
}
