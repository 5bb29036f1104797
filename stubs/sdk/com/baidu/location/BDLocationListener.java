// Stand-in for the Baidu Location SDK's BDLocationListener (com.baidu.location), which no registry serves.
package com.baidu.location;

public interface BDLocationListener {
	/** Called on the main thread with a fix, or with null while no position is set. */
	void onReceiveLocation(BDLocation location);
}
