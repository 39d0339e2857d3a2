// Stand-in for the Baidu mobads banner SDK, which is not rebuilt here: a plain empty view that
// shows no ad, with only the constructor that Main calls.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	/**
	 * Nothing is fetched or drawn here, unlike the SDK's AdView, which loads a banner.
	 */
	public AdView(Context context) {
		super(context);
	}

}
