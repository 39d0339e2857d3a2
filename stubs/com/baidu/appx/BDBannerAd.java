// Stand-in for the Baidu appx banner ad SDK, which is not rebuilt here: a plain empty view that
// shows no ad, with only the constructor that Main calls.
package com.baidu.appx;

import android.app.Activity;
import android.view.View;

public class BDBannerAd extends View {

	/**
	 * appId and adPlaceId are ignored here, unlike the SDK's banner, which uses them to request an
	 * ad.
	 */
	public BDBannerAd(Activity activity, String appId, String adPlaceId) {
		super(activity);
	}

}
