// Stand-in for ShareSDK's ShareSDK entry class (cn.sharesdk.framework), which no registry serves.
// No social network here: platforms record what is shared in a list that tests read (getShared()).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
	private static Context context;
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static final List<HashMap<String, Object>> shared = new ArrayList<HashMap<String, Object>>();

	/**
	 * Only stores the context, unlike real ShareSDK, whose initSDK initialises the SDK.
	 */
	public static void initSDK(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	/** One instance per platform name, as ShareSDK keeps them; null for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				p = new WechatMoments();
			} else if (QQ.NAME.equals(name)) {
				p = new QQ();
			} else if (QZone.NAME.equals(name)) {
				p = new QZone();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}

	/** Every share so far: its ShareParams values plus "platform" (the platform name). */
	public static synchronized List<HashMap<String, Object>> getShared() {
		return new ArrayList<HashMap<String, Object>>(shared);
	}

	static synchronized void record(HashMap<String, Object> share) {
		shared.add(share);
	}
}
