// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase), which no registry serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	/** The command type, e.g. 5 for a WeChat pay request. */
	public abstract int getType();

	/** Whether the request carries what WeChat needs to act on it. */
	public abstract boolean checkArgs();
}
