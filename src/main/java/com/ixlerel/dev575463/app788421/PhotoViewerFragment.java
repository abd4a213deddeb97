/*
 * Builds one gallery page from its argument bundle. newInstance packs the asset path, texts,
 * caption flag and colours, and onCreateView reads them back to inflate photo_viewer, decode the
 * photo and style the caption. The caption flag lives in the arguments, and captionView is held
 * only while the view exists, so showCaption works before, during and after the view's life and
 * the flag outlives re-creation.
 */
package com.ixlerel.dev575463.app788421;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of a gallery: the photo decoded from its asset, its title and its caption. A long
 * press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

	/**
	 * Argument keys; the tests find a live page by its asset_path argument.
	 */
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "caption_visible";
	private static final String ARG_SETTINGS = "settings";

	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionVisible, PhotoViewerSettings settings) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		args.putSerializable(ARG_SETTINGS, settings);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		PhotoViewerSettings settings = (PhotoViewerSettings) args.getSerializable(ARG_SETTINGS);
		View view = inflater.inflate(R.layout.photo_viewer, container, false);
		// Settings come only from the arguments, so a page must be made through newInstance.
		view.setBackgroundColor(settings.backgroundColor);

		ImageView photo = view.findViewById(R.id.photo);
		try {
			InputStream in = getResources().getAssets().open(args.getString(ARG_ASSET_PATH));
			try {
				photo.setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.photo_caption);
		captionView.setText(args.getString(ARG_CAPTION));
		captionView.setTextColor(settings.captionTextColor);
		// No redraw is forced here, since the view is not attached yet.
		showCaption(args.getBoolean(ARG_CAPTION_VISIBLE), false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionView = null;
	}

	/**
	 * Keeps the state in the arguments, so that a page restored with its screen shows it too.
	 */
	public void showCaption(boolean visible, boolean forceRedraw) {
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		if (captionView != null) {
			captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (forceRedraw) {
				// getView is set whenever captionView is, because both follow the view's
				// lifecycle.
				getView().invalidate();
			}
		}
	}
}
