// Stand-in for Baidu's auto-update SDK, which is not rebuilt here: its update server can't be
// reached, so the silent check finds no new version and shows nothing.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

	/**
	 * The context is never used here, unlike the SDK, which uses it for its check.
	 */
	public static void silenceUpdateAction(Context context) {
		// 没有更新服务器可问，所以没有新版本
	}

}
