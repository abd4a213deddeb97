package com.ixlerel.dev575463.app788421;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the device vendors' quirks: no device here needs the set-as intent or a vendor
 * wallpaper fallback.
 */
public final class DeviceCompat {

	private DeviceCompat() {
	}

	public static boolean needsSetAsIntent() {
		return false;
	}

	public static boolean hasWallpaperFallback() {
		return false;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void runWallpaperFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
