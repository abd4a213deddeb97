package com.ixlerel.dev575463.app788421;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network: no ad is served, and the ad layout stays empty.
 */
public final class AdLoader {

	private AdLoader() {
	}

	public static void loadBanner(Activity activity, LinearLayout adLayout,
			AdSettings.Position position) {
	}
}
