// Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay), which no registry serves:
// a WeChat pay request made from the server's prepay order.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public boolean checkArgs() {
		return filled(appId) && filled(partnerId) && filled(prepayId) && filled(packageValue)
				&& filled(nonceStr) && filled(timeStamp) && filled(sign);
	}

	private static boolean filled(String s) {
		return s != null && s.length() > 0;
	}
}
