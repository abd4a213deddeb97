/*
 * Forwards to the support FileProvider; the authority must name a declared provider, and the file
 * must lie under one of its configured roots.
 */
package com.ixlerel.dev575463.app788421;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands files out through the support library's FileProvider declared in the manifest.
 */
public final class FileProviderWrapper {

	private FileProviderWrapper() {
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		return FileProvider.getUriForFile(context, authority, file);
	}
}
