package com.ixlerel.dev575463.app788421;

/**
 * Stand-in for the ad network's settings: where on a screen a banner goes.
 */
public final class AdSettings {

	private AdSettings() {
	}

	public enum Position {
		CONTENT
	}
}
