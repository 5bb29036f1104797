// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), which no registry serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** errCode values: 0 success, -1 error, -2 cancelled by the user. */
	public static final int ERR_OK = 0;
	public static final int ERR_COMM = -1;
	/**
	 * The real SDK also defines ERR_SENT_FAILED, ERR_AUTH_DENIED and ERR_UNSUPPORT.
	 */
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;
	public String errStr;
	public String transaction;

	/** The command type, e.g. 5 for a WeChat pay response. */
	public abstract int getType();
}
