/*
 * Fixed build switch; isDisabled always returns false here.
 */
package com.ixlerel.dev575463.app788421;

/**
 * Whether this build turns the set-as-wallpaper feature off.
 */
public final class WallpaperFeature {

	private static final boolean DISABLED = false;

	private WallpaperFeature() {
	}

	public static boolean isDisabled() {
		return DISABLED;
	}
}
