/*
 * Immutable pair of colour ints, resolved once from resources by from(Context). Being Serializable
 * lets it travel in each page's argument bundle, where PhotoViewerFragment reads the
 * package-private fields.
 */
package com.ixlerel.dev575463.app788421;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;

/**
 * The photo viewer's settings, read from the app's colour resources and handed to each page in
 * its arguments.
 */
public class PhotoViewerSettings implements Serializable {

	/**
	 * Resolved ARGB values, not resource ids.
	 */
	final int backgroundColor;
	final int captionTextColor;

	private PhotoViewerSettings(int backgroundColor, int captionTextColor) {
		this.backgroundColor = backgroundColor;
		this.captionTextColor = captionTextColor;
	}

	public static PhotoViewerSettings from(Context context) {
		return new PhotoViewerSettings(
				ContextCompat.getColor(context, R.color.photo_viewer_background),
				ContextCompat.getColor(context, R.color.photo_viewer_caption_text));
	}
}
